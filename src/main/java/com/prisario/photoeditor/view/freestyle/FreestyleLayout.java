package com.prisario.photoeditor.view.freestyle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * One photo card of FreeStyleView: where it lies in unit coordinates of the view (centre as parts
 * of width and height, width as a part of the view's width; the height follows the photo),
 * turned by rotation degrees, with a border of the view's colour and ratio.
 */
public class FreestyleLayout {

    private final FreestylePhoto freestylePhoto;
    float centerX;
    float centerY;
    float width;
    float rotation;
    int borderColor;
    int borderRatio;

    public FreestyleLayout(FreestylePhoto freestylePhoto) {
        this.freestylePhoto = freestylePhoto;
    }

    public FreestylePhoto getFreestylePhoto() {
        return freestylePhoto;
    }

    /**
     * The card's photo area in its own coordinates (centre at 0, unturned) on a view of that size;
     * empty before the photo is read.
     */
    RectF getPhotoRect(float viewWidth) {
        Bitmap bitmap = freestylePhoto.getBitmap();
        if (bitmap == null) {
            return new RectF();
        }
        float w = width * viewWidth;
        float h = w * bitmap.getHeight() / bitmap.getWidth();
        return new RectF(-w / 2, -h / 2, w / 2, h / 2);
    }

    /**
     * The border's width, borderRatio 100 being a fifth of the card's width.
     */
    float getBorderWidth(float viewWidth) {
        return width * viewWidth * borderRatio / 500f;
    }

    /**
     * Maps the card's own coordinates to the view's.
     */
    Matrix getMatrix(float viewWidth, float viewHeight) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        matrix.postTranslate(centerX * viewWidth, centerY * viewHeight);
        return matrix;
    }

    /**
     * Whether the view's point (x, y) lies on the card, border included.
     */
    boolean contains(float x, float y, float viewWidth, float viewHeight) {
        Matrix inverse = new Matrix();
        getMatrix(viewWidth, viewHeight).invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        RectF rect = getPhotoRect(viewWidth);
        float border = getBorderWidth(viewWidth);
        rect.inset(-border, -border);
        return rect.contains(point[0], point[1]);
    }

    void draw(Canvas canvas, float viewWidth, float viewHeight, Paint paint) {
        Bitmap bitmap = freestylePhoto.getBitmap();
        if (bitmap == null) {
            return;
        }
        canvas.save();
        canvas.concat(getMatrix(viewWidth, viewHeight));
        RectF rect = getPhotoRect(viewWidth);
        float border = getBorderWidth(viewWidth);
        if (border > 0) {
            paint.setColor(borderColor);
            canvas.drawRect(rect.left - border, rect.top - border, rect.right + border, rect.bottom + border, paint);
        }
        if (freestylePhoto.isFlip()) {
            canvas.scale(-1, 1);
        }
        paint.setAlpha(255);
        canvas.drawBitmap(bitmap, null, rect, paint);
        canvas.restore();
    }
}
