package com.prisario.photoeditor.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The eyedropper: laid over an editor view with a snapshot of it (setCurrentBitmap), it reports
 * the snapshot's colour under the finger while it moves, shows it in a ring, and ends the picking
 * when the finger lifts.
 */
public class ColorPickerView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnColorPickerChangeListener listener;
    private Bitmap currentBitmap;
    private float pickX = -1;
    private float pickY = -1;
    private int pickColor;

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnColorPickerChangeListener(OnColorPickerChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The picture to pick from, stretched over this view; null drops it.
     */
    public void setCurrentBitmap(Bitmap bitmap) {
        currentBitmap = bitmap;
    }

    /**
     * Hides the ring until the next touch.
     */
    public void reset() {
        pickX = -1;
        pickY = -1;
        invalidate();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (currentBitmap == null || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            pickX = Math.min(Math.max(event.getX(), 0), getWidth() - 1);
            pickY = Math.min(Math.max(event.getY(), 0), getHeight() - 1);
            int x = (int) (pickX * currentBitmap.getWidth() / getWidth());
            int y = (int) (pickY * currentBitmap.getHeight() / getHeight());
            pickColor = currentBitmap.getPixel(x, y);
            invalidate();
            if (listener != null) {
                listener.onColorPicker(pickColor);
            }
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && listener != null) {
            listener.onColorPickerEnd();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pickX < 0) {
            return;
        }
        float radius = getResources().getDisplayMetrics().density * 24;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(pickColor);
        canvas.drawCircle(pickX, pickY - radius * 2, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(radius / 6);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(pickX, pickY - radius * 2, radius, paint);
        canvas.drawCircle(pickX, pickY, radius / 4, paint);
    }

    public interface OnColorPickerChangeListener {
        /**
         * The colour under the finger (0 where the snapshot is transparent).
         */
        void onColorPicker(int color);

        void onColorPickerEnd();
    }
}
