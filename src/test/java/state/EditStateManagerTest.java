/*
 * Checks that EditStateManager fetches the sticker, background, template and frame lists from a
 * StubServer, announces each on AppBus and keeps them once the server is gone. The subscriber is
 * registered before the requests so it sees all four update events. The server is then stopped and
 * the same four requests repeated, showing that failed requests post no event and replace no list.
 */
package state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.prisario.photoeditor.StubServer;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.entity.TemplateBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import bus.AppBus;
import event.BackgroundUpdateEvent;
import event.FrameUpdateEvent;
import event.StickerUpdateEvent;
import event.TemplateUpdateEvent;
import eventbus.Subscribe;

@RunWith(RobolectricTestRunner.class)
public class EditStateManagerTest {

    public static class Subscriber {
        final List<Object> events = new ArrayList<>();

        @Subscribe
        public void onSticker(StickerUpdateEvent event) {
            events.add(event);
        }

        @Subscribe
        public void onBackground(BackgroundUpdateEvent event) {
            events.add(event);
        }

        @Subscribe
        public void onTemplate(TemplateUpdateEvent event) {
            events.add(event);
        }

        @Subscribe
        public void onFrame(FrameUpdateEvent event) {
            events.add(event);
        }
    }

    private static void requestAll() {
        EditStateManager.requestStickers();
        EditStateManager.requestBackgrounds();
        EditStateManager.requestTemplates();
        EditStateManager.requestFrames();
    }

    @Test
    public void listsArriveWithTheirEventsAndStayWhenTheServerIsDown() throws Exception {
        Subscriber subscriber = new Subscriber();
        AppBus.getInstance().register(subscriber);
        StubServer server = new StubServer();
        requestAll();
        // Four events, one per list, mark that every request has finished.
        StubServer.await(() -> subscriber.events.size() == 4);
        server.stop();
        ResourceBean stickers = EditStateManager.getStickerBean();
        ResourceBean backgrounds = EditStateManager.getBackgroundBean();
        TemplateBean templates = EditStateManager.getTemplateBean();
        FrameBean frames = EditStateManager.getFrameBean();
        // The expected names, counts and path come from the data the StubServer serves.
        assertTrue(stickers.getStickers().size() >= 2);
        assertEquals("hearts", stickers.getStickers().get(0).getGroup_name());
        assertTrue(backgrounds.getBackgrounds().size() >= 2);
        assertEquals("classic", frames.getTypes().get(0).getType());
        assertTrue(templates.getTemplates().get(0).getDownloadPath().endsWith("template/birthday_1.zip"));

        subscriber.events.clear();
        requestAll();
        // The sleep gives the failing requests a second of real time; idle() then delivers
        // anything they posted to the main looper before the events are checked.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(subscriber.events.isEmpty());
        // assertSame shows each cached bean is still the very same object after the failed
        // requests.
        assertSame(stickers, EditStateManager.getStickerBean());
        assertSame(backgrounds, EditStateManager.getBackgroundBean());
        assertSame(templates, EditStateManager.getTemplateBean());
        assertSame(frames, EditStateManager.getFrameBean());
        AppBus.getInstance().unregister(subscriber);
    }
}
