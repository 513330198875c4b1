/*
 * Opens a screen by class, and ends the app by finishing every tracked activity and then the
 * caller.
 */
package com.lb.library;

import android.app.Activity;
import android.content.Intent;

public class AndroidUtil {

    public static void start(Activity activity, Class<?> activityClass) {
        activity.startActivity(new Intent(activity, activityClass));
    }

    /**
     * Ends the app: every open screen is finished.
     */
    public static void end(Activity activity) {
        // getActivities returns a copy, so finishing activities while walking it is allowed.
        for (Activity open : ActivityStack.getInstance().getActivities()) {
            open.finish();
        }
        activity.finish();
    }
}
