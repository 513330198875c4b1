/*
 * Robolectric tests that drive the freestyle editor's menus as a user would and check that each
 * change shows up in the saved image. open() writes two photos to disk and starts the activity
 * with them. export() saves through the top bar and decodes the file that the last save task
 * wrote. assertChangesExport compares one export taken before a step with one taken after it.
 * Clicks, taps and drags all idle the main looper afterwards, so work they post runs before the
 * next check.
 */
package com.prisario.photoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.prisario.collagemakegrid.R;
import com.prisario.photoeditor.Clicks;
import com.prisario.photoeditor.StubServer;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.manager.params.FreestyleParams;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.manager.save.SaveManager;
import com.prisario.photoeditor.manager.save.SaveTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import state.EditStateManager;
import viewutils.ViewBitmapUtils;

/**
 * Native graphics mode makes drawing and PNG compression produce real pixels, which the export
 * comparisons and the red-pixel search depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FreestyleMenusTest {

    /**
     * Gives each test a fresh folder for the photo files, which is deleted after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * ClickGuard's last click is static: another test's clock may have left it ahead of ours, and
     * ours ahead of the next test's.
     */
    @Before
    @After
    public void resetClickGuard() throws Exception {
        Clicks.resetGuard();
    }

    /** The freestyle editor opened as the picker opens it, with a red and a green photo, blue on their right. */
    private FreestyleActivity open() throws Exception {
        List<Photo> photos = new ArrayList<>();
        for (int color : new int[]{Color.RED, Color.GREEN}) {
            // Each photo is 40x40 with its left 20 columns in the loop's colour; clipping to x
            // 20..40 makes drawColor paint only the right half blue.
            Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            Canvas canvas = new Canvas(bitmap);
            canvas.clipRect(20, 0, 40, 40);
            canvas.drawColor(Color.BLUE);
            File file = folder.newFile();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Photo photo = new Photo();
            photo.setData(file.getPath());
            photos.add(photo);
        }
        FreestyleParams params = new FreestyleParams(new EditorParams().setPhotos(photos).setSelectParams(new PhotoSelectParams().setMode(2)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FreestyleActivity.class).putExtra(EditorParams.EXTRA_PARAMS, params);
        FreestyleActivity activity = Robolectric.buildActivity(FreestyleActivity.class, intent).setup().get();
        // Idling once runs the activity's setup work; the loop below keeps idling because the
        // second photo's bitmap may only appear after several rounds of posted work.
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return activity.mFreeStyleView.getFreestylePhotos().get(1).getBitmap() != null;
        });
        return activity;
    }

    /** Saves through the top bar and reads the saved file back. */
    private static Bitmap export(FreestyleActivity activity) {
        click(activity.findViewById(R.id.edit_save));
        // The task is fetched right after the click and then polled until it reports a path;
        // decoding earlier would find no file.
        SaveTask task = SaveManager.getInstance().getLastTask();
        await(() -> task.getSavePath() != null);
        return BitmapFactory.decodeFile(task.getSavePath());
    }

    /** Asserts that the step changes the export. */
    private static void assertChangesExport(FreestyleActivity activity, Runnable step) {
        Bitmap before = export(activity);
        step.run();
        // sameAs compares size, config and every pixel, so a step that leaves the output identical
        // fails here.
        assertFalse(before.sameAs(export(activity)));
    }

    /** A click after the click guard's interval. */
    private static void click(View view) {
        // Advancing the paused looper's clock by a second puts this click past the guard's
        // interval, so the guard does not swallow it as a repeat.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void navigate(FreestyleActivity activity, int tag) {
        // The int is boxed to an Integer, and findViewWithTag matches with equals, so only a view
        // tagged with that Integer is found.
        click(activity.findViewById(R.id.navigation_layout).findViewWithTag(tag));
    }

    private static void await(BooleanSupplier condition) {
        try {
            // Interruption is rethrown as an AssertionError so that callers and lambdas need no
            // throws clause.
            StubServer.await(condition);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps cell position of the list, once it shows. */
    private static void tapCell(RecyclerView list, int position) {
        // The view holder exists only once the list has bound that position, so it is polled
        // before the click.
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger down at (x, y) of the view, moved by (dx, dy), then up. */
    private static void drag(View view, float x, float y, float dx, float dy) {
        long now = SystemClock.uptimeMillis();
        // Every event uses the same down and event time; only the action and coordinates vary.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            // Four moves at quarter steps: with dx = 0.8w they land at x + 0.2w, 0.4w, 0.6w and
            // 0.8w.
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x + dx * i / 4, y + dy * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The grid of the background menu's page at that tab, shown. */
    private static RecyclerView bgPage(FreestyleActivity activity, int tab) {
        TabLayout tabs = activity.findViewById(R.id.fit_bg_tabs);
        tabs.getTabAt(tab).select();
        shadowOf(Looper.getMainLooper()).idle();
        // The pager's first child is taken as its page list, and the holder at the tab's index
        // gives that tab's page.
        RecyclerView pages = (RecyclerView) ((ViewGroup) activity.findViewById(R.id.fit_bg_pager)).getChildAt(0);
        await(() -> pages.findViewHolderForAdapterPosition(tab) != null);
        View page = pages.findViewHolderForAdapterPosition(tab).itemView;
        // Pages 1 and 2 keep their grid under a different id from the other pages.
        return page.findViewById(tab == 1 || tab == 2 ? R.id.recycler_bg : R.id.recycler_view);
    }

    @Test
    public void backgroundPagesChangeTheExport() throws Exception {
        FreestyleActivity activity = open();
        navigate(activity, 1);
        assertChangesExport(activity, () -> tapCell(bgPage(activity, 0), 3));
        // Tapping cell 3 of the first page leaves a plain Integer as the background object.
        assertTrue(activity.freestyleBgView.getBgObject() instanceof Integer);

        // Cell 0 of the first page opens the colour picker overlay.
        tapCell(bgPage(activity, 0), 0);
        View picker = activity.findViewById(R.id.color_picker_view);
        assertEquals(View.VISIBLE, picker.getVisibility());
        Bitmap shown = ViewBitmapUtils.createBitmap(activity.findViewById(R.id.collage_view));
        int red = 0;
        // Scans pixel indexes in row-major order, three at a time, until one is pure red; the
        // index maps to (index % width, index / width).
        while (shown.getPixel(red % shown.getWidth(), red / shown.getWidth()) != Color.RED) {
            red += 3;
        }
        int x = red % shown.getWidth();
        int y = red / shown.getWidth();
        // A drag with zero movement presses and releases at that red pixel, so the picker samples
        // red.
        assertChangesExport(activity, () -> drag(picker, x, y, 0, 0));
        assertEquals(Color.RED, activity.freestyleBgView.getBgObject());
        assertTrue(activity.freestyleBgView.isPickerColor());

        assertChangesExport(activity, () -> tapCell(bgPage(activity, 1), 2));
        assertChangesExport(activity, () -> tapCell(bgPage(activity, 2), 1));
        assertChangesExport(activity, () -> {
            tapCell(bgPage(activity, 3), 1);
            // The bitmap background arrives asynchronously, so the step waits for it before the
            // second export.
            await(() -> activity.freestyleBgView.getBgObject() instanceof Bitmap);
        });
        View strength = activity.findViewById(R.id.blur_seek_bar);
        // Drags along y = 1 from 10% to 90% of the seek bar's width.
        assertChangesExport(activity, () -> drag(strength, strength.getWidth() * 0.1f, 1, strength.getWidth() * 0.8f, 0));

        // a background group of the server: download, then one of its pictures
        StubServer server = new StubServer();
        // The server is started first so that the backgrounds request reaches it; a sixth tab
        // appears once that group arrives.
        EditStateManager.requestBackgrounds();
        TabLayout tabs = activity.findViewById(R.id.fit_bg_tabs);
        await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return tabs.getTabCount() == 6;
        });
        RecyclerView images = bgPage(activity, 4);
        click(((View) images.getParent()).findViewById(R.id.download_button));
        // The current background object is captured so that the wait below ends on any new object,
        // compared by reference.
        Object blur = activity.freestyleBgView.getBgObject();
        assertChangesExport(activity, () -> {
            tapCell(images, 1);
            await(() -> activity.freestyleBgView.getBgObject() != blur);
        });
        // Cell 1 of the downloaded group maps to the file 2.png of the pastel group.
        assertTrue(activity.freestyleBgView.getImagePath().endsWith("pastel/2.png"));
        server.stop();
    }

    @Test
    public void aStrokeOfTheDrawMenuIsExportedAndUndoTakesItBack() throws Exception {
        FreestyleActivity activity = open();
        // The baseline export is taken before the draw menu opens.
        Bitmap before = export(activity);
        navigate(activity, 7);
        View drawView = activity.findViewById(R.id.draw_view);
        // A horizontal stroke at half height, from 20% to 80% of the view's width.
        drag(drawView, drawView.getWidth() * 0.2f, drawView.getHeight() * 0.5f, drawView.getWidth() * 0.6f, 0);
        assertFalse(before.sameAs(export(activity)));

        click(activity.findViewById(R.id.draw_undo));
        // Undoing the only stroke must give an export that is pixel-equal to the baseline.
        assertTrue(before.sameAs(export(activity)));
    }
}
