package download;

import androidx.fragment.app.FragmentActivity;

import com.lb.library.LogUtil;
import com.lb.library.ThreadHelper;
import com.prisario.photoeditor.dialog.DialogErrorTip;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import listener.DownloadListener;

/**
 * Downloads over HTTP, two at a time. A download is known by its key (the url of a single file, or
 * the name of a group of files); while it runs its state is 1 (waiting) or 2 (downloading), after
 * that 3 when its files are there, else 0. Files are written under a temporary name and renamed
 * when complete, so a file that exists is whole. Progress is reported in hundredths of files:
 * (files done x 100 + percent of the current file, files x 100).
 */
public class DownloadManager {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    private static final Map<String, Task> TASKS = new ConcurrentHashMap<>();

    public static int getState(String url, String savePath) {
        Task task = TASKS.get(url);
        if (task != null) {
            return task.state;
        }
        return new File(savePath).isFile() ? 3 : 0;
    }

    /**
     * The state of a group downloaded into saveFolder, each url to a file named as the url ends.
     */
    public static int getDownloadState(String groupName, String saveFolder, List<String> urls) {
        Task task = TASKS.get(groupName);
        if (task != null) {
            return task.state;
        }
        for (String url : urls) {
            if (!groupFile(saveFolder, url).isFile()) {
                return 0;
            }
        }
        return 3;
    }

    /**
     * Downloads url to savePath. The listener (may be null) hears this download; with
     * notifyRegistry the listeners in DownloadRegistry hear it too. Starting a key that is
     * already running only adds the listener to it.
     */
    public static void startDownload(String url, String savePath, boolean notifyRegistry, DownloadListener listener) {
        start(url, Collections.singletonList(url), Collections.singletonList(new File(savePath)), notifyRegistry, listener);
    }

    /**
     * Downloads a group of files into saveFolder under the key groupName.
     */
    public static void download(String groupName, List<String> urls, String saveFolder, DownloadListener listener) {
        List<File> files = new ArrayList<>();
        for (String url : urls) {
            files.add(groupFile(saveFolder, url));
        }
        start(groupName, new ArrayList<>(urls), files, true, listener);
    }

    public static void showDownloadError(FragmentActivity activity) {
        new DialogErrorTip().show(activity.getSupportFragmentManager(), "download_error");
    }

    private static File groupFile(String saveFolder, String url) {
        return new File(saveFolder, url.substring(url.lastIndexOf('/') + 1));
    }

    private static void start(String key, List<String> urls, List<File> files, boolean notifyRegistry,
                              DownloadListener listener) {
        Task task = TASKS.get(key);
        if (task == null) {
            task = new Task(key, urls, files, notifyRegistry);
            TASKS.put(key, task);
            EXECUTOR.execute(task);
        }
        if (listener != null) {
            task.listeners.add(listener);
        }
    }

    private static class Task implements Runnable {
        final String key;
        final List<String> urls;
        final List<File> files;
        final boolean notifyRegistry;
        /** Touched on the main thread only. */
        final Set<DownloadListener> listeners = new LinkedHashSet<>();
        volatile int state = 1;
        private long lastProgressTime;

        Task(String key, List<String> urls, List<File> files, boolean notifyRegistry) {
            this.key = key;
            this.urls = urls;
            this.files = files;
            this.notifyRegistry = notifyRegistry;
        }

        @Override
        public void run() {
            state = 2;
            ThreadHelper.getInstance().post(() -> {
                for (DownloadListener listener : targets()) {
                    listener.onDownloadStart(key);
                }
            });
            int code = 0;
            for (int i = 0; i < urls.size() && code == 0; i++) {
                code = fetch(i);
            }
            final int endCode = code;
            if (code == 0) {
                DownloadChecker.getInstance().setDownloaded(key);
            }
            ThreadHelper.getInstance().post(() -> {
                TASKS.remove(key);
                for (DownloadListener listener : targets()) {
                    listener.onDownloadEnd(key, endCode);
                }
            });
        }

        private int fetch(int index) {
            File file = files.get(index);
            File temp = new File(file.getPath() + ".tmp");
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(urls.get(index)).openConnection();
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return 2;
                }
                long length = connection.getContentLengthLong();
                file.getParentFile().mkdirs();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                    byte[] buffer = new byte[8192];
                    long read = 0;
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                        read += count;
                        progress(index, length > 0 ? (int) (read * 100 / length) : 0);
                    }
                }
                return temp.renameTo(file) ? 0 : 2;
            } catch (FileNotFoundException e) {
                LogUtil.error("DownloadManager", e);
                return 2;
            } catch (IOException e) {
                LogUtil.error("DownloadManager", e);
                return 1;
            } finally {
                temp.delete();
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        private void progress(int index, int percent) {
            long now = System.currentTimeMillis();
            if (percent < 100 && now - lastProgressTime < 100) {
                return;
            }
            lastProgressTime = now;
            final long current = index * 100L + percent;
            final long total = urls.size() * 100L;
            ThreadHelper.getInstance().post(() -> {
                for (DownloadListener listener : targets()) {
                    listener.onDownloadProgress(key, current, total);
                }
            });
        }

        private Set<DownloadListener> targets() {
            Set<DownloadListener> targets = new LinkedHashSet<>(listeners);
            if (notifyRegistry) {
                targets.addAll(DownloadRegistry.getListeners(key));
            }
            return targets;
        }
    }
}
