/*
 * Robolectric tests of the home screen. start() clears the static content beans and the click
 * guard, then launches MainActivity. Tests that need the server's sections first start a
 * StubServer, which tearDown stops. Helpers find rows, click past the guard and read back the
 * started intent, while StubServer.await polls until sections loaded in the background show images
 * or rows. Each test covers one path: sections shown or absent, each entry's screen and picker
 * settings, collage tiles, the frame download and cards, and the exit dialog.
 */
package com.prisario.collagemakegrid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.collagemakegrid.R;
import com.prisario.collagemakegrid.adapter.HomeFeatureLayoutAdapter;
import com.prisario.collagemakegrid.adapter.HomeFrameAdapter;
import com.prisario.collagemakegrid.adapter.HomeLoveLayoutAdapter;
import com.prisario.photoeditor.Clicks;
import com.prisario.photoeditor.StubServer;
import com.prisario.photoeditor.activity.DraftActivity;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.activity.ShopDetailsActivity;
import com.prisario.photoeditor.activity.ShopNewActivity;
import com.prisario.photoeditor.dialog.DialogsTest;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.entity.TemplateBean;
import com.prisario.photoeditor.manager.FilterManager;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.view.collage.template.Template;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import bus.AppBus;
import download.DownloadManager;
import event.TemplateUpdateEvent;
import state.EditStateManager;
import viewutils.ViewBitmapUtils;
import z6.JsonUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    private StubServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    /** The home screen as the launcher starts it, with no content list read and no click yet (a fresh start). */
    private static MainActivity start() throws Exception {
        // Each listed static field of EditStateManager is set to null by reflection, so content
        // read by an earlier test cannot carry over. A renamed field makes getDeclaredField throw.
        for (String name : new String[]{"stickerBean", "backgroundBean", "templateBean", "frameBean"}) {
            Field field = EditStateManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        Clicks.resetGuard();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() takes the activity through create, start and resume, as a real launch would.
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    private static boolean shows(ImageView image) {
        return image != null && image.getDrawable() != null;
    }

    /** The view with that id in the list's row at position, once the row shows. */
    private static View row(MainActivity home, int listId, int position, int id) {
        RecyclerView list = home.findViewById(listId);
        // A row that is not yet laid out has no holder, so this returns null and callers such as
        // await keep polling.
        RecyclerView.ViewHolder holder = list == null ? null : list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView.findViewById(id);
    }

    /** Clicks the view (past the double-click guard) and returns what it started. */
    private static ShadowActivity.IntentForResult click(Activity activity, View view) {
        // Moving the clock on by a second keeps clicks made close together in one test from being
        // taken as a double click.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when the click started nothing, which the frame download check relies on.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private static PhotoSelectParams picker(ShadowActivity.IntentForResult started) {
        assertEquals(PhotoSelectActivity.class.getName(), started.intent.getComponent().getClassName());
        // The picker's settings travel as a parcelable extra under EXTRA_SELECT_PARAMS.
        return started.intent.getParcelableExtra(PhotoSelectActivity.EXTRA_SELECT_PARAMS);
    }

    @Test
    public void startShowsEntriesAndTheServersSections() throws Exception {
        server = new StubServer();
        MainActivity home = start();
        for (int id : new int[]{R.id.edit_card, R.id.edit, R.id.collage, R.id.freestyle, R.id.stitch, R.id.multi_fit, R.id.template, R.id.draft, R.id.shop}) {
            assertTrue(home.findViewById(id).isShown());
        }
        // a tile draws its mark at its bottom-right corner over its colour
        Bitmap tile = ViewBitmapUtils.createBitmap(home.findViewById(R.id.collage));
        // The pixel two in from the bottom-right corner must be exactly this opaque colour.
        assertEquals(0xFFAD1457, tile.getPixel(tile.getWidth() - 2, tile.getHeight() - 2));
        // The sections load in the background, so this polls until every listed image has a
        // drawable and each list's first row shows.
        StubServer.await(() -> shows(home.findViewById(R.id.template_push_image)) && shows(home.findViewById(R.id.sticker_image))
                && shows(home.findViewById(R.id.background_image)) && shows((ImageView) row(home, R.id.template_list, 0, R.id.iv_preview))
                && shows((ImageView) row(home, R.id.frame_list, 0, R.id.iv_preview))
                && shows((ImageView) row(home, R.id.feature_collage_list, 0, R.id.iv_layout))
                && shows((ImageView) row(home, R.id.love_collage_list, 0, R.id.iv_layout)));

        // a list whose top type has only templates narrower than 3:4 leaves nothing to push
        Field templates = EditStateManager.class.getDeclaredField("templateBean");
        templates.setAccessible(true);
        String json = new String(Files.readAllBytes(Paths.get("stubs/server/template.json")), StandardCharsets.UTF_8);
        // The stub's JSON text is edited before parsing, turning each "priority": 1 into 3. This
        // only matches while the file spells it with exactly that spacing.
        templates.set(null, JsonUtils.fromJson(json.replace("\"priority\": 1", "\"priority\": 3"), TemplateBean.class));
        // The event is what makes the home screen react to the swapped bean, and idling lets the
        // queued work finish before the check.
        AppBus.getInstance().post(new TemplateUpdateEvent());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(home.findViewById(R.id.template_push_layout).isShown());
    }

    @Test
    public void startWithTheServerDownShowsOnlyTheCollageLists() throws Exception {
        // A server started and stopped at once leaves the home screen with a server that does not
        // answer.
        new StubServer().stop();
        MainActivity home = start();
        StubServer.await(() -> row(home, R.id.feature_collage_list, 0, R.id.iv_layout) != null && row(home, R.id.love_collage_list, 0, R.id.iv_layout) != null);
        // The wait and idle give the failed requests time to finish, so the null checks below are
        // not passed merely because loading is still under way.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : new int[]{R.id.template_push_layout, R.id.sticker_layout, R.id.template_layout, R.id.frame_layout, R.id.background_layout}) {
            // The sections are absent from the view tree, not merely hidden.
            assertNull(home.findViewById(id));
        }
    }

    @Test
    public void eachEntryReachesItsScreen() throws Exception {
        MainActivity home = start();
        // Each row is {entry id, expected mode, expected max count}. For example, the collage
        // entry must open the picker in mode 1 with up to 18 photos.
        int[][] pickers = {{R.id.edit, 0, 1}, {R.id.edit_card, 0, 1}, {R.id.collage, 1, 18}, {R.id.freestyle, 2, 9}, {R.id.stitch, 3, 16}, {R.id.multi_fit, 4, 9}};
        for (int[] entry : pickers) {
            PhotoSelectParams params = picker(click(home, home.findViewById(entry[0])));
            assertEquals(entry[1], params.getMode());
            assertEquals(entry[2], params.getMaxCount());
            // Every entry except multi_fit enables the camera.
            assertEquals(entry[0] != R.id.multi_fit, params.isEnableCamera());
        }
        Intent template = click(home, home.findViewById(R.id.template)).intent;
        assertEquals("com.prisario.photoeditor.activity.TemplateActivity", template.getComponent().getClassName());
        assertEquals(0, template.getIntExtra(FilterManager.EXTRA_TAB_INDEX, -1));
        assertEquals(DraftActivity.class.getName(), click(home, home.findViewById(R.id.draft)).intent.getComponent().getClassName());
        assertEquals(ShopNewActivity.class.getName(), click(home, home.findViewById(R.id.shop)).intent.getComponent().getClassName());

        // The toolbar's navigation icon on the home screen opens SettingActivity, and the same
        // icon in settings finishes it.
        Intent setting = click(home, navigation(home)).intent;
        assertEquals(SettingActivity.class.getName(), setting.getComponent().getClassName());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, setting).setup().get();
        navigation(settings).performClick();
        assertTrue(settings.isFinishing());
    }

    /** The navigation icon of the screen's toolbar. */
    private static View navigation(Activity activity) {
        ViewGroup toolbar = activity.findViewById(R.id.toolbar);
        // Returns the toolbar's first ImageButton child, or null if it has none.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void collageTilesOpenThePickerWithTheirTemplate() throws Exception {
        MainActivity home = start();
        StubServer.await(() -> row(home, R.id.feature_collage_list, 0, R.id.iv_layout) != null && row(home, R.id.love_collage_list, 0, R.id.iv_layout) != null);
        RecyclerView love = home.findViewById(R.id.love_collage_list);
        Map<Integer, Integer> perCount = new HashMap<>();
        HashSet<Object> distinct = new HashSet<>();
        for (Object item : ((HomeLoveLayoutAdapter) love.getAdapter()).items) {
            // Amounts above 7 share one bucket, and each bucket may hold at most two templates.
            // For example, a third template with an amount of 4 would fail the check.
            int count = Math.min(7, ((Template) item).getAmount());
            perCount.merge(count, 1, Integer::sum);
            assertTrue(perCount.get(count) <= 2);
            distinct.add(item);
        }
        assertEquals(12, distinct.size());
        for (int listId : new int[]{R.id.feature_collage_list, R.id.love_collage_list}) {
            Template template = (Template) listItem(home, listId);
            PhotoSelectParams params = picker(click(home, ((RecyclerView) home.findViewById(listId)).findViewHolderForAdapterPosition(0).itemView));
            // A tile opens the picker in mode -1, for exactly its template's number of photos,
            // carrying that template.
            assertEquals(-1, params.getMode());
            assertEquals(template.getAmount(), params.getMaxCount());
            assertEquals(template.getThumbPath(), params.getTemplate().getThumbPath());
        }
    }

    private static Object listItem(MainActivity home, int listId) {
        RecyclerView.Adapter adapter = ((RecyclerView) home.findViewById(listId)).getAdapter();
        // The two collage lists use different adapter types, so the first item is read from
        // whichever one the list holds.
        return adapter instanceof HomeLoveLayoutAdapter
                ? ((HomeLoveLayoutAdapter) adapter).items.get(0)
                : ((HomeFeatureLayoutAdapter) adapter).items.get(0);
    }

    @Test
    public void frameDownloadsThenOpensThePickerAndCardsOpenTheirGroup() throws Exception {
        server = new StubServer();
        MainActivity home = start();
        StubServer.await(() -> shows((ImageView) row(home, R.id.frame_list, 0, R.id.iv_preview)) && shows(home.findViewById(R.id.sticker_image))
                && shows(home.findViewById(R.id.background_image)));
        RecyclerView frames = home.findViewById(R.id.frame_list);
        View frame = frames.findViewHolderForAdapterPosition(0).itemView;
        FrameBean.Frame first = (FrameBean.Frame) ((HomeFrameAdapter) frames.getAdapter()).items.get(0);
        // The first click on a frame that is not yet downloaded must start no activity, and that
        // click runs inside the download check for frame_download.
        DialogsTest.assertDownloadShownUntilDone(home, server, "frame_download", () -> assertNull(click(home, frame)));
        // Polls until DownloadManager.getState reports 3 for the frame's download and save paths;
        // only then does a second click open the picker with the frame.
        StubServer.await(() -> DownloadManager.getState(first.getDownloadPath(), first.getSavePath()) == 3);
        assertNotNull(picker(click(home, frame)).getFrame());

        // Each row is {card id, expected request code, expected resource type}.
        int[][] cards = {{R.id.sticker_image, 38, 1}, {R.id.background_image, 39, 0}};
        for (int[] card : cards) {
            ShadowActivity.IntentForResult details = click(home, home.findViewById(card[0]));
            assertEquals(ShopDetailsActivity.class.getName(), details.intent.getComponent().getClassName());
            assertEquals(card[1], details.requestCode);
            String group = ((ResourceBean.GroupBean) details.intent.getParcelableExtra("key_group_bean")).getGroup_name();
            // Answers the details screen with RESULT_OK and a key_use_group that names the same
            // group. The home screen must then open the picker for that group's resources, with up
            // to 18 photos.
            shadowOf(home).receiveResult(details.intent, Activity.RESULT_OK, new Intent().putExtra("key_use_group", group));
            PhotoSelectParams params = picker(shadowOf(home).getNextStartedActivityForResult());
            assertEquals(card[2], params.getResourceType());
            assertEquals(group, params.getResourceGroup());
            assertEquals(18, params.getMaxCount());
        }
    }

    @Test
    public void backAsksAndConfirmEndsTheApp() throws Exception {
        MainActivity home = start();
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Back alone does not finish the activity; it shows the dialog tagged "exit".
        assertFalse(home.isFinishing());
        DialogFragment exit = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("exit");
        assertEquals(home.getString(R.string.exit_app_title), ((TextView) exit.getDialog().findViewById(R.id.dialog_exit_title)).getText().toString());
        // The exit dialog shows its title, with the message view gone.
        assertEquals(View.GONE, exit.getDialog().findViewById(R.id.dialog_exit_message).getVisibility());
        exit.getDialog().findViewById(R.id.dialog_exit_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming in the dialog is what finishes the activity.
        assertTrue(home.isFinishing());
    }
}
