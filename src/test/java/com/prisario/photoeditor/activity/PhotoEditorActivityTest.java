/*
 * Runs PhotoEditorActivity on one 60 x 40 red and blue photo and checks three flows. Fit: ratio,
 * background pages, colour picking, seek-bar menus, then done replacing the editor's bitmap with
 * the fit rendering. Frame: groups, download events, a late download callback, the shop result,
 * then done. Save: the export size, an exit draft, and reopening that draft. setUp waits until the
 * editor has decoded the photo. Tests that download start their own StubServer and stop it at the
 * end.
 */
package com.prisario.photoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.prisario.collagemakegrid.R;
import com.prisario.photoeditor.Clicks;
import com.prisario.photoeditor.StubServer;
import com.prisario.photoeditor.adapter.FrameAdapter;
import com.prisario.photoeditor.dialog.DialogExit;
import com.prisario.photoeditor.dialog.DialogsTest;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.fragment.FitFragment;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.manager.save.SaveManager;
import com.prisario.photoeditor.manager.save.SaveTask;
import com.prisario.photoeditor.model.draft.DraftEntity;
import com.prisario.photoeditor.model.draft.DraftManager;
import com.prisario.photoeditor.view.editor.fit.FitView;
import com.prisario.photoeditor.view.editor.frame.FrameView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import download.DownloadRegistry;
import listener.DownloadListener;

/**
 * Native graphics gives bitmaps real pixels, which the sameAs and getPixel checks need.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEditorActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * The editor launched in setUp; each test acts on it.
     */
    private PhotoEditorActivity editor;

    /** A 60 x 40 photo: red left half, blue right half. */
    @Before
    public void setUp() throws Exception {
        Clicks.resetGuard();
        Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        int[] blue = new int[30 * 40];
        Arrays.fill(blue, Color.BLUE);
        // The photo is red, then setPixels makes columns 30 to 59 blue (a 30 x 40 block at x =
        // 30).
        photo.eraseColor(Color.RED);
        photo.setPixels(blue, 0, 30, 30, 0, 30, 40);
        File file = folder.newFile("photo.png");
        try (OutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Photo entity = new Photo();
        entity.setData(file.getPath());
        // The one photo reaches the editor as a one-item list inside EditorParams.
        Intent intent = new Intent().putExtra(EditorParams.EXTRA_PARAMS, new EditorParams().setPhotos(Collections.singletonList(entity)));
        editor = Robolectric.buildActivity(PhotoEditorActivity.class, intent).setup().get();
        // The photo is decoded after launch, so tests start only once a current bitmap exists.
        StubServer.await(() -> editor.getCurrentBitmap() != null);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Asserts that the action changes the fit view's rendering. */
    private static void assertChanges(FitView fitView, Runnable action) throws InterruptedException {
        // Renders at scale 1 at the view's size, then polls until a fresh rendering differs from
        // this one.
        Bitmap before = fitView.createBitmap(1, fitView.getWidth(), fitView.getHeight());
        action.run();
        StubServer.await(() -> !before.sameAs(fitView.createBitmap(1, fitView.getWidth(), fitView.getHeight())));
    }

    /**
     * A down and an up at the same point make a tap at that fraction of the view's width, 5 px
     * from the top.
     */
    private static void drag(View view, float fraction) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, view.getWidth() * fraction, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, view.getWidth() * fraction, 5, 0));
        idle();
    }

    private static void click(RecyclerView list, int position) {
        // Unlike the multi-fit helper it does not scroll, so position must already be laid out or
        // the holder is null.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /**
     * index is the child position of the tab in the fit fragment's own navigation bar.
     */
    private void openMenu(FitFragment fit, int index) {
        ((ViewGroup) fit.getView().findViewById(R.id.fragment_fit_navigation)).getChildAt(index).performClick();
        idle();
    }

    /** The list of the background page at index, shown. */
    private static RecyclerView page(ViewPager2 pager, int index) {
        // No smooth scroll, so the page switches at once; the inner RecyclerView's item at index
        // holds that page's list.
        pager.setCurrentItem(index, false);
        idle();
        View page = ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(index).itemView;
        return page.findViewById(R.id.recycler_view);
    }

    @Test
    public void fitChangesTheCanvasBackgroundBorderShadowAndPositionThenDonePutsItIntoTheEditor() throws Exception {
        // Started before anything loads, so the background images the test downloads can come
        // through it.
        StubServer server = new StubServer();
        editor.findViewById(R.id.editor_fit).performClick();
        idle();
        FitFragment fit = (FitFragment) editor.getSupportFragmentManager().findFragmentById(R.id.fit_fragment);
        FitView fitView = fit.fitView;
        // The fit view must be laid out and square before any ratio is chosen.
        StubServer.await(() -> fitView.getWidth() > 0 && fitView.getWidth() == fitView.getHeight());

        openMenu(fit, 0);
        RecyclerView ratios = editor.findViewById(R.id.fit_menu_list);
        click(ratios, 4);
        assertEquals(9f / 16, (float) fitView.getWidth() / fitView.getHeight(), 0.01f);

        openMenu(fit, 4);
        ViewPager2 pager = editor.findViewById(R.id.fit_bg_pager);
        // Menu 4's background pager fills in after opening; it waits for all six pages.
        StubServer.await(() -> pager.getAdapter().getItemCount() == 6);
        RecyclerView colors = page(pager, 0);
        assertChanges(fitView, () -> click(colors, 3));
        assertChanges(fitView, () -> click(page(pager, 1), 2));
        assertChanges(fitView, () -> click(page(pager, 2), 2));
        RecyclerView blur = page(pager, 3);
        assertChanges(fitView, () -> click(blur, 1));
        assertChanges(fitView, () -> drag(editor.findViewById(R.id.blur_seek_bar), 0.9f));
        RecyclerView images = page(pager, 4);
        // The shared dialog check taps the download button, a sibling of the image list, and
        // asserts the resource_download dialog stays until the download ends.
        DialogsTest.assertDownloadShownUntilDone(editor, server, "resource_download",
                () -> ((View) images.getParent()).findViewById(R.id.download_button).performClick());
        // Once downloaded, the image page shows two items, and the first one changes the
        // background.
        StubServer.await(() -> images.getChildCount() == 2);
        assertChanges(fitView, () -> click(images, 0));

        // Row 0 of the colour page shows the picker overlay instead of applying a colour.
        click(page(pager, 0), 0);
        View picker = editor.findViewById(R.id.fragment_fit_picker);
        assertEquals(View.VISIBLE, picker.getVisibility());
        Bitmap snapshot = fitView.createBitmap(1, fitView.getWidth(), fitView.getHeight());
        // A quarter of the width and half the height: on a 450 x 800 view that is (112, 400). The
        // background colour must become the snapshot's pixel there.
        int x = fitView.getWidth() / 4, y = fitView.getHeight() / 2;
        long now = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        assertEquals(snapshot.getPixel(x, y), fitView.getBgObject());

        // Closes the picker before menus 1 to 3 are opened in turn.
        fit.hideMenu();
        openMenu(fit, 1);
        assertChanges(fitView, () -> drag(editor.findViewById(R.id.fit_menu_seek_bar), 0.5f));
        openMenu(fit, 2);
        assertChanges(fitView, () -> drag(editor.findViewById(R.id.fit_menu_seek_bar), 0.5f));
        openMenu(fit, 3);
        // A tap at x = 0 still changes the view, so this setting does not start at the seek bar's
        // left end.
        assertChanges(fitView, () -> drag(editor.findViewById(R.id.fit_menu_seek_bar), 0f));

        // The expected export is drawn at width 1080 with the ratio kept: a 450 x 800 view gives
        // scale 2.4 and height 1920.
        float scale = 1080f / fitView.getWidth();
        Bitmap result = fitView.createBitmap(scale, 1080, (int) (fitView.getHeight() * scale));
        editor.findViewById(R.id.fragment_done).performClick();
        // Done returns to the editor, whose bitmap is replaced once it is 1080 wide; it must match
        // the expected pixels, and the fit fragment must be gone.
        StubServer.await(() -> editor.getCurrentBitmap().getWidth() == 1080);
        assertTrue(result.sameAs(editor.getCurrentBitmap()));
        assertEquals(null, editor.getSupportFragmentManager().findFragmentById(R.id.fit_fragment));
        server.stop();
    }

    @Test
    public void frameGroupsDownloadAFrameDrawItAroundThePhotoAndDonePutsItIntoTheEditor() throws Exception {
        StubServer server = new StubServer();
        List<String> events = new ArrayList<>();
        // Records progress and end codes for every download; start events are ignored.
        DownloadRegistry.register(new DownloadListener() {
            public void onDownloadStart(String key) {
            }

            public void onDownloadProgress(String key, long current, long total) {
                events.add("progress");
            }

            public void onDownloadEnd(String key, int code) {
                events.add("end " + code);
            }
        });
        editor.findViewById(R.id.editor_frame).performClick();
        idle();
        RecyclerView groups = editor.findViewById(R.id.recyclerView);
        // The groups load after the frame screen opens; child 2 shows the name classic, which
        // matches position 2 only while the list is unscrolled.
        StubServer.await(() -> groups.getAdapter().getItemCount() == 4);
        assertEquals("classic", ((TextView) groups.getChildAt(2).findViewById(R.id.group_name)).getText().toString());
        FrameView frameView = editor.findViewById(R.id.fragment_frame_frame_view);
        // The frame view's rendering before any frame, used to tell a frame apart from none.
        Bitmap plain = frameView.createBitmap(60);

        click(groups, 2);
        RecyclerView frames = editor.findViewById(R.id.fragment_frame_list_recycler_view);
        // The classic group lists two frames; tapping the first downloads it.
        assertEquals(2, frames.getAdapter().getItemCount());
        click(frames, 0);
        StubServer.await(() -> frameView.getFrame() != null);
        // The last two events must be one progress report, then an end with code 0.
        assertEquals(Arrays.asList("progress", "end 0"), events.subList(events.size() - 2, events.size()));
        assertFalse(plain.sameAs(frameView.createBitmap(60)));
        FrameBean.Frame frame = frameView.getFrame();
        // Group 1 removes the frame, so the rendering matches the frameless one again.
        click(groups, 1);
        assertTrue(plain.sameAs(frameView.createBitmap(60)));

        // the row shows the other frame (scrolled) by the time the downloaded one is unzipped
        click(groups, 2);
        // Row 0 still carries the downloaded frame's path. The end callback reaches it before it
        // is rebound to row 1, and the frame view must then hold the downloaded frame, not row
        // 1's.
        FrameAdapter.FrameHolder row = (FrameAdapter.FrameHolder) frames.findViewHolderForAdapterPosition(0);
        row.onDownloadEnd(frame.getDownloadPath(), 0);
        ((FrameAdapter) frames.getAdapter()).bindHolder(row, 1);
        StubServer.await(() -> frameView.getFrame() != null);
        assertEquals(frame, frameView.getFrame());

        click(groups, 0);
        // Group 0 starts the shop for a result; a real ShopActivity is built from that intent.
        ShadowActivity.IntentForResult shopIntent = shadowOf(editor).getNextStartedActivityForResult();
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, shopIntent.intent).setup().get();
        // useFrame sets the shop's result, which is handed back to the editor as its activity
        // result.
        shop.useFrame(frame);
        shadowOf(editor).receiveResult(shopIntent.intent, shadowOf(shop).getResultCode(), shadowOf(shop).getResultIntent());
        idle();
        assertEquals(frame, frameView.getFrame());
        editor.findViewById(R.id.fragment_done).performClick();
        idle();
        // Done puts the frame into the editor, and its own frame view must draw exactly what the
        // fragment's did.
        assertEquals(frame, editor.getCurrentFrame());
        assertTrue(frameView.createBitmap(60).sameAs(((FrameView) editor.findViewById(R.id.editor_frame_view)).createBitmap(60)));
        server.stop();
    }

    @Test
    public void saveWritesTheExportAndOpensShareAndADraftReopensAsItWas() throws Exception {
        editor.findViewById(R.id.editor_save).performClick();
        // ShareActivity starts as soon as save is tapped, before the export is written.
        assertEquals(ShareActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        SaveTask task = SaveManager.getInstance().getLastTask();
        StubServer.await(() -> task.getSavePath() != null);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(task.getSavePath(), options);
        assertEquals(1080, options.outWidth);
        // The 60 x 40 photo is 3 : 2, so an export 1080 wide is 720 high.
        assertEquals(720, options.outHeight);

        editor.findViewById(R.id.editor_fit).performClick();
        idle();
        // Done in fit with no change still replaces the editor's bitmap with a 1080-wide fit
        // rendering.
        editor.findViewById(R.id.fragment_done).performClick();
        StubServer.await(() -> editor.getCurrentBitmap().getWidth() == 1080);
        editor.onBackPressed();
        idle();
        ((DialogExit) editor.getSupportFragmentManager().findFragmentByTag("exit")).getDialog().findViewById(R.id.dialog_exit_draft).performClick();
        StubServer.await(() -> editor.isFinishing());
        // Takes the first draft returned, which should be the one just saved, with module 0.
        DraftEntity draft = DraftManager.queryDrafts().get(0);
        assertEquals(0, draft.getModule());
        Intent intent = new Intent().putExtra(EditorParams.EXTRA_PARAMS, new EditorParams().setDraftEntity(draft));
        PhotoEditorActivity reopened = Robolectric.buildActivity(PhotoEditorActivity.class, intent).setup().get();
        StubServer.await(() -> reopened.getCurrentBitmap() != null);
        // The editor reopened from the draft must show the same pixels as the editor had when it
        // closed.
        assertTrue(editor.getCurrentBitmap().sameAs(reopened.getCurrentBitmap()));
    }
}
