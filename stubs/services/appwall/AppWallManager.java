package appwall;

import android.content.Context;

import observer.AppWallObserver;

/**
 * Stand-in for the app wall, a cross-promotion service that lists other apps: it has no apps, so
 * its count is 0, its data never changes (a listener is never called) and the wall opens nothing.
 */
public class AppWallManager {

    private static final AppWallManager INSTANCE = new AppWallManager();

    public static AppWallManager getInstance() {
        return INSTANCE;
    }

    public void addListener(AppWallObserver.Listener listener) {
    }

    public void removeListener(AppWallObserver.Listener listener) {
    }

    public void openWall(Context context) {
    }

    public int getCount() {
        return 0;
    }
}
