package viewutils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

/**
 * View helpers: a snapshot of a view, and a tab row without the overscroll glow.
 */
public class ViewBitmapUtils {

    /**
     * What the view draws now, at its size (at least 1x1).
     */
    public static Bitmap createBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * What the view draws now, scaled to that width (the export of an editor's view).
     */
    public static Bitmap createBitmap(View view, int width) {
        float scale = (float) width / view.getWidth();
        Bitmap bitmap = Bitmap.createBitmap(width, Math.round(view.getHeight() * scale), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(scale, scale);
        view.draw(canvas);
        return bitmap;
    }

    public static void disableOverScroll(TabLayout tabLayout) {
        tabLayout.setOverScrollMode(View.OVER_SCROLL_NEVER);
        if (tabLayout.getChildCount() > 0) {
            tabLayout.getChildAt(0).setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }
}
