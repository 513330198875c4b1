/*
 * Shows a bitmap with an editable crop frame over it. The frame is stored as fractions of the
 * picture, so it does not depend on the view's size. fitImage recomputes where the picture lies on
 * every draw and touch, and both onDraw and onTouchEvent convert between fractions and pixels
 * through that rect. getCropRect hands out a copy, so callers cannot move the frame.
 */
package com.lfj.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The picture fitted in the view with the crop frame over it. A drag near the frame's bottom right
 * corner sizes it, elsewhere it moves it; the frame stays on the picture.
 */
public class CropView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    /** The frame in parts of the picture's width and height. */
    private final RectF cropRect = new RectF(0, 0, 1, 1);
    private final RectF imageRect = new RectF();
    private float lastX;
    private float lastY;
    private boolean sizing;

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(0xFFFFFFFF);
        framePaint.setStrokeWidth(getResources().getDisplayMetrics().density * 2);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public RectF getCropRect() {
        return new RectF(cropRect);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        fitImage();
        float w = imageRect.width();
        float h = imageRect.height();
        canvas.drawBitmap(bitmap, null, imageRect, paint);
        canvas.drawRect(imageRect.left + cropRect.left * w, imageRect.top + cropRect.top * h,
                imageRect.left + cropRect.right * w, imageRect.top + cropRect.bottom * h, framePaint);
    }

    /**
     * Where the picture lies: fitted into the view, centred.
     */
    private void fitImage() {
        // Scales to fit: for example, a 2000x1000 bitmap in a 1000x1000 view scales by 0.5 to
        // 1000x500 and is placed from y 250 to 750.
        float scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        imageRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        fitImage();
        // The touch point is expressed in picture fractions; outside the picture it falls below 0
        // or above 1.
        float x = (event.getX() - imageRect.left) / imageRect.width();
        float y = (event.getY() - imageRect.top) / imageRect.height();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A press within 48dp of the frame's bottom right corner starts sizing, with the
            // distance measured in pixels; a press anywhere else makes the drag move the frame.
            sizing = Math.hypot((x - cropRect.right) * imageRect.width(), (y - cropRect.bottom) * imageRect.height())
                    < 48 * getResources().getDisplayMetrics().density;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = x - lastX;
            float dy = y - lastY;
            if (sizing) {
                // Sizing moves only the right and bottom edges. The max keeps the frame at least a
                // tenth of the picture wide and high, and the min caps the edge at 1.
                cropRect.right = Math.max(cropRect.left + 0.1f, Math.min(1, cropRect.right + dx));
                cropRect.bottom = Math.max(cropRect.top + 0.1f, Math.min(1, cropRect.bottom + dy));
            } else {
                // A move is shortened so the frame stops at the picture's edges, and its size
                // stays the same.
                dx = Math.max(-cropRect.left, Math.min(1 - cropRect.right, dx));
                dy = Math.max(-cropRect.top, Math.min(1 - cropRect.bottom, dy));
                cropRect.offset(dx, dy);
            }
            invalidate();
        }
        // Stored on every event, including the down, so the first move is measured from the press.
        lastX = x;
        lastY = y;
        return true;
    }
}
