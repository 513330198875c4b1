package download;

import android.content.Context;

import java.io.File;

/**
 * Where content comes from and where downloads go.
 */
public class UrlConfig {

    /**
     * The content server, ending with a slash. The system property collage.server overrides the
     * default, the stand-in server on this machine (README: stubs/server).
     */
    public static String BASE_URL = System.getProperty("collage.server", "http://127.0.0.1:8000/");

    /**
     * Local folders, each ending with a separator; set by init.
     */
    public static String BG_FOLDER_PATH;
    public static String STICKER_PATH;
    public static String ICON_PATH;
    public static String FRAME_PATH;
    public static String TEMPLATE_PATH;
    public static String FONT_PATH;
    public static String FILTER_PATH;

    public static void init(Context context) {
        String root = new File(context.getFilesDir(), "download").getPath() + File.separator;
        BG_FOLDER_PATH = root + "background" + File.separator;
        STICKER_PATH = root + "sticker" + File.separator;
        ICON_PATH = root + "icon" + File.separator;
        FRAME_PATH = root + "frame" + File.separator;
        TEMPLATE_PATH = root + "template" + File.separator;
        FONT_PATH = root + "font" + File.separator;
        FILTER_PATH = root + "filter" + File.separator;
    }
}
