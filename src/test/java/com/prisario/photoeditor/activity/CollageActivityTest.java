/*
 * Drives the collage editor under Robolectric, using photo files written to a temporary folder,
 * through its layout, background, frame, guide, stitch and save flows. Each test opens the editor
 * through an Intent carrying CollageParams. It then waits until the rendered collage_frame_view
 * stops being white at a third of its size, so later pixel checks see drawn photos. Most checks
 * render the frame view to a bitmap and compare pixels or whole bitmaps before and after a step.
 * Idling the main looper after each click or touch lets posted work run first. Tests that need
 * server content start a StubServer, which points UrlConfig.BASE_URL at itself, and stop it at the
 * end.
 */
package com.prisario.photoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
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

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.prisario.collagemakegrid.R;
import com.prisario.photoeditor.StubServer;
import com.prisario.photoeditor.dialog.DialogExit;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.params.CollageParams;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.manager.save.SaveManager;
import com.prisario.photoeditor.manager.save.SaveTask;
import com.prisario.photoeditor.model.draft.DraftEntity;
import com.prisario.photoeditor.model.draft.DraftManager;
import com.prisario.photoeditor.ui.collage.CollageLayoutMenu;
import com.prisario.photoeditor.view.collage.CollageFrameView;
import com.prisario.photoeditor.view.collage.CollageSettings;
import com.prisario.photoeditor.view.collage.CollageView;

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
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import download.DownloadRegistry;
import state.EditStateManager;

import viewutils.ViewBitmapUtils;

/**
 * Native graphics mode gives real Bitmap pixels, PNG encoding and sameAs comparison, which every
 * pixel assertion here relies on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageActivityTest {

    /**
     * Photo i is filled with COLORS[i], so a test can open at most four photos; a fifth height
     * would index past the array.
     */
    private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};

    /**
     * A fresh folder per test holds the photo files and is removed afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The collage editor opened as the picker opens it, with photos of COLORS of these sizes. */
    private CollageActivity open(int mode, int... heights) throws Exception {
        // The mode goes into the picker's select params; stitchStacksThePhotos passes 3 and the
        // other tests pass 1.
        return open(new CollageParams(new EditorParams().setPhotos(photos(heights)).setSelectParams(new PhotoSelectParams().setMode(mode))));
    }

    private List<Photo> photos(int... heights) throws Exception {
        List<Photo> photos = new ArrayList<>();
        for (int i = 0; i < heights.length; i++) {
            // Every photo is 40 pixels wide with its own height; heights 20, 40 and 20 give the
            // shapes the stitch test adds up.
            Bitmap bitmap = Bitmap.createBitmap(40, heights[i], Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(COLORS[i]);
            File file = folder.newFile();
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so decoded pixels keep the exact Color constants the assertions
                // compare against.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Photo photo = new Photo();
            photo.setData(file.getPath());
            photos.add(photo);
        }
        return photos;
    }

    private CollageActivity open(CollageParams params) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollageActivity.class).putExtra(EditorParams.EXTRA_PARAMS, params);
        // setup() takes the activity through create, start, resume and visible, so its views are
        // laid out before the first render.
        CollageActivity activity = Robolectric.buildActivity(CollageActivity.class, intent).setup().get();
        // Photos load after setup, so this waits until the pixel a third of the way along each
        // side stops being white.
        StubServer.await(() -> render(activity).getPixel(render(activity).getWidth() / 3, render(activity).getHeight() / 3) != Color.WHITE);
        return activity;
    }

    private static Bitmap render(CollageActivity activity) {
        return ViewBitmapUtils.createBitmap(activity.findViewById(R.id.collage_frame_view));
    }

    private static void click(CollageActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs the work the click posted, such as menu and adapter updates, before the
        // caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(BooleanSupplier condition) {
        try {
            StubServer.await(condition);
        } catch (InterruptedException e) {
            // Wraps the checked exception so lambdas and helpers without a throws clause can still
            // wait.
            throw new AssertionError(e);
        }
    }

    /** Taps cell position of the list, once it shows. */
    private static void tapCell(RecyclerView list, int position) {
        // A cell may not be bound yet when the list first lays out; waiting avoids a null view
        // holder.
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger down then up at (x, y) of the view. */
    private static void touch(View view, float x, float y) {
        // Down and up share one time and point, so they form a tap with no movement.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Asserts that the step changes what the collage shows. */
    private static void assertChanges(CollageActivity activity, Runnable step) {
        Bitmap before = render(activity);
        step.run();
        // sameAs compares the whole bitmap, so the step must be the only thing changing the view
        // between the two renders.
        assertFalse(before.sameAs(render(activity)));
    }

    @Test
    public void layoutSpaceAndBorderChangeTheCollage() throws Exception {
        CollageActivity activity = open(1, 40, 40, 40, 40);
        CollageView collageView = activity.findViewById(R.id.collage_view);
        // The regex strips the folders and the .png suffix from the thumb path, so a path such as
        // a/b/layout_4_1.png becomes layout_4_1; four photos open on that template.
        assertEquals("layout_4_1", collageView.getTemplate().getThumbPath().replaceAll(".*/|\\.png", ""));
        // The middle of the top left quarter shows the first photo, red.
        assertEquals(Color.RED, render(activity).getPixel(render(activity).getWidth() / 4, render(activity).getHeight() / 4));

        // the layout page asked to refresh before its first templates are in
        activity.findViewById(R.id.collage_layout).performClick();
        // collageLayoutMenu is private, so reflection reaches it to call refreshPages straight
        // after the layout page opens.
        Field menu = CollageActivity.class.getDeclaredField("collageLayoutMenu");
        menu.setAccessible(true);
        ((CollageLayoutMenu) menu.get(activity)).refreshPages();
        shadowOf(Looper.getMainLooper()).idle();
        // Cell 2 of the layout list picks another template, which must redraw the collage and, as
        // checked next, offer a border.
        assertChanges(activity, () -> tapCell(activity.findViewById(R.id.layout_recycler), 2));
        assertTrue(collageView.getTemplate().hasBorderOption());
        View panel = activity.findViewById(R.id.border_panel);
        assertEquals(View.VISIBLE, panel.getVisibility());

        // borderEnabled is static, so it is set false here; the toggle then turns the border on
        // and changes the render, whatever earlier tests left behind.
        CollageSettings.borderEnabled = false;
        assertChanges(activity, () -> click(activity, R.id.border_toggle));
        View border = activity.findViewById(R.id.border_seek_bar);
        // Touching at nine tenths of the bar's width moves it near its top value; a y of 1 stays
        // inside the bar.
        assertChanges(activity, () -> touch(border, border.getWidth() * 0.9f, 1));

        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        View space = activity.findViewById(R.id.space_seek_bar);
        // Tab 1 shows the space seek bar, and dragging it to eight tenths changes the gaps between
        // cells.
        assertChanges(activity, () -> touch(space, space.getWidth() * 0.8f, 1));

        tabs.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        // Leaving for tab 2 hides the border panel.
        assertEquals(View.GONE, panel.getVisibility());
    }

    /** The page of the background menu at that tab, shown. */
    private static RecyclerView bgPage(CollageActivity activity, int tab) {
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        tabs.getTabAt(tab).select();
        shadowOf(Looper.getMainLooper()).idle();
        // Searching inside the tab layout's grandparent keeps the lookup to the menu that holds
        // these tabs.
        View menu = (View) tabs.getParent().getParent();
        // ViewPager2 holds its pages in a RecyclerView as its first child, so each page is the
        // view holder at its tab's position.
        RecyclerView pages = (RecyclerView) ((ViewGroup) menu.findViewById(R.id.view_pager)).getChildAt(0);
        // Waits until the page at that position is bound and has its inner list.
        await(() -> pages.findViewHolderForAdapterPosition(tab).itemView.findViewById(R.id.recycler_view) != null);
        return pages.findViewHolderForAdapterPosition(tab).itemView.findViewById(R.id.recycler_view);
    }

    @Test
    public void backgroundPagesChangeTheBackground() throws Exception {
        CollageActivity activity = open(1, 40, 40);
        click(activity, R.id.collage_bg);
        // Cell 3 of the first page sets a plain colour, which the background keeps as an Integer.
        assertChanges(activity, () -> tapCell(bgPage(activity, 0), 3));
        assertTrue(activity.collageBgView.getBgObject() instanceof Integer);

        // Cell 0 opens the colour picker instead of setting a background.
        tapCell(bgPage(activity, 0), 0);
        View picker = activity.findViewById(R.id.color_picker_view);
        assertEquals(View.VISIBLE, picker.getVisibility());
        // A touch at a quarter of the picker's width and half its height picks red and marks the
        // colour as picked.
        touch(picker, picker.getWidth() / 4f, picker.getHeight() / 2f);
        assertEquals(Color.RED, activity.collageBgView.getBgObject());
        assertTrue(activity.collageBgView.isPickerColor());

        assertChanges(activity, () -> tapCell(bgPage(activity, 1), 2));
        assertChanges(activity, () -> tapCell(bgPage(activity, 2), 1));
        Bitmap before = render(activity);
        // Page 3's picture loads in the background, so the test waits for a Bitmap background
        // before comparing.
        tapCell(bgPage(activity, 3), 2);
        StubServer.await(() -> activity.collageBgView.getBgObject() instanceof Bitmap);
        assertFalse(before.sameAs(render(activity)));

        // a background group of the server: download, then one of its pictures
        StubServer server = new StubServer();
        // Asks for the background groups now that BASE_URL points at the stub server; the groups
        // it serves add tabs until there are six.
        EditStateManager.requestBackgrounds();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        await(() -> tabs.getTabCount() == 6);
        RecyclerView images = bgPage(activity, 4);
        ((View) images.getParent()).findViewById(R.id.btn_progress).performClick();
        // The render taken before the tap makes the wait below end only once the picked picture is
        // drawn.
        Bitmap blurred = render(activity);
        tapCell(images, 1);
        await(() -> !blurred.sameAs(render(activity)));
        // Position 1 is the group's second picture, whose path ends in pastel/2.png.
        assertTrue(activity.collageBgView.getImagePath().endsWith("pastel/2.png"));
        server.stop();
    }

    @Test
    public void theGuideShowsOnFirstOpenAndSkipOrNextCloseIt() throws Exception {
        CollageActivity activity = open(1, 40, 40);
        View guide = activity.findViewById(R.id.guide_stub);
        assertEquals(View.VISIBLE, guide.getVisibility());
        // Four Next taps step through the guide and close it.
        for (int i = 0; i < 4; i++) {
            click(activity, R.id.guide_next);
        }
        assertEquals(View.GONE, guide.getVisibility());
        // A second editor opened after the guide was seen has no guide_skip view, so the guide is
        // not shown again.
        assertEquals(null, open(1, 40, 40).findViewById(R.id.guide_skip));

        // Clearing the collage preferences makes the next editor show the guide again, and this
        // time Skip closes it.
        activity.getSharedPreferences("collage", 0).edit().clear().apply();
        CollageActivity again = open(1, 40, 40);
        click(again, R.id.guide_skip);
        assertEquals(View.GONE, again.findViewById(R.id.guide_stub).getVisibility());
    }

    @Test
    public void stitchStacksThePhotos() throws Exception {
        // Three 40-wide photos of heights 20, 40 and 20 stack to 40 by 80, so the render is about
        // twice as tall as it is wide.
        Bitmap stitch = render(open(3, 20, 40, 20));
        assertEquals(2.0, (double) stitch.getHeight() / stitch.getWidth(), 0.05);
        int x = stitch.getWidth() / 2;
        // An eighth, a half and seven eighths of the height fall inside the first quarter, the
        // middle half and the last quarter: the red, green and blue strips.
        assertEquals(Color.RED, stitch.getPixel(x, stitch.getHeight() / 8));
        assertEquals(Color.GREEN, stitch.getPixel(x, stitch.getHeight() / 2));
        assertEquals(Color.BLUE, stitch.getPixel(x, stitch.getHeight() * 7 / 8));
    }

    @Test
    public void aFrameIsDrawnAroundTheCollageNoneRemovesItAndBackReverts() throws Exception {
        // Frame rows of earlier tests' activities would hear this download too (a port may recur).
        DownloadRegistry.clear();
        // The server starts before the editor so that the frame groups come from it.
        StubServer server = new StubServer();
        CollageActivity activity = open(1, 40, 40);
        click(activity, R.id.guide_skip);
        CollageFrameView frameView = activity.findViewById(R.id.collage_frame_view);
        click(activity, R.id.collage_frame);
        // The unframed render is the reference for both later comparisons.
        Bitmap plain = render(activity);
        RecyclerView groups = activity.findViewById(R.id.group_recycler);
        // The group list fills from the server; four groups are expected.
        StubServer.await(() -> groups.getAdapter().getItemCount() == 4);
        tapCell(groups, 2);
        tapCell(activity.findViewById(R.id.frame_recycler), 0);
        // The wait covers both the frame's download and the redraw that follows it.
        await(() -> frameView.getFrame() != null && !plain.sameAs(render(activity)));
        FrameBean.Frame frame = frameView.getFrame();
        click(activity, R.id.menu_back);
        tapCell(groups, 1);
        // Leaving the frame list and tapping group 1 brings back the render with no frame.
        assertTrue(plain.sameAs(render(activity)));

        click(activity, R.id.menu_done);
        click(activity, R.id.collage_frame);
        // After Done, group 0 starts the shop for a result instead of applying a frame.
        tapCell(groups, 0);
        ShadowActivity.IntentForResult shop = shadowOf(activity).getNextStartedActivityForResult();
        ShopActivity shopActivity = Robolectric.buildActivity(ShopActivity.class, shop.intent).setup().get();
        shopActivity.useFrame(frame);
        // The shop is built from the started intent and told to use the frame kept earlier; its
        // result code and intent are then handed back to the editor as an activity result.
        shadowOf(activity).receiveResult(shop.intent, shadowOf(shopActivity).getResultCode(), shadowOf(shopActivity).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(frame, frameView.getFrame());
        // Group 2's cell gets a foreground, marking the group of the frame in use.
        assertTrue(groups.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.frame).getForeground() != null);
        activity.onBackPressed();
        activity.onBackPressed();
        // Two back presses undo the frame picked through the shop, leaving none.
        assertEquals(null, frameView.getFrame());
        server.stop();
    }

    @Test
    public void saveWritesTheExportAndOpensShareAndADraftReopensAsItWas() throws Exception {
        CollageActivity activity = open(1, 40, 40);
        click(activity, R.id.guide_skip);
        click(activity, R.id.edit_save);
        assertEquals(ShareActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The task is taken right after the click, so the wait follows this save.
        SaveTask task = SaveManager.getInstance().getLastTask();
        StubServer.await(() -> task.getSavePath() != null);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the size and decodes no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(task.getSavePath(), options);
        // Two square photos export at 1080 by 1080.
        assertEquals(1080, options.outWidth);
        assertEquals(1080, options.outHeight);

        click(activity, R.id.collage_bg);
        tapCell(bgPage(activity, 0), 3);
        click(activity, R.id.menu_done);
        // A colour background is set and confirmed so the draft has a change to restore; the
        // render after Done is the look the draft must bring back.
        Bitmap saved = render(activity);
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogExit) activity.getSupportFragmentManager().findFragmentByTag("exit")).getDialog().findViewById(R.id.dialog_exit_draft).performClick();
        StubServer.await(activity::isFinishing);
        DraftEntity draft = DraftManager.queryDrafts().get(0);
        // Drafts from this editor are stored as module 1.
        assertEquals(1, draft.getModule());
        // space is static; zeroing it means the match below comes from the draft, not from the
        // value left by the first editor.
        CollageSettings.space = 0;
        CollageActivity reopened = open(new CollageParams().setDraftEntity(draft));
        // The reopened editor loads in the background, so the test waits until its render equals
        // the one saved before leaving.
        await(() -> saved.sameAs(render(reopened)));
    }
}
