package com.lfj.draw;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/**
 * The brush of the drawing layer, shared by the DrawView and the menu that sets it: colour, size
 * (stroke width in the view's pixels) and eraser mode. release() drops it, so the next editor
 * starts with the default brush.
 */
public class DrawResourceManager {
    private static DrawResourceManager instance;

    private int color = Color.RED;
    private float size = 12f;
    private boolean eraser;

    public static synchronized DrawResourceManager getInstance() {
        if (instance == null) {
            instance = new DrawResourceManager();
        }
        return instance;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public void setEraser(boolean eraser) {
        this.eraser = eraser;
    }

    /** A paint for a new stroke with the current brush; an eraser stroke clears what lies under it. */
    Paint createPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(size);
        paint.setColor(color);
        if (eraser) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
        return paint;
    }

    public void release() {
        synchronized (DrawResourceManager.class) {
            instance = null;
        }
    }
}
