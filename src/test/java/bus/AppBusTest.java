/*
 * Checks AppBus delivery under Robolectric. A subscriber gets only events whose type matches its
 * @Subscribe method's parameter. Posts from other threads arrive on the main thread once its
 * looper runs, and unregistering stops delivery.
 */
package bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import event.BgChangeEvent;
import event.FrameUpdateEvent;
import eventbus.Subscribe;

@RunWith(RobolectricTestRunner.class)
public class AppBusTest {

    public static class Subscriber {
        final List<Object> events = new ArrayList<>();
        final List<Thread> threads = new ArrayList<>();

        @Subscribe
        public void onBgChange(BgChangeEvent event) {
            events.add(event);
            threads.add(Thread.currentThread());
        }
    }

    @Test
    public void deliversToMatchingSubscribersOnMainThreadUntilUnregistered() throws Exception {
        Subscriber subscriber = new Subscriber();
        AppBus.getInstance().register(subscriber);
        BgChangeEvent event = new BgChangeEvent();
        AppBus.getInstance().post(event);
        // Subscriber has no handler for FrameUpdateEvent, so this post must not reach it.
        AppBus.getInstance().post(new FrameUpdateEvent());
        assertEquals(1, subscriber.events.size());
        assertSame(event, subscriber.events.get(0));

        Thread worker = new Thread(() -> AppBus.getInstance().post(new BgChangeEvent()));
        worker.start();
        worker.join();
        // The worker has finished, yet its event is still queued for the main looper.
        assertEquals(1, subscriber.events.size());
        // Running the queued work delivers the event, which makes the count 2.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, subscriber.events.size());
        assertEquals(Looper.getMainLooper().getThread(), subscriber.threads.get(1));

        AppBus.getInstance().unregister(subscriber);
        AppBus.getInstance().post(new BgChangeEvent());
        assertEquals(2, subscriber.events.size());
        // This also holds for the first event: it was posted from the test thread and counted
        // right after post returned.
        assertTrue(subscriber.threads.stream().allMatch(t -> t == Looper.getMainLooper().getThread()));
    }
}
