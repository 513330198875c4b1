/*
 * Drives the freestyle editor's sticker panel end to end under Robolectric, with a StubServer
 * answering network requests for the life of each test. openStickerPanel writes a gray PNG into a
 * temporary folder, launches the editor with it as the only photo and opens the panel. page and
 * cell then wait until a pager page or a list item is bound before returning its view, and touch
 * sends single-pointer events. Each wait passes StubServer.await a condition that runs idle()
 * itself, so the main looper keeps running queued work between checks. The tests cover adding,
 * moving and deleting stickers, the history and online pages, a saved export and a sticker made
 * from a cut-out.
 */
package com.prisario.photoeditor.ui.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.lfj.crop.CropActivity;
import com.lfj.common.view.navigation.NavigationLayout;
import com.prisario.collagemakegrid.R;
import com.prisario.photoeditor.Clicks;
import com.prisario.photoeditor.StubServer;
import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.entity.LocalSticker;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.manager.params.FreestyleParams;
import com.prisario.photoeditor.manager.save.SaveManager;
import com.prisario.photoeditor.manager.save.SaveTask;
import com.prisario.photoeditor.view.sticker.DrawableSticker;
import com.prisario.photoeditor.view.sticker.Sticker;
import com.prisario.photoeditor.view.sticker.StickerView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;

import sticker.StickerHistory;

/**
 * NATIVE graphics mode makes Bitmap drawing, PNG compression and decoding produce real pixels,
 * which the saved-export check reads back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerMenuViewTest {

    /**
     * TemporaryFolder gives each test its own directory, removed afterwards; the editor's photo
     * and the cut-out's source image are both photo.png in it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final StubServer server;

    /**
     * JUnit builds a new instance for every test, so each test starts its own StubServer here and
     * tearDown stops it.
     */
    public StickerMenuViewTest() throws Exception {
        server = new StubServer();
    }

    @After
    public void tearDown() throws Exception {
        // Stopping the server and resetting the click guard after each test keeps neither from
        // carrying into the next test.
        server.stop();
        Clicks.resetGuard();
    }

    private static void idle() {
        // idleFor advances the paused main looper's clock by one second, running tasks already
        // queued and any delayed ones that fall due within that second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The freestyle editor with one photo, its sticker panel open. */
    private FreestyleActivity openStickerPanel() throws Exception {
        // The guard is reset here as well as in tearDown, so the panel is opened with the guard in
        // its starting state in the first test too.
        Clicks.resetGuard();
        // A 40 by 40 gray bitmap, saved as PNG at quality 100, becomes the editor's only photo
        // through the Photo's data path.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        File file = folder.newFile("photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Photo photo = new Photo();
        photo.setData(file.getPath());
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), FreestyleActivity.class.getName())
                .putExtra(EditorParams.EXTRA_PARAMS, new FreestyleParams().setPhotos(Collections.singletonList(photo)));
        // setup() takes the activity through create, start and resume, so its views exist; idle()
        // then lets work posted during start-up finish.
        FreestyleActivity activity = Robolectric.buildActivity(FreestyleActivity.class, intent).setup().get();
        idle();
        NavigationLayout navigation = activity.findViewById(R.id.navigation_layout);
        for (int i = 0; i < navigation.getChildCount(); i++) {
            // Clicks every navigation child whose tag equals Integer 4; calling equals on the
            // boxed literal means untagged children, whose tag is null, are skipped without an
            // exception.
            if (Integer.valueOf(4).equals(navigation.getChildAt(i).getTag())) {
                navigation.getChildAt(i).performClick();
            }
        }
        idle();
        return activity;
    }

    /** The list of the pager's page at position, shown. */
    private static RecyclerView page(ViewPager2 pager, int position, int listId) throws InterruptedException {
        // false skips the smooth scroll, so the pager jumps straight to the page.
        pager.setCurrentItem(position, false);
        // A ViewPager2's first child is its internal RecyclerView, whose view holders are the
        // pages; a page's holder is null until that page has been laid out.
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        StubServer.await(() -> {
            idle();
            return pages.findViewHolderForAdapterPosition(position) != null;
        });
        // The holder is looked up again after the wait because the await condition only reports
        // whether it exists.
        return pages.findViewHolderForAdapterPosition(position).itemView.findViewById(listId);
    }

    private static View cell(RecyclerView list, int position) throws InterruptedException {
        // The same wait as in page(), for a list item instead of a page.
        StubServer.await(() -> {
            idle();
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void touch(View view, int action, PointF point) {
        // Down time and event time are both now and the meta state is 0; the event goes through
        // dispatchTouchEvent as a real touch would.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, point.x, point.y, 0));
    }

    @Test
    public void stickerPanelAddsLocalHistoryAndDownloadedStickers() throws Exception {
        FreestyleActivity activity = openStickerPanel();
        View panel = activity.findViewById(R.id.sticker_function_layout);
        assertEquals(View.VISIBLE, panel.getVisibility());
        ViewPager2 pager = panel.findViewById(R.id.view_pager);
        StickerView stickerView = activity.findViewById(R.id.sticker_view);

        // the local group (page 2): a tapped sticker is added and current
        StubServer.await(() -> pager.getAdapter().getItemCount() == 6);
        RecyclerView local = page(pager, 2, R.id.local_recycler_view);
        // The tapped item's sticker is added only after queued work runs, so the count is polled
        // rather than checked at once.
        cell(local, 0).performClick();
        StubServer.await(() -> {
            idle();
            return stickerView.getStickerCount() == 1;
        });
        Sticker sticker = stickerView.getCurrentSticker();
        assertTrue(sticker instanceof DrawableSticker);
        // contains compares a newly built LocalSticker with the stored one, so it passes only if
        // entries with the same asset URI are equal.
        assertTrue(StickerHistory.getStickers().contains(new LocalSticker("file:///android_asset/sticker/basic/1.png")));

        // moved by touch, then deleted by its handle
        PointF center = sticker.getCenter();
        // A down on the center, a move by (20, 10) and an up translate the sticker by exactly that
        // offset; for example a center at (200, 150) ends at (220, 160).
        touch(stickerView, MotionEvent.ACTION_DOWN, center);
        touch(stickerView, MotionEvent.ACTION_MOVE, new PointF(center.x + 20, center.y + 10));
        touch(stickerView, MotionEvent.ACTION_UP, new PointF(center.x + 20, center.y + 10));
        assertEquals(new PointF(center.x + 20, center.y + 10), sticker.getCenter());
        // toView(0, 0) maps the sticker's local top-left corner to view coordinates, where its
        // delete handle sits; a down alone removes the sticker.
        touch(stickerView, MotionEvent.ACTION_DOWN, sticker.toView(0, 0));
        assertEquals(0, stickerView.getStickerCount());

        // the history page lists it; a long press shows the delete buttons, delete removes it
        RecyclerView history = page(pager, 1, R.id.history_recycler_view);
        View recent = cell(history, 0);
        // The long press, followed by idle(), lets the item's handler make its delete button
        // visible.
        recent.performLongClick();
        idle();
        View delete = recent.findViewById(R.id.sticker_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        idle();
        // Deleting from the history page removes the entry from StickerHistory itself, not only
        // from the list.
        assertFalse(StickerHistory.getStickers().contains(new LocalSticker("file:///android_asset/sticker/basic/1.png")));

        // an online group (page 3) is downloaded from the server, then its stickers are listed
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        // page() is used here only to select page 3 and wait for its holder; the page's views are
        // then read straight from the holder, and its list is awaited below until it is visible.
        page(pager, 3, R.id.recycler_view);
        View online = pages.findViewHolderForAdapterPosition(3).itemView;
        // The download is answered by the StubServer; the list is polled until it is visible and
        // has at least one item.
        online.findViewById(R.id.download_button).performClick();
        RecyclerView onlineList = online.findViewById(R.id.recycler_view);
        StubServer.await(() -> {
            idle();
            return onlineList.getVisibility() == View.VISIBLE && onlineList.getAdapter().getItemCount() > 0;
        });
        cell(onlineList, 0).performClick();
        StubServer.await(() -> {
            idle();
            return stickerView.getStickerCount() == 1;
        });
    }

    @Test
    public void savedExportHoldsTheSticker() throws Exception {
        FreestyleActivity activity = openStickerPanel();
        ViewPager2 pager = activity.findViewById(R.id.sticker_function_layout).findViewById(R.id.view_pager);
        StickerView stickerView = activity.findViewById(R.id.sticker_view);
        // Only page 2 is used, so more than two pages is enough here.
        StubServer.await(() -> pager.getAdapter().getItemCount() > 2);
        cell(page(pager, 2, R.id.local_recycler_view), 0).performClick();
        StubServer.await(() -> {
            idle();
            return stickerView.getStickerCount() == 1;
        });
        // The center is read in sticker-view coordinates before saving, so the same spot can be
        // found in the exported image.
        PointF center = stickerView.getCurrentSticker().getCenter();

        // the free space is read off the data folder, which the test host leaves uncreated
        Environment.getDataDirectory().mkdirs();
        idle();
        // getLastTask is read right after the click, so the click must register the save task at
        // once; its save path stays null until the file has been written.
        activity.findViewById(R.id.edit_save).performClick();
        SaveTask task = SaveManager.getInstance().getLastTask();
        StubServer.await(() -> task.getSavePath() != null);
        Bitmap saved = BitmapFactory.decodeFile(task.getSavePath());
        // ratio scales view coordinates to export pixels; for example a 400 px wide collage view
        // saved 1200 px wide gives 3, so a center at (200, 150) is read at (600, 450). The same
        // ratio serves both axes, which holds only while the export keeps the view's aspect.
        float ratio = saved.getWidth() / (float) activity.findViewById(R.id.collage_view).getWidth();
        // the sticker (assets/sticker/basic/1.png) is a red disc
        int pixel = saved.getPixel((int) (center.x * ratio), (int) (center.y * ratio));
        // Ranges rather than an exact red leave room for the scaling and filtering of the export.
        assertTrue(Color.red(pixel) > 200 && Color.green(pixel) < 100 && Color.blue(pixel) < 100);
    }

    @Test
    public void aCutOutFromThePickedPhotoJoinsTheCustomPageAndTheStickers() throws Exception {
        FreestyleActivity activity = openStickerPanel();
        ViewPager2 pager = activity.findViewById(R.id.sticker_function_layout).findViewById(R.id.view_pager);
        StickerView stickerView = activity.findViewById(R.id.sticker_view);
        // Page 0 starts with a single item, the add cell.
        RecyclerView custom = page(pager, 0, R.id.local_recycler_view);
        assertEquals(1, custom.getAdapter().getItemCount());

        // the add cell picks a photo (81), which goes on to the cut-out screen (82)
        cell(custom, 0).performClick();
        // Robolectric records activities started for a result instead of launching them; each call
        // takes the next one off that record, in order.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(81, pick.requestCode);
        Photo photo = new Photo();
        // The picked photo is the same photo.png that openStickerPanel wrote, so the cut-out has a
        // real image to load.
        photo.setData(new File(folder.getRoot(), "photo.png").getPath());
        // receiveResult delivers the pick to the editor as if the picker had finished with
        // RESULT_OK and the photo under key_selected_photo.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("key_selected_photo", photo));
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(82, crop.requestCode);
        // The cut-out screen is really launched from the intent the editor sent; pressing done
        // sets its result, which is then handed back to the editor with the same request intent.
        CropActivity cropActivity = Robolectric.buildActivity(CropActivity.class, crop.intent).setup().get();
        cropActivity.findViewById(R.id.crop_done).performClick();
        shadowOf(activity).receiveResult(crop.intent, shadowOf(cropActivity).getResultCode(), shadowOf(cropActivity).getResultIntent());

        // The cut-out both becomes a sticker on the canvas and adds a second item to the custom
        // page, after the add cell.
        StubServer.await(() -> {
            idle();
            return stickerView.getStickerCount() == 1 && custom.getAdapter().getItemCount() == 2;
        });
    }
}
