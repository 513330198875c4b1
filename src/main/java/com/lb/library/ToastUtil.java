/*
 * Shows a toast with a string resource. The two-argument forms show a short toast, and showSuccess
 * shows the same toast as a plain show.
 */
package com.lb.library;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void show(Context context, int resId) {
        show(context, resId, Toast.LENGTH_SHORT);
    }

    /**
     * Any duration other than Toast.LENGTH_LONG shows a short toast.
     */
    public static void show(Context context, int resId, int duration) {
        Toast.makeText(context, resId, duration).show();
    }

    public static void showSuccess(Context context, int resId) {
        show(context, resId);
    }
}
