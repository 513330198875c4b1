/*
 * Runs MultiFitActivity under Robolectric with three two-colour photos shown as three pager pages,
 * and checks that ratio, size, border, shadow, background, frame, filter, glitch and save each act
 * on all pages together. setUp writes the PNGs, launches the activity with them in EditorParams,
 * then waits until the pager holds three laid-out FitViews, which it keeps in pages for every
 * test. The helpers tap navigation tabs, list rows and seek bars, and after each tap they run the
 * main looper on for 600 ms. assertChanges renders every page before an action, then polls until
 * all three renderings differ. Each test gets its own StubServer, stopped in tearDown.
 */
package com.prisario.photoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.prisario.collagemakegrid.R;
import com.prisario.photoeditor.Clicks;
import com.prisario.photoeditor.StubServer;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.FilterManager;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.manager.save.SaveManager;
import com.prisario.photoeditor.manager.save.SaveTask;
import com.prisario.photoeditor.view.editor.fit.FitView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import filter.OnlineFilter;

/**
 * Native graphics makes bitmaps hold real pixels, which eraseColor, setPixels, compress and every
 * sameAs comparison here rely on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MultiFitActivityTest {

    /**
     * Holds the photo and picture PNGs; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Created in setUp before the activity is launched, and stopped in tearDown.
     */
    private StubServer server;
    private MultiFitActivity activity;
    /**
     * The FitView of each pager page in child order, filled once in setUp; render and
     * assertChanges read all three.
     */
    private final List<FitView> pages = new ArrayList<>();

    /** Three photos, each of two colours side by side, in three pages. */
    @Before
    public void setUp() throws Exception {
        Clicks.resetGuard();
        server = new StubServer();
        // Each pair is the left-half and right-half colour of one photo, so three pairs give three
        // pages.
        int[][] colours = {{Color.RED, Color.BLUE}, {Color.GREEN, Color.MAGENTA}, {Color.YELLOW, Color.CYAN}};
        ArrayList<Photo> photos = new ArrayList<>();
        for (int[] pair : colours) {
            // The whole 60 x 40 bitmap takes the first colour, then setPixels writes a 30 x 40
            // block at x = 30 (stride 30, 1200 = 30 * 40 values), so columns 30 to 59 take the
            // second colour.
            Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(pair[0]);
            int[] half = new int[30 * 40];
            Arrays.fill(half, pair[1]);
            bitmap.setPixels(half, 0, 30, 30, 0, 30, 40);
            // An unnamed newFile gets a unique name, so the three photos never overwrite one
            // another.
            File file = folder.newFile();
            try (OutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the decoded photo keeps exactly these colours.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Photo photo = new Photo();
            photo.setData(file.getPath());
            photos.add(photo);
        }
        Intent intent = new Intent().putExtra(EditorParams.EXTRA_PARAMS, new EditorParams().setPhotos(photos));
        // setup() takes the activity through create, start, resume and visible before the pager is
        // read.
        activity = Robolectric.buildActivity(MultiFitActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.multi_fit_pager);
        // The pager adds its pages after launch, so this waits until all three exist before child
        // views are read.
        StubServer.await(() -> pager.getChildCount() == 3);
        for (int i = 0; i < 3; i++) {
            // Each page is a ViewGroup whose first child is taken as its FitView.
            pages.add((FitView) ((ViewGroup) pager.getChildAt(i)).getChildAt(0));
        }
        // render uses each page's width and height, so this waits until layout has given the first
        // page a size.
        StubServer.await(() -> pages.get(0).getWidth() > 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Robolectric's main looper is paused, so this moves its clock on 600 ms and runs every task
     * posted or delayed within that time.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /**
     * Draws each page at scale 1 and at its on-screen size, so the list lines up with pages by
     * index.
     */
    private List<Bitmap> render() {
        List<Bitmap> bitmaps = new ArrayList<>();
        for (FitView page : pages) {
            bitmaps.add(page.createBitmap(1, page.getWidth(), page.getHeight()));
        }
        return bitmaps;
    }

    /**
     * sameAs is true only when size, config and every pixel match.
     */
    private static boolean same(List<Bitmap> a, List<Bitmap> b, int page) {
        return a.get(page).sameAs(b.get(page));
    }

    /** Runs the action and waits until it has changed every page; returns the pages as they are then. */
    private List<Bitmap> assertChanges(Runnable action) throws InterruptedException {
        // The snapshot is taken before the action runs; afterwards a change on only one or two
        // pages keeps the poll going until the third page changes too.
        List<Bitmap> before = render();
        action.run();
        StubServer.await(() -> {
            List<Bitmap> after = render();
            return !same(before, after, 0) && !same(before, after, 1) && !same(before, after, 2);
        });
        return render();
    }

    /**
     * The idle before the tap lets earlier animations and posts finish; index is the tab's child
     * position in the navigation bar.
     */
    private void openMenu(int index) {
        idle();
        ((ViewGroup) activity.findViewById(R.id.multi_fit_navigation)).getChildAt(index).performClick();
        idle();
    }

    /**
     * Scrolling first binds the row, because findViewHolderForAdapterPosition returns null for a
     * row that is not laid out.
     */
    private static void click(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private RecyclerView list(int id) {
        return activity.findViewById(id);
    }

    /**
     * A down and an up at the same spot, 5 px from the top, make a tap at that fraction of the
     * width: 0.3 on a 500 px bar lands at x = 150. No move events are sent.
     */
    private static void drag(View view, float fraction) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, view.getWidth() * fraction, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, view.getWidth() * fraction, 5, 0));
        idle();
    }

    /** The panel of the fit menu's tab, on its page (-1: a panel of one page). */
    private View fitPanel(int tab, int page) {
        ((ViewGroup) activity.findViewById(R.id.btn_close).getParent()).getChildAt(tab + 1).performClick();
        idle();
        // The tab tapped above is child tab + 1 of btn_close's parent; the panel it opens is taken
        // as the last child of fit_one_level_view.
        ViewGroup panels = activity.findViewById(R.id.fit_one_level_view);
        View panel = panels.getChildAt(panels.getChildCount() - 1);
        // A page of -1 leaves the panel's inner pager where it is, for panels that have only one
        // page.
        if (page >= 0) {
            ((ViewPager) panel.findViewById(R.id.view_pager)).setCurrentItem(page);
            idle();
        }
        return panel;
    }

    @Test
    public void photosOpenAsPagesWhoseRatioAndSizeChangeAlike() throws Exception {
        // With no ratio chosen yet, each page starts square.
        assertEquals(1f, (float) pages.get(0).getWidth() / pages.get(0).getHeight(), 0.01f);
        openMenu(0);
        // Ratio row 4 makes every page 9 : 16 in width to height, that is 0.5625.
        click(list(R.id.fit_menu_list), 4);
        for (FitView page : pages) {
            assertEquals(9f / 16, (float) page.getWidth() / page.getHeight(), 0.01f);
        }
        openMenu(1);
        // Tab 2 of menu 1, a one-page panel, whose single seek bar has to change all three pages.
        View size = fitPanel(2, -1);
        assertChanges(() -> drag(size.findViewById(R.id.seek_bar_single), 0.3f));
    }

    @Test
    public void borderAndShadowChangeThePages() throws Exception {
        openMenu(1);
        // Border is tab 0: page 0 has a seek bar and page 1 a list; each change has to reach every
        // page, not only the one shown.
        View border = fitPanel(0, 0);
        assertChanges(() -> drag(border.findViewById(R.id.seek_bar_single), 0.5f));
        assertChanges(() -> click(fitPanel(0, 1).findViewById(R.id.recycler_view), 3));
        // Shadow is tab 1: page 0 holds radius and offset seek bars, page 1 a list.
        View shadow = fitPanel(1, 0);
        assertChanges(() -> drag(shadow.findViewById(R.id.seek_bar_radius), 0.5f));
        assertChanges(() -> drag(shadow.findViewById(R.id.seek_bar_offset), 0.5f));
        assertChanges(() -> click(fitPanel(1, 1).findViewById(R.id.recycler_view), 3));
    }

    /** The list of the background page at index, shown. */
    private static RecyclerView bgPage(ViewPager2 pager, int index) {
        pager.setCurrentItem(index, false);
        idle();
        View page = ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(index).itemView;
        return page.findViewById(R.id.recycler_view);
    }

    @Test
    public void backgroundColourGradientOriginalAndPickedBlurChangeThePages() throws Exception {
        openMenu(2);
        ViewPager2 pager = activity.findViewById(R.id.fit_bg_pager);
        // Pages 0, 1 and 2 of the background pager each change all pages from one row.
        assertChanges(() -> click(bgPage(pager, 0), 3));
        assertChanges(() -> click(bgPage(pager, 1), 2));
        RecyclerView blur = bgPage(pager, 2);
        assertChanges(() -> click(blur, 1));

        Bitmap picture = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.WHITE);
        // 200 zero values are 10 columns by 20 rows, and 0 is transparent in ARGB, so the
        // picture's left half is transparent and its right half white.
        picture.setPixels(new int[200], 0, 10, 0, 0, 10, 20);
        File file = folder.newFile("picture.png");
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Photo photo = new Photo();
        photo.setData(file.getPath());
        // Row 0 of the blur list opens a picker for a result instead of applying a blur.
        click(blur, 0);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PhotoSelectActivity.class.getName(), picker.getComponent().getClassName());
        // Sends back the picked photo under key_selected_photo, as the picker does; all pages must
        // change, and its path becomes the first blur picture.
        assertChanges(() -> shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("key_selected_photo", photo)));
        assertEquals(file.getPath(), activity.getBackgroundBlurPictures().get(0));
        // At 0.9 the tap lands near the right end of the blur seek bar.
        assertChanges(() -> drag(activity.findViewById(R.id.blur_seek_bar), 0.9f));
    }

    @Test
    public void frameGoesOnEveryPageNoneRemovesItBackWithoutDoneReverts() throws Exception {
        // Taken before any frame, to check later that group 1 returns the pages to this state.
        List<Bitmap> original = render();
        openMenu(3);
        RecyclerView groups = list(R.id.rv_frame_group);
        // The frame groups load after the menu opens, so this waits for all four.
        StubServer.await(() -> groups.getAdapter().getItemCount() == 4);
        click(groups, 2);
        List<Bitmap> framed = assertChanges(() -> click(list(R.id.rv_frame_list), 0));
        // Done commits the framed pages; the later back press should return to them.
        activity.findViewById(R.id.btn_done).performClick();
        idle();
        openMenu(3);
        // Back leaves the frame list for the groups, where group 1 removes the frame from all
        // pages.
        activity.findViewById(R.id.btn_frame_list_back).performClick();
        click(groups, 1);
        for (int i = 0; i < 3; i++) {
            assertTrue(same(original, render(), i));
        }
        // Back without done drops the removal and shows the pages framed as they were at the last
        // done.
        activity.onBackPressed();
        idle();
        for (int i = 0; i < 3; i++) {
            assertTrue(same(framed, render(), i));
        }
    }

    @Test
    public void filterOfASetChangesThePagesByStrengthResetRestoresOnlineFilterDownloadsFirst() throws Exception {
        List<Bitmap> original = render();
        openMenu(4);
        RecyclerView sets = list(R.id.filter_set_recycler_view);
        // Set 1's first filter changes all pages and shows layout_seek_bar, whose first child is
        // the strength bar.
        click(sets, 1);
        RecyclerView filters = list(R.id.filter_recycler_view);
        assertChanges(() -> click(filters, 0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_seek_bar).getVisibility());
        View seekBar = ((ViewGroup) activity.findViewById(R.id.layout_seek_bar)).getChildAt(0);
        // At half strength all pages still differ from before the drag, and page 0 also differs
        // from the photo with no filter.
        assertFalse(same(original, assertChanges(() -> drag(seekBar, 0.5f)), 0));

        activity.onBackPressed();
        idle();
        // Set 0 returns every page to the unfiltered photo.
        click(sets, 0);
        for (int i = 0; i < 3; i++) {
            assertTrue(same(original, render(), i));
        }

        click(sets, 3);
        // Set 3's first filter is an OnlineFilter; its file is absent before the tap and is
        // present once all pages have changed.
        OnlineFilter online = (OnlineFilter) FilterManager.getInstance().getFilterConfig().getFilters(3).get(0);
        assertFalse(new File(online.getSavePath()).exists());
        assertChanges(() -> click(filters, 0));
        assertTrue(new File(online.getSavePath()).exists());
    }

    @Test
    public void glitchShiftsTheChannelsByItsStrengthAndNoneRestores() throws Exception {
        List<Bitmap> original = render();
        openMenu(5);
        RecyclerView glitches = list(R.id.recycler_view_filter);
        assertChanges(() -> click(glitches, 1));
        // A tap at fraction 1 lands at the seek bar's full width, the far right end.
        assertChanges(() -> drag(((ViewGroup) activity.findViewById(R.id.seek_bar_layout)).getChildAt(0), 1f));
        // Row 0 puts every page back as it was before the glitch.
        click(glitches, 0);
        for (int i = 0; i < 3; i++) {
            assertTrue(same(original, render(), i));
        }
    }

    @Test
    public void saveWritesEveryPageAtTheExportSizeAndOpensShare() throws Exception {
        activity.findViewById(R.id.multi_fit_save).performClick();
        // ShareActivity is checked right after the tap, before the save path exists.
        assertEquals(ShareActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        SaveTask task = SaveManager.getInstance().getLastTask();
        // The task's save path is set only when it has written its files, so this waits for it.
        StubServer.await(() -> task.getSavePath() != null);
        File[] files = new File(task.getSavePath()).getParentFile().listFiles();
        // The save path's folder must hold exactly one file per page.
        assertEquals(3, files.length);
        for (File file : files) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inJustDecodeBounds reads only the PNG header into outWidth and outHeight, without
            // decoding pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), options);
            // The pages are square by default, so each export is 1080 by 1080.
            assertEquals(1080, options.outWidth);
            assertEquals(1080, options.outHeight);
        }
    }
}
