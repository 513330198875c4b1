package com.lfj.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A freehand drawing layer. While enabled (it starts disabled, so touches pass to the views below
 * until a draw menu enables it) each drag adds a stroke with the DrawResourceManager's brush;
 * eraser strokes clear only this layer. undo() removes the last stroke. draw(Canvas) paints the
 * layer in view coordinates, so a canvas scaled by the caller gets it scaled.
 */
public class DrawView extends View {
    private final List<Stroke> strokes = new CopyOnWriteArrayList<>();
    private final Rect bounds = new Rect();
    private Stroke current;
    private Bitmap saveCacheBitmap;
    private float lastX;
    private float lastY;

    private static class Stroke {
        final Path path = new Path();
        final Paint paint;

        Stroke(Paint paint) {
            this.paint = paint;
        }
    }

    public DrawView(Context context) {
        this(context, null);
    }

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEnabled(false);
    }

    /** Removes the last stroke, if any. */
    public void undo() {
        if (!strokes.isEmpty()) {
            strokes.remove(strokes.size() - 1);
            invalidate();
        }
    }

    /**
     * The layer as a bitmap of the view's size, or null when nothing is drawn. Safe to call off
     * the main thread.
     */
    public Bitmap getSaveCacheBitmap() {
        if ((saveCacheBitmap == null && strokes.isEmpty()) || getWidth() == 0 || getHeight() == 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        drawLayer(new Canvas(bitmap), new Rect());
        return bitmap;
    }

    /** Restores a layer saved by getSaveCacheBitmap; it is stretched to the view and drawn under new strokes. */
    public void setSaveCacheBitmap(Bitmap bitmap) {
        saveCacheBitmap = bitmap;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawLayer(canvas, bounds);
    }

    private void drawLayer(Canvas canvas, Rect rect) {
        if (saveCacheBitmap == null && strokes.isEmpty()) {
            return;
        }
        // A layer of its own, so eraser strokes clear this drawing and not what lies beneath it.
        int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        if (saveCacheBitmap != null) {
            rect.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(saveCacheBitmap, null, rect, null);
        }
        for (Stroke stroke : strokes) {
            canvas.drawPath(stroke.path, stroke.paint);
        }
        canvas.restoreToCount(count);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            current = new Stroke(DrawResourceManager.getInstance().createPaint());
            current.path.moveTo(x, y);
            strokes.add(current);
        } else if (current != null) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    current.path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    current.path.lineTo(x, y);
                    current = null;
                    break;
            }
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }
}
