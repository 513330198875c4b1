package download;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import listener.DownloadListener;

/**
 * Listeners that hear downloads they did not start: list cells follow the download of the item
 * they show, screens follow them all. Used on the main thread.
 */
public class DownloadRegistry {

    private static final Map<DownloadListener, String> KEYED = new LinkedHashMap<>();
    private static final List<DownloadListener> ALL = new ArrayList<>();

    /**
     * The listener hears the downloads of this key only; a listener follows one key at a time, so a
     * recycled cell stops hearing its former item.
     */
    public static void register(String key, DownloadListener listener) {
        KEYED.put(listener, key);
    }

    /**
     * The listener hears every download.
     */
    public static void register(DownloadListener listener) {
        if (!ALL.contains(listener)) {
            ALL.add(listener);
        }
    }

    public static void unregister(DownloadListener listener) {
        KEYED.remove(listener);
        ALL.remove(listener);
    }

    public static void clear() {
        KEYED.clear();
        ALL.clear();
    }

    static List<DownloadListener> getListeners(String key) {
        List<DownloadListener> listeners = new ArrayList<>(ALL);
        for (Map.Entry<DownloadListener, String> entry : KEYED.entrySet()) {
            if (entry.getValue().equals(key)) {
                listeners.add(entry.getKey());
            }
        }
        return listeners;
    }
}
