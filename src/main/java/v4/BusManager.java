/*
 * Keeps one ContentObserver per registered activity in a map keyed by that activity. register
 * makes an observer that posts to the main looper and hooks it to that activity's resolver;
 * unregister removes the same observer and unhooks it.
 */
package v4;

import android.app.Activity;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells registered screens (OnActivityBusListener) on the main thread when the device's photos
 * change (MediaStore's images).
 */
public class BusManager {

    private static final BusManager INSTANCE = new BusManager();
    private final Map<Activity, ContentObserver> observers = new HashMap<>();

    public static BusManager getInstance() {
        return INSTANCE;
    }

    public <T extends Activity & OnActivityBusListener> void register(final T activity) {
        ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                activity.onDataChange();
            }
        };
        // Passing true also reports changes to uris beneath the images collection, such as a
        // single image's row.
        activity.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
        observers.put(activity, observer);
    }

    public void unregister(Activity activity) {
        // An activity that was never registered yields null here and is left alone.
        ContentObserver observer = observers.remove(activity);
        if (observer != null) {
            activity.getContentResolver().unregisterContentObserver(observer);
        }
    }
}
