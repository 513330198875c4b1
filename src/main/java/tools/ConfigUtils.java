package tools;

/**
 * Settings of saved pictures.
 */
public class ConfigUtils {

    private static final ConfigUtils INSTANCE = new ConfigUtils();
    /** Width in pixels of a saved picture; its height follows the editor's aspect. */
    private static final int EXPORT_WIDTH = 1080;

    public static ConfigUtils getInstance() {
        return INSTANCE;
    }

    public int getExportWidth() {
        return EXPORT_WIDTH;
    }
}
