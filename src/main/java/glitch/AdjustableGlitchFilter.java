/*
 * Rebuilds the photo pixel by pixel: each pixel keeps its own alpha and green, takes red from the
 * pixel shift steps back along (dx, dy) and blue from the pixel shift steps forward, so progress,
 * which starts at defaultProgress, sets how far the channels part.
 */
package glitch;

import android.graphics.Bitmap;

import filter.Filter;

/**
 * A glitch: the red channel shifted one way and the blue channel the other, along (dx, dy), by up
 * to a twentieth of the photo's longer side at full strength.
 */
public class AdjustableGlitchFilter extends Filter {

    private final int dx;
    private final int dy;
    private final int defaultProgress;

    public AdjustableGlitchFilter(int name, int thumbRes, int dx, int dy, int defaultProgress) {
        super(name, thumbRes, null);
        this.dx = dx;
        this.dy = dy;
        this.defaultProgress = defaultProgress;
        setProgress(defaultProgress);
    }

    public int getDefaultProgress() {
        return defaultProgress;
    }

    @Override
    public Bitmap apply(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // A 1000 x 800 photo at progress 50 gives 1000 / 20 x 0.5 = 25 pixels; a small photo at
        // low progress rounds to 0 and comes back unchanged.
        int shift = Math.round(Math.max(width, height) / 20f * getProgress() / 100f);
        if (shift == 0) {
            return bitmap;
        }
        int[] in = new int[width * height];
        int[] out = new int[width * height];
        bitmap.getPixels(in, 0, width, 0, 0, width, height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int red = in[pixel(x - dx * shift, y - dy * shift, width, height)];
                int blue = in[pixel(x + dx * shift, y + dy * shift, width, height)];
                out[y * width + x] = (in[y * width + x] & 0xFF00FF00) | (red & 0xFF0000) | (blue & 0xFF);
            }
        }
        return Bitmap.createBitmap(out, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int pixel(int x, int y, int width, int height) {
        // Clamps both coordinates to the photo, so a sample past the border repeats the nearest
        // edge pixel instead of leaving the array.
        return Math.min(Math.max(y, 0), height - 1) * width + Math.min(Math.max(x, 0), width - 1);
    }
}
