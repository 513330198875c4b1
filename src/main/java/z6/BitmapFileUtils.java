package z6;

import android.graphics.Bitmap;

import com.lb.library.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapFileUtils {

    /**
     * Writes the bitmap to path in format (its folders made as needed), then recycles it if asked;
     * false when writing fails.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format, boolean recycle) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            LogUtil.error("BitmapFileUtils", e);
            return false;
        } finally {
            if (recycle) {
                bitmap.recycle();
            }
        }
    }
}
