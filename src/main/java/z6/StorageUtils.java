package z6;

import android.os.Environment;

public class StorageUtils {

    /**
     * Free bytes on the storage that the pictures are saved to.
     */
    public static long getAvailableSize() {
        return Environment.getExternalStorageDirectory().getUsableSpace();
    }
}
