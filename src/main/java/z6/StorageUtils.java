package z6;

import android.os.Environment;

public class StorageUtils {

    /**
     * Free bytes on the storage that holds the app's data.
     */
    public static long getAvailableSize() {
        return Environment.getDataDirectory().getUsableSpace();
    }
}
