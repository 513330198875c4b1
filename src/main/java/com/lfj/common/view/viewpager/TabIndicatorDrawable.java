/*
 * Paints one rounded bar in a single colour. draw centres a bar of the given width on the bottom
 * edge of the bounds, narrowing it when the bounds are smaller. setTintList swaps the paint
 * colour, and the alpha and colour filter setters act on the same paint.
 */
package com.lfj.common.view.viewpager;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A TabLayout indicator: a rounded bar of fixed size, centred at the bottom of the selected tab.
 * Its colour is the theme's accent until the TabLayout tints it with tabIndicatorColor.
 */
public class TabIndicatorDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final int width;
    private final int height;

    public TabIndicatorDrawable(Context context, int width, int height) {
        this.width = width;
        this.height = height;
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        // Uses colorAccent from the context's theme, with a fixed fallback colour when the theme
        // has none.
        paint.setColor(a.getColor(0, 0xFFFF4081));
        a.recycle();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // For example, a width of 40 in bounds spanning 100..300 gives a bar from 180 to 220;
        // bounds only 30 wide shrink the bar to 30.
        float barWidth = Math.min(width, bounds.width());
        float left = bounds.centerX() - barWidth / 2f;
        rect.set(left, bounds.bottom - height, left + barWidth, bounds.bottom);
        // A corner radius of half the height makes both ends full semicircles.
        canvas.drawRoundRect(rect, height / 2f, height / 2f, paint);
    }

    @Override
    public void setTintList(ColorStateList tint) {
        if (tint != null) {
            // Only the default colour is taken, so state colours in the list are not used, and a
            // null tint keeps the current colour.
            paint.setColor(tint.getDefaultColor());
            invalidateSelf();
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
