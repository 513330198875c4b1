package filter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * A photo filter: a colour matrix laid over the pixels on the CPU with a strength (progress, 0 none
 * to 100 full). Without a matrix it leaves the photo as it is (FilterConfig's default filter).
 * Filters are shared by the editors, so two are equal only when they are the same one.
 */
public class Filter {

    private final int name;
    private final int thumbRes;
    private final float[] matrix;
    private int progress = 100;

    /**
     * name: a string resource; matrix: the 4 x 5 colour matrix at full strength, or null.
     */
    public Filter(int name, int thumbRes, float[] matrix) {
        this.name = name;
        this.thumbRes = thumbRes;
        this.matrix = matrix;
    }

    public int getName() {
        return name;
    }

    public int getThumbRes() {
        return thumbRes;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * The colour matrix at the filter's strength, or null when the filter changes nothing.
     */
    public ColorMatrix getColorMatrix() {
        float[] full = getMatrix();
        if (full == null) {
            return null;
        }
        ColorMatrix colorMatrix = new ColorMatrix();
        float[] values = colorMatrix.getArray();
        for (int i = 0; i < values.length; i++) {
            values[i] += (full[i] - values[i]) * progress / 100f;
        }
        return colorMatrix;
    }

    /**
     * The bitmap with the filter at its strength, as a new bitmap; the same bitmap when the filter
     * changes nothing.
     */
    public Bitmap apply(Bitmap bitmap) {
        ColorMatrix colorMatrix = getColorMatrix();
        if (colorMatrix == null) {
            return bitmap;
        }
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        new Canvas(result).drawBitmap(bitmap, 0, 0, paint);
        return result;
    }

    protected float[] getMatrix() {
        return matrix;
    }
}
