package com.lb.library;

import android.util.Log;

public class LogUtil {

    public static boolean DEBUG = false;

    /**
     * The message may be a String or a Throwable; both are written with the tag.
     */
    public static void error(String tag, Object message) {
        if (message instanceof Throwable) {
            Log.e(tag, String.valueOf(message), (Throwable) message);
        } else {
            Log.e(tag, String.valueOf(message));
        }
    }
}
