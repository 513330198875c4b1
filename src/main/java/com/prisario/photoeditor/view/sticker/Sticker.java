package com.prisario.photoeditor.view.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;

/**
 * A picture or a text laid over the editor. It is drawn in its own box (0, 0, width, height),
 * placed on the StickerView by its matrix (move, scale, rotate and flip).
 */
public abstract class Sticker {

    protected final Matrix matrix = new Matrix();

    public abstract int getWidth();

    public abstract int getHeight();

    /**
     * Draws the content in the sticker's own box; the matrix is already applied.
     */
    protected abstract void drawContent(Canvas canvas);

    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        drawContent(canvas);
        canvas.restore();
    }

    public Matrix getMatrix() {
        return matrix;
    }

    /**
     * Mirrors the sticker left to right about its centre.
     */
    public void flip() {
        matrix.preScale(-1, 1, getWidth() / 2f, getHeight() / 2f);
    }

    /**
     * Whether the view point (x, y) lies on the sticker.
     */
    public boolean contains(float x, float y) {
        PointF p = toSticker(x, y);
        return p.x >= 0 && p.y >= 0 && p.x <= getWidth() && p.y <= getHeight();
    }

    /**
     * The view point of the sticker's own point (x, y).
     */
    public PointF toView(float x, float y) {
        float[] point = {x, y};
        matrix.mapPoints(point);
        return new PointF(point[0], point[1]);
    }

    public PointF toSticker(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return new PointF(point[0], point[1]);
    }

    public PointF getCenter() {
        return toView(getWidth() / 2f, getHeight() / 2f);
    }

    protected float[] getMatrixValues() {
        float[] values = new float[9];
        matrix.getValues(values);
        return values;
    }
}
