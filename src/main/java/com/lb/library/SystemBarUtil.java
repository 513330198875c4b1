package com.lb.library;

import android.app.Activity;
import android.view.View;

public class SystemBarUtil {

    /**
     * Hides the navigation bar (it comes back for a while on a swipe) or shows it again.
     */
    @SuppressWarnings("deprecation")
    public static void setNavigationBarHidden(Activity activity, boolean hidden) {
        View decorView = activity.getWindow().getDecorView();
        int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        int visibility = decorView.getSystemUiVisibility();
        decorView.setSystemUiVisibility(hidden ? visibility | flags : visibility & ~flags);
    }
}
