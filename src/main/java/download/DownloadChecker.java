package download;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The single-file downloads that ended well in this run, by url (DownloadManager tells it).
 */
public class DownloadChecker {

    private static final DownloadChecker INSTANCE = new DownloadChecker();
    private final Set<String> downloaded = Collections.synchronizedSet(new HashSet<>());

    public static DownloadChecker getInstance() {
        return INSTANCE;
    }

    void setDownloaded(String url) {
        downloaded.add(url);
    }

    public boolean isDownloaded(String url) {
        return downloaded.contains(url);
    }
}
