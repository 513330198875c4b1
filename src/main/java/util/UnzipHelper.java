package util;

import com.lb.library.IoUtil;
import com.lb.library.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import executor.ThreadPool;

/**
 * Unpacks downloaded archives. An archive is unpacked into a sibling folder that is renamed to the
 * target only when complete, so a folder that exists is always whole. One archive is unpacked at a
 * time, so two extractions into the same folder do not mix.
 */
public class UnzipHelper {

    public interface UnzipCallback {
        /**
         * Called on the worker thread once unpacking ended, whether it succeeded or not.
         */
        void onComplete();
    }

    public static synchronized boolean unzip(String zipPath, String destDir) {
        File dest = new File(destDir);
        File temp = new File(destDir + ".unzip");
        FileUtils.deleteRecursively(temp);
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File file = new File(temp, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    IoUtil.copy(in, out);
                }
            }
        } catch (IOException e) {
            LogUtil.error("UnzipHelper", e);
            FileUtils.deleteRecursively(temp);
            return false;
        }
        FileUtils.deleteRecursively(dest);
        return temp.renameTo(dest);
    }

    public static void unzipAsync(String zipPath, String destDir) {
        unzipAsync(zipPath, destDir, null);
    }

    public static void unzipAsync(final String zipPath, final String destDir, final UnzipCallback callback) {
        ThreadPool.getExecutor().execute(() -> {
            unzip(zipPath, destDir);
            if (callback != null) {
                callback.onComplete();
            }
        });
    }

    /**
     * True when the archive is there and its folder is complete.
     */
    public static boolean isUnzipped(String zipPath, String destDir) {
        return new File(zipPath).isFile() && new File(destDir).isDirectory();
    }
}
