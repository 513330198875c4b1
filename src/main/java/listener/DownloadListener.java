package listener;

/**
 * Events of one download, on the main thread. The key is the url of a single file or the name of a
 * group of files. End codes: 0 done, 1 the connection or the transfer failed, 2 the server has no
 * such file or it could not be stored.
 */
public interface DownloadListener {

    void onDownloadStart(String key);

    void onDownloadProgress(String key, long current, long total);

    void onDownloadEnd(String key, int code);
}
