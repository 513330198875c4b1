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

import com.lfj.common.view.navigation.NavigationLayout;
import com.prisario.collagemakegrid.R;
import com.prisario.photoeditor.StubServer;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.manager.params.FreestyleParams;
import com.prisario.photoeditor.view.freestyle.FreeStyleView;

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

import viewutils.ViewBitmapUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FreestyleActivityTest {

    private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Photos of COLORS, 40 by 40. */
    private List<Photo> photos(int count) throws Exception {
        List<Photo> photos = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(COLORS[i]);
            File file = folder.newFile();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Photo photo = new Photo();
            photo.setData(file.getPath());
            photos.add(photo);
        }
        return photos;
    }

    /** The editor opened as FilterManager.openFreestyle opens it, its photos drawn. */
    private static FreestyleActivity open(FreestyleParams params) {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), FreestyleActivity.class.getName())
                .putExtra(EditorParams.EXTRA_PARAMS, params);
        FreestyleActivity activity = Robolectric.buildActivity(FreestyleActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            Bitmap bitmap = render(activity);
            return bitmap.getPixel(bitmap.getWidth() / 4, bitmap.getHeight() / 4) != Color.WHITE
                    && bitmap.getPixel(bitmap.getWidth() / 4, bitmap.getHeight() / 4) != 0;
        });
        return activity;
    }

    private static Bitmap render(FreestyleActivity activity) {
        return ViewBitmapUtils.createBitmap(activity.findViewById(R.id.collage_view));
    }

    private static void await(BooleanSupplier condition) {
        try {
            StubServer.await(condition);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** A click past ClickGuard's interval since the last one. */
    private static void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the bottom bar's item of that tag. */
    private static void navigate(FreestyleActivity activity, int tag) {
        NavigationLayout navigation = activity.findViewById(R.id.navigation_layout);
        for (int i = 0; i < navigation.getChildCount(); i++) {
            if (Integer.valueOf(tag).equals(navigation.getChildAt(i).getTag())) {
                click(navigation.getChildAt(i));
            }
        }
    }

    private static void tapCell(RecyclerView list, int position) {
        await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The colours at the middles of the quarters of the collage. */
    private static List<Integer> quarters(FreestyleActivity activity) {
        Bitmap bitmap = render(activity);
        List<Integer> colors = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            colors.add(bitmap.getPixel(bitmap.getWidth() * (1 + 2 * (i % 2)) / 4, bitmap.getHeight() * (1 + 2 * (i / 2)) / 4));
        }
        return colors;
    }

    private static MotionEvent event(int action, float[]... points) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[points.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[points.length];
        for (int i = 0; i < points.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[i][0];
            coords[i].y = points[i][1];
        }
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, points.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void fourPhotosShuffleTakeATemplateAndMoveAndScaleByTouch() throws Exception {
        FreestyleActivity activity = open(new FreestyleParams(new EditorParams().setPhotos(photos(4))));
        FreeStyleView view = activity.mFreeStyleView;
        assertEquals(4, view.getFreestyleLayouts().size());
        assertEquals("layout_4_1", view.getTemplate().getThumbPath().replaceAll(".*/|\\.png", ""));
        List<Integer> placed = quarters(activity);
        assertEquals(4, new java.util.HashSet<>(placed).size());

        click(activity.findViewById(R.id.edit_shuffle));
        assertNotEquals(placed, quarters(activity));

        // one finger drags the top left card to the middle, two fingers spread it to twice its width
        float w = view.getWidth();
        float h = view.getHeight();
        int color = render(activity).getPixel((int) (w / 4), (int) (h / 4));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, new float[]{w / 4, h / 4}));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, new float[]{w / 3, h / 3}));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, new float[]{w / 2, h / 2}));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, new float[]{w / 2, h / 2}));
        assertEquals(color, render(activity).getPixel((int) (w / 2), (int) (h / 2)));
        float edge = w / 2 + w * 0.3f;
        assertNotEquals(color, render(activity).getPixel((int) edge, (int) (h / 2)));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, new float[]{w / 2 - 10, h / 2}));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), new float[]{w / 2 - 10, h / 2}, new float[]{w / 2 + 10, h / 2}));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, new float[]{w / 2 - 20, h / 2}, new float[]{w / 2 + 20, h / 2}));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), new float[]{w / 2 - 20, h / 2}, new float[]{w / 2 + 20, h / 2}));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, new float[]{w / 2 - 20, h / 2}));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(color, render(activity).getPixel((int) edge, (int) (h / 2)));

        navigate(activity, 0);
        Bitmap before = render(activity);
        RecyclerView templates = activity.findViewById(R.id.fit_menu_list);
        tapCell(templates, 1);
        assertEquals("layout_4_2", view.getTemplate().getThumbPath().replaceAll(".*/|\\.png", ""));
        assertFalse(before.sameAs(render(activity)));
        activity.onBackPressed();
    }
}
