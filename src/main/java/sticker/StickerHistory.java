/*
 * The list is read from the file once, on first use, and each change rewrites the whole file. All
 * public methods lock on the class, so the first read and the writes never interleave. init must
 * be called first, because load and save use file.
 */
package sticker;

import android.content.Context;

import com.lb.library.IoUtil;
import com.prisario.photoeditor.entity.LocalSticker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import z6.JsonUtils;

/**
 * The stickers picked lately, newest first, kept in a file (a JSON list of paths) across runs.
 */
public class StickerHistory {

    private static File file;
    /**
     * Null until the first load; after that the list in memory is what counts, and the file
     * follows it.
     */
    private static List<LocalSticker> stickers;

    public static void init(Context context) {
        file = new File(context.getFilesDir(), "sticker_history");
    }

    /**
     * A copy of the list; a sticker picked again moves to the front.
     */
    public static synchronized List<LocalSticker> getStickers() {
        // A copy is returned so callers can change or iterate it outside the lock without touching
        // the kept list.
        return new ArrayList<>(load());
    }

    public static synchronized void addRecent(String path) {
        LocalSticker sticker = new LocalSticker(path);
        // load runs first so that stickers is set for the add below; an entry equal to the new one
        // is dropped, so one path is kept only once.
        load().remove(sticker);
        // Index 0 keeps the newest first: with [a, b], adding b gives [b, a].
        stickers.add(0, sticker);
        save();
    }

    public static synchronized void removeSticker(LocalSticker sticker) {
        load().remove(sticker);
        save();
    }

    private static List<LocalSticker> load() {
        if (stickers == null) {
            stickers = new ArrayList<>();
            try {
                // A missing file leaves the list empty, as when nothing has been picked yet.
                for (String path : JsonUtils.fromJson(IoUtil.readString(new FileInputStream(file)), String[].class)) {
                    stickers.add(new LocalSticker(path));
                }
            } catch (FileNotFoundException e) {
                // nothing picked yet
            }
        }
        return stickers;
    }

    private static void save() {
        List<String> paths = new ArrayList<>();
        for (LocalSticker sticker : stickers) {
            paths.add(sticker.getPath());
        }
        // The whole list is written every time, as a JSON list of paths.
        IoUtil.writeString(JsonUtils.toJson(paths), file);
    }
}
