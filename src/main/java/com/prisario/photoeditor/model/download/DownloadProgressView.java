/*
 * Draws a round download badge whose look onDraw picks from state. setState and setProgress each
 * store their value and call invalidate to request a redraw. In every state but 3, onDraw first
 * fills a translucent black circle and then switches the shared paint to a white stroke for the
 * arrow or the ring.
 */
package com.prisario.photoeditor.model.download;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A download badge on a list cell. State 0: a download arrow in a circle; 1 (waiting): an empty
 * ring; 2 (downloading): the ring filled as far as the progress; 3 (done): nothing.
 */
public class DownloadProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int state;
    private float progress;

    public DownloadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sets a 2dp stroke, for example 6px at density 3. onDraw insets the circle by this width
        // so the ring stays inside the view.
        paint.setStrokeWidth(getResources().getDisplayMetrics().density * 2);
    }

    public void setState(int state) {
        this.state = state;
        invalidate();
    }

    /**
     * From 0 to 1.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (state == 3) {
            return;
        }
        float stroke = paint.getStrokeWidth();
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x80000000);
        canvas.drawOval(bounds, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        if (state == 0) {
            float cx = bounds.centerX();
            // The shaft covers the middle half of the circle's height. Each head line starts one
            // sixth of the width to the side of the tip and the same distance above it; for 60px
            // bounds the shaft is 30px long and each wing is offset 10px.
            float top = bounds.top + bounds.height() / 4;
            float bottom = bounds.bottom - bounds.height() / 4;
            float wing = bounds.width() / 6;
            canvas.drawLine(cx, top, cx, bottom, paint);
            canvas.drawLine(cx - wing, bottom - wing, cx, bottom, paint);
            canvas.drawLine(cx + wing, bottom - wing, cx, bottom, paint);
        } else {
            // Draws a dim full ring as the track, then restores full alpha so the progress arc is
            // opaque.
            paint.setAlpha(0x60);
            canvas.drawOval(bounds, paint);
            paint.setAlpha(0xFF);
            if (state == 2) {
                // The arc starts at the top (-90 degrees) and sweeps clockwise; progress 0.25
                // gives 90 degrees, a quarter of the ring.
                canvas.drawArc(bounds, -90, 360 * progress, false, paint);
            }
        }
    }
}
