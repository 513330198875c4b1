package observer;

/**
 * Stand-in for the app wall's observer (the app wall is a cross-promotion service): only the
 * listener that a view registers with AppWallManager.
 */
public interface AppWallObserver {

    interface Listener {
        void onDataChanged();
    }
}
