package font;

import com.lb.library.IoUtil;
import com.prisario.photoeditor.entity.FontEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import download.UrlConfig;
import state.EditStateManager;
import z6.JsonUtils;

/**
 * The fonts of the text page, in the user's order: the app's own font (the system's default
 * typeface), the server's fonts once downloaded and fonts picked from storage. The list is kept in
 * fonts.json beside the downloaded fonts.
 */
public class FontManager {

    private static FontManager instance;
    private final List<FontEntity> fonts = new ArrayList<>();

    private FontManager() {
        try {
            fonts.addAll(Arrays.asList(JsonUtils.fromJson(IoUtil.readString(new FileInputStream(getListFile())), FontEntity[].class)));
        } catch (FileNotFoundException e) {
            // no list saved yet
        }
        if (fonts.isEmpty()) {
            fonts.add(new FontEntity("default", 0, "file:///android_asset/font/default.png", null));
        }
    }

    public static synchronized FontManager getInstance() {
        if (instance == null) {
            instance = new FontManager();
        }
        return instance;
    }

    /**
     * A copy, which the caller may reorder and hand back to saveFonts.
     */
    public synchronized List<FontEntity> getFonts() {
        return new ArrayList<>(fonts);
    }

    public synchronized void saveFonts(List<FontEntity> list) {
        fonts.clear();
        fonts.addAll(list);
        getListFile().getParentFile().mkdirs();
        IoUtil.writeString(JsonUtils.toJson(fonts), getListFile());
    }

    /**
     * Adds the font at the end of the list unless it is there.
     */
    public synchronized void addFont(FontEntity font) {
        if (!fonts.contains(font)) {
            List<FontEntity> list = getFonts();
            list.add(font);
            saveFonts(list);
        }
    }

    /**
     * A server font's archive (its download path) was downloaded: the font joins the list.
     */
    public void onFontDownloaded(String downloadPath) {
        List<FontEntity> serverFonts = EditStateManager.getFonts();
        if (serverFonts != null) {
            for (FontEntity font : serverFonts) {
                if (font.getDownloadPath().equals(downloadPath)) {
                    addFont(font);
                }
            }
        }
    }

    private static File getListFile() {
        return new File(UrlConfig.FONT_PATH, "fonts.json");
    }
}
