package v4;

import com.prisario.photoeditor.entity.Photo;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens that want camera results and photo-list changes (OnActivityBusListener), told on
 * the calling thread.
 */
public class BusManager {

    private static final BusManager INSTANCE = new BusManager();
    private final List<OnActivityBusListener> listeners = new ArrayList<>();

    public static BusManager getInstance() {
        return INSTANCE;
    }

    public void register(OnActivityBusListener listener) {
        listeners.add(listener);
    }

    public void unregister(OnActivityBusListener listener) {
        listeners.remove(listener);
    }

    public void onCameraResult(Photo photo) {
        for (OnActivityBusListener listener : new ArrayList<>(listeners)) {
            listener.onCameraResult(photo);
        }
    }

    public void onDataChange() {
        for (OnActivityBusListener listener : new ArrayList<>(listeners)) {
            listener.onDataChange();
        }
    }
}
