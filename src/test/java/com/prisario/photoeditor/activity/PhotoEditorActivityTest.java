package com.prisario.photoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.prisario.collagemakegrid.R;
import com.prisario.photoeditor.StubServer;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.fragment.FitFragment;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.view.editor.fit.FitView;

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
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEditorActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private PhotoEditorActivity editor;

    /** A 60 x 40 photo: red left half, blue right half. */
    @Before
    public void setUp() throws Exception {
        Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        for (int x = 30; x < 60; x++) {
            for (int y = 0; y < 40; y++) {
                photo.setPixel(x, y, Color.BLUE);
            }
        }
        File file = folder.newFile("photo.png");
        try (OutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Photo entity = new Photo();
        entity.setData(file.getPath());
        Intent intent = new Intent().putExtra(EditorParams.EXTRA_PARAMS, new EditorParams().setPhotos(Collections.singletonList(entity)));
        editor = Robolectric.buildActivity(PhotoEditorActivity.class, intent).setup().get();
                StubServer.await(() -> editor.getCurrentBitmap() != null);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Asserts that the action changes the fit view's rendering. */
    private static void assertChanges(FitView fitView, Runnable action) throws InterruptedException {
        Bitmap before = fitView.createBitmap(1, fitView.getWidth(), fitView.getHeight());
        action.run();
        StubServer.await(() -> !before.sameAs(fitView.createBitmap(1, fitView.getWidth(), fitView.getHeight())));
    }

    private static void drag(View view, float fraction) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, view.getWidth() * fraction, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, view.getWidth() * fraction, 5, 0));
        idle();
    }

    private static void click(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private void openMenu(FitFragment fit, int index) {
        ((ViewGroup) fit.getView().findViewById(R.id.fragment_fit_navigation)).getChildAt(index).performClick();
        idle();
    }

    /** The list of the background page at index, shown. */
    private static RecyclerView page(ViewPager2 pager, int index) {
        pager.setCurrentItem(index, false);
        idle();
        View page = ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(index).itemView;
        return page.findViewById(R.id.recycler_view);
    }

    @Test
    public void fitChangesTheCanvasBackgroundBorderShadowAndPositionThenDonePutsItIntoTheEditor() throws Exception {
        editor.findViewById(R.id.editor_fit).performClick();
        idle();
        FitFragment fit = (FitFragment) editor.getSupportFragmentManager().findFragmentById(R.id.fit_fragment);
        FitView fitView = fit.fitView;
        StubServer.await(() -> fitView.getWidth() > 0 && fitView.getWidth() == fitView.getHeight());

        openMenu(fit, 0);
        RecyclerView ratios = editor.findViewById(R.id.fit_menu_list);
        click(ratios, 4);
        assertEquals(9f / 16, (float) fitView.getWidth() / fitView.getHeight(), 0.01f);

        openMenu(fit, 4);
        ViewPager2 pager = editor.findViewById(R.id.fit_bg_pager);
        RecyclerView colors = page(pager, 0);
        assertChanges(fitView, () -> click(colors, 3));
        assertChanges(fitView, () -> click(page(pager, 1), 2));
        assertChanges(fitView, () -> click(page(pager, 2), 2));
        RecyclerView blur = page(pager, 3);
        assertChanges(fitView, () -> click(blur, 1));
        assertChanges(fitView, () -> drag(editor.findViewById(R.id.blur_seek_bar), 0.9f));

        click(page(pager, 0), 0);
        View picker = editor.findViewById(R.id.fragment_fit_picker);
        assertEquals(View.VISIBLE, picker.getVisibility());
        Bitmap snapshot = fitView.createBitmap(1, fitView.getWidth(), fitView.getHeight());
        int x = fitView.getWidth() / 4, y = fitView.getHeight() / 2;
        long now = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        assertEquals(snapshot.getPixel(x, y), fitView.getBgObject());

        fit.hideMenu();
        openMenu(fit, 1);
        assertChanges(fitView, () -> drag(editor.findViewById(R.id.fit_menu_seek_bar), 0.5f));
        openMenu(fit, 2);
        assertChanges(fitView, () -> drag(editor.findViewById(R.id.fit_menu_seek_bar), 0.5f));
        openMenu(fit, 3);
        assertChanges(fitView, () -> drag(editor.findViewById(R.id.fit_menu_seek_bar), 0f));

        float scale = 1080f / fitView.getWidth();
        Bitmap result = fitView.createBitmap(scale, 1080, (int) (fitView.getHeight() * scale));
        editor.findViewById(R.id.fragment_done).performClick();
        StubServer.await(() -> editor.getCurrentBitmap().getWidth() == 1080);
        assertTrue(result.sameAs(editor.getCurrentBitmap()));
        assertEquals(null, editor.getSupportFragmentManager().findFragmentById(R.id.fit_fragment));
    }
}
