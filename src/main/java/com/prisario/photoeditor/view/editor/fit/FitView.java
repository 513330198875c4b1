package com.prisario.photoeditor.view.editor.fit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.prisario.photoeditor.view.BackgroundView;

/**
 * A photo fitted whole into a canvas (the view, sized to the chosen ratio by its host) over the
 * background of BackgroundView, with a border of a colour around it, a shadow under it and its
 * place along the side it leaves free. Border, shadow and position go from 0 to 100 and are drawn
 * relative to the canvas, so createBitmap renders the same picture at any size.
 */
public class FitView extends BackgroundView {

    private static final int SHADOW_COLOR = 0x99000000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap originalBitmap;
    private int borderWidth;
    private int borderColor = Color.WHITE;
    private int shadowRadius;
    private int shadowOffset = -1;
    private int shadowColor = SHADOW_COLOR;
    private float scale = 1f;
    private int position = 50;

    public FitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The photo to fit; with refresh the view redraws at once.
     */
    public void setOriginalBitmap(Bitmap bitmap, boolean refresh) {
        originalBitmap = bitmap;
        if (refresh) {
            invalidate();
        }
    }

    /**
     * 0 (none) to 100 (a tenth of the canvas' shorter side).
     */
    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        invalidate();
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        invalidate();
    }

    public int getBorderColor() {
        return borderColor;
    }

    /**
     * 0 (none) to 100 (a blur of a tenth of the canvas' shorter side, cast down and right).
     */
    public void setShadowRadius(int shadowRadius) {
        this.shadowRadius = shadowRadius;
        invalidate();
    }

    public int getShadowRadius() {
        return shadowRadius;
    }

    /**
     * 0 to 100 on the scale of the radius, down and right; -1 (the default) is half the radius.
     */
    public void setShadowOffset(int shadowOffset) {
        this.shadowOffset = shadowOffset;
        invalidate();
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        invalidate();
    }

    /**
     * The photo's share of the largest size it fits in: 1 (the default) down to 0.2.
     */
    public void setScale(float scale) {
        this.scale = scale;
        invalidate();
    }

    /**
     * Where the photo lies along the free side: 0 start (left or top), 50 centre, 100 end.
     */
    public void setPosition(int position) {
        this.position = position;
        invalidate();
    }

    public int getPosition() {
        return position;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawFit(canvas, getWidth(), getHeight());
    }

    /**
     * The picture at scale times the view's size, in a bitmap of width x height.
     */
    public Bitmap createBitmap(float scale, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(scale, scale);
        drawFit(canvas, getWidth(), getHeight());
        return bitmap;
    }

    private void drawFit(Canvas canvas, int width, int height) {
        drawBackground(canvas, width, height);
        if (originalBitmap == null || width == 0 || height == 0) {
            return;
        }
        float unit = Math.min(width, height) / 1000f;
        float border = borderWidth * unit;
        // The photo fits the canvas less the border on each side; the free side takes the position.
        float fit = Math.min((width - 2 * border) / originalBitmap.getWidth(), (height - 2 * border) / originalBitmap.getHeight()) * scale;
        float outerWidth = originalBitmap.getWidth() * fit + 2 * border;
        float outerHeight = originalBitmap.getHeight() * fit + 2 * border;
        float left = (width - outerWidth) * position / 100f;
        float top = (height - outerHeight) * position / 100f;
        RectF outer = new RectF(left, top, left + outerWidth, top + outerHeight);
        if (shadowRadius > 0) {
            float radius = shadowRadius * unit;
            float offset = shadowOffset < 0 ? radius / 2 : shadowOffset * unit;
            shadowPaint.setShadowLayer(radius, offset, offset, shadowColor);
            canvas.drawRect(outer, shadowPaint);
        }
        if (border > 0) {
            paint.setColor(borderColor);
            canvas.drawRect(outer, paint);
        }
        RectF inner = new RectF(outer);
        inner.inset(border, border);
        canvas.drawBitmap(originalBitmap, null, inner, paint);
    }
}
