package v4;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Image file suffixes: the first is the one images and drafts are saved with.
 */
public class MediaUtils {

    public static final String[] SUFFIXES = {".jpg", ".png"};

    /**
     * The file behind a picked image's uri (a file uri, or the media store's data column), or
     * null.
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
