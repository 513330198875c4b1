package com.prisario.update;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the update check: its server cannot be had, so the check finds no update and shows
 * nothing.
 */
public class UpdateManager {

    private static final UpdateManager INSTANCE = new UpdateManager();

    public static UpdateManager getInstance() {
        return INSTANCE;
    }

    public void checkUpdate(Activity activity, Bundle savedInstanceState) {
    }
}
