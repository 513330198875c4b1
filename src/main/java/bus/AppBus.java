package bus;

import android.os.Looper;

import com.lb.library.ThreadHelper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import eventbus.Subscribe;

/**
 * The app's event bus. A registered object's public @Subscribe methods receive every posted event
 * whose class is their parameter's class, on the main thread.
 */
public class AppBus {

    private static final AppBus INSTANCE = new AppBus();

    private final List<Object> mSubscribers = new ArrayList<>();

    public static AppBus getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Object subscriber) {
        if (!mSubscribers.contains(subscriber)) {
            mSubscribers.add(subscriber);
        }
    }

    public synchronized void unregister(Object subscriber) {
        mSubscribers.remove(subscriber);
    }

    /**
     * Delivers at once on the main thread; from another thread the delivery is posted to it.
     */
    public void post(final Object event) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ThreadHelper.getInstance().post(() -> post(event));
            return;
        }
        List<Object> subscribers;
        synchronized (this) {
            subscribers = new ArrayList<>(mSubscribers);
        }
        for (Object subscriber : subscribers) {
            for (Method method : subscriber.getClass().getMethods()) {
                if (method.isAnnotationPresent(Subscribe.class) && method.getParameterTypes().length == 1
                        && method.getParameterTypes()[0] == event.getClass()) {
                    try {
                        method.setAccessible(true);
                        method.invoke(subscriber, event);
                    } catch (ReflectiveOperationException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }
}
