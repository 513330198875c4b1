/*
 * One handler bound to the main looper queues each posted runnable to run later on the main
 * thread, even when it is posted from the main thread.
 */
package com.lb.library;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public class ThreadHelper {

    private static final ThreadHelper INSTANCE = new ThreadHelper();

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static ThreadHelper getInstance() {
        return INSTANCE;
    }

    public void post(Runnable runnable) {
        mHandler.post(runnable);
    }
}
