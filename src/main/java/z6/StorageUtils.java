package z6;

import android.os.Environment;
import android.os.StatFs;

public class StorageUtils {

    /**
     * Free bytes on the storage that holds the app's data.
     */
    public static long getAvailableSize() {
        return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
    }
}
