package image;

import android.content.Context;

import java.io.File;

/**
 * Where drafts are kept, and the prefix that makes a path inside the app's assets (a collage
 * template's thumbnail or shape) loadable by ImageLoader.
 */
public class DraftPathUtils {

    public static final String PATH_PREFIX = "file:///android_asset/";
    private static String draftRoot;

    /**
     * Called by the application before any screen opens.
     */
    public static void init(Context context) {
        draftRoot = new File(context.getFilesDir(), "draft").getPath();
    }

    /**
     * The folder of one kind of draft, without a trailing separator.
     */
    public static String getDraftPath(String name) {
        return draftRoot + File.separator + name;
    }
}
