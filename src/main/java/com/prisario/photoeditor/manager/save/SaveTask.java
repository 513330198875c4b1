package com.prisario.photoeditor.manager.save;

import android.content.Context;

import com.lb.library.LogUtil;
import com.lb.library.ThreadHelper;

import m5.SaveCallback;

/**
 * One image to save, queued with SaveManager.addTask. Once saved, getSavePath is its file.
 */
public abstract class SaveTask {

    private static final int WAITING = 0, SAVED = 1, FAILED = 2;

    private int state = WAITING;
    private String savePath;
    private SaveCallback callback;

    /**
     * Writes the image and returns its file's path, or null when it could not.
     */
    protected abstract String save(Context context);

    final void run(Context context) {
        String path = null;
        try {
            path = save(context);
        } catch (RuntimeException e) {
            LogUtil.error("SaveTask", e);
        }
        final String result = path;
        ThreadHelper.getInstance().post(() -> {
            savePath = result;
            state = result == null ? FAILED : SAVED;
            notifyCallback();
        });
    }

    public String getSavePath() {
        return savePath;
    }

    /**
     * Told on the main thread when the task ends, or at once if it has; null stops telling.
     */
    public void setCallback(SaveCallback callback) {
        this.callback = callback;
        notifyCallback();
    }

    private void notifyCallback() {
        if (callback != null && state == SAVED) {
            callback.onSaveSuccess();
        } else if (callback != null && state == FAILED) {
            callback.onSaveFailed();
        }
    }
}
