/*
 * Draws a vertical and a horizontal line through its own middle while FreeStyleView reports a
 * dragged card whose centre lies within 0.01 of the middle on that axis. It only draws;
 * FreeStyleView redraws it on each move and on finger up.
 */
package com.prisario.photoeditor.view.freestyle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * While a card is dragged, lines through the collage's middle show when the card's centre lies on
 * one of them (within 1% of the size).
 */
public class FreestyleGuideLineView extends View {

    private final Paint paint = new Paint();
    private FreeStyleView freeStyleView;

    public FreestyleGuideLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF00BCD4);
        paint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void bindFreestyleView(FreeStyleView freeStyleView) {
        this.freeStyleView = freeStyleView;
        // The back-reference lets FreeStyleView redraw this view.
        freeStyleView.guideLineView = this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        FreestyleLayout layout = freeStyleView == null ? null : freeStyleView.getTouchLayout();
        if (layout == null) {
            return;
        }
        // Example: centreX 0.505 shows the vertical line; 0.52 does not.
        if (Math.abs(layout.centerX - 0.5f) < 0.01f) {
            canvas.drawLine(getWidth() / 2f, 0, getWidth() / 2f, getHeight(), paint);
        }
        if (Math.abs(layout.centerY - 0.5f) < 0.01f) {
            canvas.drawLine(0, getHeight() / 2f, getWidth(), getHeight() / 2f, paint);
        }
    }
}
