package com.lb.library;

import android.os.SystemClock;

/**
 * Drops a second click that follows the previous accepted one too quickly.
 */
public class ClickGuard {

    private static final long INTERVAL = 500;

    private static long sLastClickTime;

    public static boolean canClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - sLastClickTime < INTERVAL) {
            return false;
        }
        sLastClickTime = now;
        return true;
    }
}
