/*
 * Robolectric tests of the template list and the poster editor, served by a StubServer. Before
 * each test the server starts and the template list is loaded into EditStateManager, where
 * template looks entries up by folder name. openList opens the list as FilterManager does;
 * openPoster writes one coloured PNG per requested colour into a temporary folder, exposes it
 * through MediaStoreStandIn, opens the list with a template, follows it into the photo picker,
 * picks every photo and builds the resulting poster screen. The tests check tab filtering and
 * download before picking, where each photo lands on the poster, that added stickers and text
 * change the saved image, and that a failed download keeps the list open.
 */
package com.prisario.photoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.prisario.collagemakegrid.R;
import com.prisario.collagemakegrid.app.AppGoHomeDelegate;
import com.prisario.collagemakegrid.app.AppGoShareDelegate;
import com.prisario.photoeditor.StubServer;
import com.prisario.photoeditor.entity.TemplateBean;
import com.prisario.photoeditor.manager.FilterManager;
import com.prisario.photoeditor.manager.PhotoSaveListener;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.manager.params.PosterParams;
import com.prisario.photoeditor.manager.save.SaveManager;
import com.prisario.photoeditor.manager.save.SaveTask;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.prisario.photoeditor.view.sticker.TextSticker;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import mediastore.MediaStoreStandIn;
import state.EditStateManager;
import util.FileUtils;
import viewutils.ViewBitmapUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TemplateActivityTest {

    /** The template image's colour around the cells (stubs/server/template/*.zip). */
    private static final int TEMPLATE_COLOR = Color.rgb(255, 112, 67);

    /**
     * A fresh folder for each test, removed afterwards; it holds the photos the picker lists.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer();
        // Templates are requested and awaited here because template and the tests read
        // EditStateManager's template bean.
        EditStateManager.requestTemplates();
        StubServer.await(() -> EditStateManager.getTemplateBean() != null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static PosterParams params() {
        // Every screen opened here gets a save listener and share and home delegates, so saving
        // leads on to the share screen, as save checks.
        return new PosterParams().setSaveListener(new PhotoSaveListener()).setShareDelegate(new AppGoShareDelegate()).setHomeDelegate(new AppGoHomeDelegate());
    }

    /** The template list opened as the home screen's template button opens it. */
    private TemplateActivity openList(int tabIndex) {
        // A plain activity acts as the caller; openTemplate only records the start intent, and the
        // list is built from it.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        FilterManager.openTemplate(home, tabIndex, 0, params());
        return Robolectric.buildActivity(TemplateActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private static RecyclerView list(TemplateActivity activity) {
        RecyclerView list = activity.findViewById(R.id.template_list);
        // The list is measured and laid out by hand so its rows get holders without the activity
        // being made visible; a raw 1000 is a measure spec in UNSPECIFIED mode with size 1000.
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        return list;
    }

    private static TemplateBean.Template template(String name) {
        for (TemplateBean.Template template : EditStateManager.getTemplateBean().getTemplates()) {
            // Matching on the end of the unzip path finds a template by its folder name, such as
            // "travel_1"; no match fails with that name.
            if (template.getUnzipPath().endsWith(name)) {
                return template;
            }
        }
        throw new AssertionError(name);
    }

    /**
     * The poster of a template opened as the home screen's push card opens it, with a
     * photo of each colour chosen in the picker.
     */
    private TemplateActivity openPoster(String name, int... colors) throws Exception {
        TemplateBean.Template template = template(name);
        for (int i = 0; i < colors.length; i++) {
            // Each photo is a 30 × 20 bitmap of one colour, saved as PNG.
            Bitmap bitmap = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colors[i]);
            File file = folder.newFile("photo" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Distinct modification times give the photos a fixed order by date: photo0 at
            // 1,000,000,000 ms, photo1 10,000 ms earlier, and so on.
            file.setLastModified(1_000_000_000L - i * 10_000L);
        }
        // MediaStoreStandIn is registered under MediaStore.AUTHORITY over the temporary folder,
        // and READ_MEDIA_IMAGES is granted so the picker may query it.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY).setFolder(folder.getRoot());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        TemplateActivity.openActivity(home, 0, params().setTemplate(template));
        TemplateActivity list = Robolectric.buildActivity(TemplateActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Given a template in its params, the list goes on to start the picker by itself; the wait
        // covers that.
        StubServer.await(() -> shadowOf(list).peekNextStartedActivity() != null);
        PhotoSelectActivity picker = Robolectric.buildActivity(PhotoSelectActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        RecyclerView grid = picker.findViewById(R.id.photo_select_grid);
        // The grid holds one child more than there are photos, and positions 1 to n are the ones
        // tapped, in order.
        StubServer.await(() -> grid.getChildCount() == colors.length + 1);
        for (int i = 1; i <= colors.length; i++) {
            grid.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        picker.findViewById(R.id.photo_select_done).performClick();
        // visible() attaches the poster screen and gives it a real size, which rendering its views
        // into bitmaps needs.
        return Robolectric.buildActivity(TemplateActivity.class, shadowOf(picker).getNextStartedActivity()).setup().visible().get();
    }

    @Test
    public void theTabListsItsTypeAndATapDownloadsThenAsksForPhotos() throws Exception {
        // Removing the unzipped folder and the downloaded file of travel_1 means the tap must
        // download it again.
        FileUtils.deleteRecursively(new File(template("travel_1").getUnzipPath()));
        new File(template("travel_1").getSavePath()).delete();
        TemplateActivity activity = openList(1);
        assertEquals(1, ((TabLayout) activity.findViewById(R.id.template_tabs)).getSelectedTabPosition());
        RecyclerView list = list(activity);
        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        StubServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoSelectActivity.class.getName(), picker.getComponent().getClassName());
        // The picker is asked for at most one photo and carries the template of type travel.
        assertEquals(1, ((PhotoSelectParams) picker.getParcelableExtra(PhotoSelectActivity.EXTRA_SELECT_PARAMS)).getMaxCount());
        assertEquals("travel", ((PosterParams) picker.getParcelableExtra(EditorParams.EXTRA_PARAMS)).getTemplate().getType());
    }

    @Test
    public void thePosterHasEachPhotoInItsCellUnderTheTemplate() throws Exception {
        TemplateActivity activity = openPoster("birthday_1", Color.RED, Color.BLUE);
        Bitmap poster = ViewBitmapUtils.createBitmap(activity.findViewById(R.id.poster_view));
        // Checks a 3:4 width-to-height ratio with a tolerance of one width: at width 750 a height
        // of 1002 gives 300600 against 300000, a gap of 600, which passes.
        assertEquals(300 * poster.getHeight(), 400 * poster.getWidth(), poster.getWidth());
        // Points in the middle column at 105/400 and 295/400 of the height fall in the two cells,
        // on a 400-high poster y = 105 and y = 295; the centre and the corner near (2, 2) show the
        // template's own colour.
        assertEquals(Color.RED, poster.getPixel(poster.getWidth() / 2, poster.getHeight() * 105 / 400));
        assertEquals(Color.BLUE, poster.getPixel(poster.getWidth() / 2, poster.getHeight() * 295 / 400));
        assertEquals(TEMPLATE_COLOR, poster.getPixel(poster.getWidth() / 2, poster.getHeight() / 2));
        assertEquals(TEMPLATE_COLOR, poster.getPixel(2, 2));
    }

    /** Saves the poster: the share screen opens, and the saved image at the export width is returned. */
    private static Bitmap save(TemplateActivity activity) throws Exception {
        // The share screen starts at once on save, but the file is written later, so the test
        // waits for the save path.
        activity.findViewById(R.id.edit_save).performClick();
        assertEquals(ShareActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        SaveTask task = SaveManager.getInstance().getLastTask();
        StubServer.await(() -> task.getSavePath() != null);
        Bitmap saved = BitmapFactory.decodeFile(task.getSavePath());
        // The saved size is fixed at 1080 × 2160, whatever size the poster view has on screen.
        assertEquals(1080, saved.getWidth());
        assertEquals(2160, saved.getHeight());
        return saved;
    }

    @Test
    public void textAndAStickerAddedOnThePosterAreSaved() throws Exception {
        TemplateActivity activity = openPoster("travel_1", Color.RED);
        StickerView stickerView = activity.findViewById(R.id.sticker_view);
        // A plain save first gives the baseline that each later save is compared against with
        // sameAs.
        Bitmap plain = save(activity);

        activity.findViewById(R.id.poster_sticker).performClick();
        // Idling runs the posted work that sets up the sticker panel and its pager.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager2 pager = activity.findViewById(R.id.view_pager);
        StubServer.await(() -> pager.getAdapter().getItemCount() > 2);
        // Page 2 of the sticker pager holds the local stickers; tapping its first row adds exactly
        // one sticker.
        pager.setCurrentItem(2, false);
        StubServer.await(() -> {
            RecyclerView stickers = activity.findViewById(R.id.local_recycler_view);
            return stickers != null && stickers.getChildCount() > 0;
        });
        ((RecyclerView) activity.findViewById(R.id.local_recycler_view)).getChildAt(0).performClick();
        StubServer.await(() -> stickerView.getStickerCount() == 1);
        Bitmap withSticker = save(activity);
        assertFalse(plain.sameAs(withSticker));

        activity.findViewById(R.id.poster_text).performClick();
        ((EditText) activity.findViewById(R.id.et_edit_layout)).setText("Hello");
        activity.findViewById(R.id.iv_edit_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Hello", ((TextSticker) stickerView.getCurrentSticker()).getText());
        assertFalse(withSticker.sameAs(save(activity)));
    }

    @Test
    public void aFailedDownloadShowsTheErrorTipAndStaysOnTheList() throws Exception {
        // The saved file and unzipped folder of birthday_2, row 1 of tab 0, are deleted so the tap
        // needs a download; the server stops only after the list is built.
        new File(template("birthday_2").getSavePath()).delete();
        FileUtils.deleteRecursively(new File(template("birthday_2").getUnzipPath()));
        TemplateActivity activity = openList(0);
        server.stop();
        list(activity).findViewHolderForAdapterPosition(1).itemView.performClick();
        StubServer.await(() -> activity.getSupportFragmentManager().findFragmentByTag("download_error") != null);
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
