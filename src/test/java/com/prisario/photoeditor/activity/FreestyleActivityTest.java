/*
 * Drives the freestyle editor under Robolectric: photo placement, shuffle and templates, moving
 * and pinching by touch, ratio and border, stickers and text, saving, drafts and cropping. Each
 * test opens the editor from FreestyleParams in an Intent and waits until every FreestylePhoto has
 * a bitmap. It then acts through the bottom navigation, menu lists and hand-built MotionEvents,
 * and checks pixels of rendered bitmaps or the view's state. click moves the looper a second on
 * before each click so ClickGuard lets it through, and the guard's static time is reset around
 * each test. Tests that load server content run a StubServer for their whole length.
 */
package com.prisario.photoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.widget.EditText;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.lfj.common.SoftKeyBoardListener;
import com.lfj.crop.CropActivity;
import com.lfj.draw.DrawView;
import com.prisario.photoeditor.dialog.DialogExit;
import com.prisario.photoeditor.manager.save.SaveManager;
import com.prisario.photoeditor.manager.save.SaveTask;
import com.prisario.photoeditor.model.draft.DraftEntity;
import com.prisario.photoeditor.model.draft.DraftManager;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.prisario.photoeditor.view.sticker.TextSticker;

import com.lfj.common.view.navigation.NavigationLayout;
import com.prisario.collagemakegrid.R;
import com.prisario.collagemakegrid.activity.MainActivity;
import com.prisario.photoeditor.Clicks;
import com.prisario.photoeditor.StubServer;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.manager.params.FreestyleParams;
import com.prisario.photoeditor.view.freestyle.FreeStyleView;
import com.prisario.photoeditor.view.freestyle.FreestylePhoto;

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
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import tools.ConfigUtils;
import viewutils.ViewBitmapUtils;

/**
 * Native graphics mode gives real pixels, encoding and sameAs, which the render and export checks
 * rely on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FreestyleActivityTest {

    /**
     * Photo i takes COLORS[i], so at most four photos can be made.
     */
    private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** ClickGuard's last click is static: our clock (moved on by clicks) must not hold up the next test's. */
    @Before
    @After
    public void resetClickGuard() throws Exception {
        Clicks.resetGuard();
    }

    /** Photos of COLORS, 40 by 40. */
    private List<Photo> photos(int count) throws Exception {
        List<Photo> photos = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Square 40 by 40 photos, so templates lay them out evenly.
            Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(COLORS[i]);
            File file = folder.newFile();
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the colours stay exact for the quarter and export checks.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Photo photo = new Photo();
            photo.setData(file.getPath());
            photos.add(photo);
        }
        return photos;
    }

    /** The editor opened as FilterManager.openFreestyle opens it, its photos drawn. */
    private static FreestyleActivity open(FreestyleParams params) {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), FreestyleActivity.class.getName())
                .putExtra(EditorParams.EXTRA_PARAMS, params);
        FreestyleActivity activity = Robolectric.buildActivity(FreestyleActivity.class, intent).setup().get();
        // The first idle runs work posted during setup before the wait starts.
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            List<FreestylePhoto> photos = activity.mFreeStyleView.getFreestylePhotos();
            // Bitmaps decode after setup; idling inside the condition lets their results land. An
            // empty list does not count as loaded, and neither does any null bitmap.
            return !photos.isEmpty() && photos.stream().allMatch(photo -> photo.getBitmap() != null);
        });
        return activity;
    }

    private static Bitmap render(FreestyleActivity activity) {
        return ViewBitmapUtils.createBitmap(activity.findViewById(R.id.collage_view));
    }

    private static void await(BooleanSupplier condition) {
        try {
            StubServer.await(condition);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** A click past ClickGuard's interval since the last one. */
    private static void click(View view) {
        // idleFor advances the shadow clock a second and runs due tasks; without it, back-to-back
        // clicks would fall inside the guard's interval.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the bottom bar's item of that tag. */
    private static void navigate(FreestyleActivity activity, int tag) {
        NavigationLayout navigation = activity.findViewById(R.id.navigation_layout);
        for (int i = 0; i < navigation.getChildCount(); i++) {
            // Items are matched by their Integer tag, not by position; a tag with no item clicks
            // nothing.
            if (Integer.valueOf(tag).equals(navigation.getChildAt(i).getTag())) {
                click(navigation.getChildAt(i));
            }
        }
    }

    private static void tapCell(RecyclerView list, int position) {
        // Scrolling first gives a cell beyond the visible ones a view holder; the condition idles
        // the looper so the scroll's layout can run.
        list.scrollToPosition(position);
        await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The colours at the middles of the quarters of the collage. */
    private static List<Integer> quarters(FreestyleActivity activity) {
        Bitmap bitmap = render(activity);
        List<Integer> colors = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            // For i from 0 to 3, x is w/4 or 3w/4 by i % 2 and y is h/4 or 3h/4 by i / 2, so i = 3
            // samples (3w/4, 3h/4).
            colors.add(bitmap.getPixel(bitmap.getWidth() * (1 + 2 * (i % 2)) / 4, bitmap.getHeight() * (1 + 2 * (i / 2)) / 4));
        }
        return colors;
    }

    private static MotionEvent event(int action, float[]... points) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[points.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[points.length];
        for (int i = 0; i < points.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids run 0 upward in the order the points are given, so the first point is
            // the first finger.
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[i][0];
            coords[i].y = points[i][1];
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now; meta state, buttons, device, edge flags, source
        // and flags are 0, and both precisions are 1.
        return MotionEvent.obtain(now, now, action, points.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void fourPhotosShuffleTakeATemplateAndMoveAndScaleByTouch() throws Exception {
        FreestyleActivity activity = open(4);
        FreeStyleView view = activity.mFreeStyleView;
        // Four photos give four layouts on the layout_4_1 template.
        assertEquals(4, view.getFreestyleLayouts().size());
        assertEquals("layout_4_1", view.getTemplate().getThumbPath().replaceAll(".*/|\\.png", ""));
        List<Integer> placed = quarters(activity);
        // Four distinct quarter colours mean each photo fills its own quarter.
        assertEquals(4, new java.util.HashSet<>(placed).size());

        click(activity.findViewById(R.id.edit_shuffle));
        // Shuffle reorders the photos, so the list of quarter colours changes.
        assertNotEquals(placed, quarters(activity));

        // one finger drags the top left card to the middle, two fingers spread it to twice its width
        float w = view.getWidth();
        float h = view.getHeight();
        // The colour under the top left card, the one about to be dragged.
        int color = render(activity).getPixel((int) (w / 4), (int) (h / 4));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, new float[]{w / 4, h / 4}));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, new float[]{w / 3, h / 3}));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, new float[]{w / 2, h / 2}));
        // Down at the quarter point, two moves, then up at the centre: the card moves by (w/4,
        // h/4).
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, new float[]{w / 2, h / 2}));
        assertEquals(color, render(activity).getPixel((int) (w / 2), (int) (h / 2)));
        float edge = w / 2 + w * 0.3f;
        // edge lies 0.3w right of the centre, outside the moved card before it is scaled, so
        // another colour shows there.
        assertNotEquals(color, render(activity).getPixel((int) edge, (int) (h / 2)));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, new float[]{w / 2 - 10, h / 2}));
        // The second finger's down event carries pointer index 1 in its action bits.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), new float[]{w / 2 - 10, h / 2}, new float[]{w / 2 + 10, h / 2}));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, new float[]{w / 2 - 20, h / 2}, new float[]{w / 2 + 20, h / 2}));
        // The fingers go from 20 apart to 40 apart, doubling the spread, which scales the card to
        // twice its width so that it covers edge.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), new float[]{w / 2 - 20, h / 2}, new float[]{w / 2 + 20, h / 2}));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, new float[]{w / 2 - 20, h / 2}));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(color, render(activity).getPixel((int) edge, (int) (h / 2)));

        navigate(activity, 0);
        Bitmap before = render(activity);
        RecyclerView templates = activity.findViewById(R.id.fit_menu_list);
        // The item tagged 0 shows templates in fit_menu_list; cell 1 is layout_4_2.
        tapCell(templates, 1);
        assertEquals("layout_4_2", view.getTemplate().getThumbPath().replaceAll(".*/|\\.png", ""));
        assertFalse(before.sameAs(render(activity)));
        activity.onBackPressed();
    }

    /** The photos as the picker hands them over. */
    private FreestyleActivity open(int photoCount) throws Exception {
        return open(new FreestyleParams(new EditorParams().setPhotos(photos(photoCount))));
    }

    /** Saves through the top bar; the saved file, once written. */
    private static Bitmap export(FreestyleActivity activity) {
        click(activity.findViewById(R.id.edit_save));
        // The task is taken right after the click, so the wait follows this save.
        SaveTask task = SaveManager.getInstance().getLastTask();
        await(() -> task.getSavePath() != null);
        // decodeFile returns the saved image at the size it was written.
        return BitmapFactory.decodeFile(task.getSavePath());
    }

    private static void touch(View view, float x, float y) {
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, new float[]{x, y}));
        // Down and up at one point with no moves form a tap.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, new float[]{x, y}));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void drag(View view, float x, float y, float dx, float dy) {
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, new float[]{x, y}));
        for (int i = 1; i <= 4; i++) {
            // Four even moves, then up at the end point: with dx of 30, x moves by 7.5, 15, 22.5
            // and 30.
            view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, new float[]{x + dx * i / 4, y + dy * i / 4}));
        }
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, new float[]{x + dx, y + dy}));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A local sticker through the sticker panel, then a text through the text entry. */
    private static void addStickerAndText(FreestyleActivity activity, String text) throws Exception {
        StickerView stickerView = activity.findViewById(R.id.sticker_view);
        // The item tagged 4 opens the sticker panel, whose pager fills its pages after opening.
        navigate(activity, 4);
        ViewPager2 pager = activity.findViewById(R.id.sticker_function_layout).findViewById(R.id.view_pager);
        await(() -> pager.getAdapter().getItemCount() > 2);
        // smoothScroll false jumps straight to page 2, the page with the local stickers.
        pager.setCurrentItem(2, false);
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return pages.findViewHolderForAdapterPosition(2) != null;
        });
        // Cell 0 of the local list adds one sticker.
        tapCell(pages.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.local_recycler_view), 0);
        await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return stickerView.getStickerCount() == 1;
        });
        // Back closes the sticker panel before the text entry opens.
        activity.onBackPressed();

        // The item tagged 6 opens the text entry; its OK button commits the typed text.
        navigate(activity, 6);
        ((EditText) activity.findViewById(R.id.et_edit_layout)).setText(text);
        click(activity.findViewById(R.id.iv_edit_ok));
        // the keyboard goes: what the window's shrinking back tells SoftKeyBoardListener
        Field listeners = SoftKeyBoardListener.class.getDeclaredField("LISTENERS");
        listeners.setAccessible(true);
        // SoftKeyBoardListener keeps its listeners in a private static map keyed by activity, so
        // reflection fetches this activity's entry.
        Object keyboard = ((Map<?, ?>) listeners.get(null)).get(activity);
        Field listener = SoftKeyBoardListener.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((SoftKeyBoardListener.OnSoftKeyBoardChangeListener) listener.get(keyboard)).keyBoardHide(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, stickerView.getStickerCount());
        activity.onBackPressed();
    }

    @Test
    public void ratioResizesTheCanvasAndBorderWidthAndColourChangeTheCards() throws Exception {
        FreestyleActivity activity = open(2);
        View collage = activity.findViewById(R.id.collage_view);
        navigate(activity, 2);
        RecyclerView ratios = activity.findViewById(R.id.fit_menu_list);
        // Cell 6 makes the canvas square, and cell 4 makes its width to height 9:16 within 0.01.
        tapCell(ratios, 6);
        assertEquals(collage.getWidth(), collage.getHeight());
        tapCell(ratios, 4);
        assertEquals(9 / 16f, collage.getWidth() / (float) collage.getHeight(), 0.01);
        activity.onBackPressed();

        // the left card's border, just beside its photo
        navigate(activity, 3);
        View seekBar = activity.findViewById(R.id.fit_menu_seek_bar);
        // Touching one pixel from the bar's right end sets the border ratio above 90.
        touch(seekBar, seekBar.getWidth() - 1, seekBar.getHeight() / 2f);
        assertTrue(activity.mFreeStyleView.getBorderRatio() > 90);
        // Cell 3 picks a non-white border colour.
        tapCell(activity.findViewById(R.id.fit_menu_list), 3);
        int color = activity.mFreeStyleView.getBorderColor();
        assertNotEquals(Color.WHITE, color);
        float w = collage.getWidth();
        // The sample x is w/4 minus 0.2125w minus 0.03w, which is 0.0075w; for w of 1000 that is x
        // 7, in the left card's border band when the border is wide.
        assertEquals(color, render(activity).getPixel((int) (w / 4 - w * 0.2125f - w * 0.03f), collage.getHeight() / 2));
        touch(seekBar, 1, seekBar.getHeight() / 2f);
        // With the bar at its start the same point is white again.
        assertEquals(Color.WHITE, render(activity).getPixel((int) (w / 4 - w * 0.2125f - w * 0.03f), collage.getHeight() / 2));
    }

    @Test
    public void stickersAndTextFromTheirMenusAppearInTheExport() throws Exception {
        // The server runs for the whole test while the sticker panel loads its content.
        StubServer server = new StubServer();
        FreestyleActivity activity = open(2);
        // The plain export comes before decorating, so any difference is the sticker and the text.
        Bitmap plain = export(activity);
        addStickerAndText(activity, "Hello");
        Bitmap decorated = export(activity);
        assertFalse(plain.sameAs(decorated));
        // The text sticker is index 1, after the local sticker.
        assertEquals("Hello", ((TextSticker) ((StickerView) activity.findViewById(R.id.sticker_view)).getStickers().get(1)).getText());
        server.stop();
    }

    @Test
    public void saveWritesTheExportAtTheExportWidthAndOpensShare() throws Exception {
        FreestyleActivity activity = open(2);
        View collage = activity.findViewById(R.id.collage_view);
        Bitmap saved = export(activity);
        assertEquals(ShareActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The export width is the configured export width, and the aspect matches the canvas
        // within 0.01.
        assertEquals(ConfigUtils.getInstance().getExportWidth(), saved.getWidth());
        assertEquals(collage.getHeight() / (float) collage.getWidth(), saved.getHeight() / (float) saved.getWidth(), 0.01);
        int left = saved.getPixel(saved.getWidth() / 4, saved.getHeight() / 2);
        // The bounds of 240 and 16 allow small colour error in the saved file while still telling
        // red from green.
        assertTrue(Color.red(left) > 240 && Color.green(left) < 16);
        int right = saved.getPixel(saved.getWidth() * 3 / 4, saved.getHeight() / 2);
        assertTrue(Color.green(right) > 240 && Color.red(right) < 16);
    }

    @Test
    public void backSavesADraftThatReopensAsItWas() throws Exception {
        StubServer server = new StubServer();
        FreestyleActivity activity = open(2);
        View collage = activity.findViewById(R.id.collage_view);
        navigate(activity, 2);
        // Each menu is changed in turn so the draft has a ratio, template, border, background,
        // sticker, text, drawing and a moved photo to restore.
        tapCell(activity.findViewById(R.id.fit_menu_list), 6);
        activity.onBackPressed();
        navigate(activity, 0);
        tapCell(activity.findViewById(R.id.fit_menu_list), 1);
        activity.onBackPressed();
        navigate(activity, 3);
        tapCell(activity.findViewById(R.id.fit_menu_list), 3);
        View seekBar = activity.findViewById(R.id.fit_menu_seek_bar);
        touch(seekBar, seekBar.getWidth() / 2f, seekBar.getHeight() / 2f);
        activity.onBackPressed();
        navigate(activity, 1);
        TabLayout tabs = activity.findViewById(R.id.fit_bg_tabs);
        tabs.getTabAt(0).select();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView pages = (RecyclerView) ((ViewGroup) activity.findViewById(R.id.fit_bg_pager)).getChildAt(0);
        await(() -> pages.findViewHolderForAdapterPosition(0) != null);
        tapCell(pages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recycler_view), 3);
        activity.onBackPressed();
        addStickerAndText(activity, "Draft");
        navigate(activity, 7);
        // The item tagged 7 opens drawing, and the drag leaves a stroke starting at (10, 10).
        drag(activity.findViewById(R.id.draw_view), 10, 10, collage.getWidth() / 2f, collage.getHeight() / 3f);
        activity.onBackPressed();
        // Drags the left photo 30 right and 40 down.
        drag(activity.mFreeStyleView, collage.getWidth() / 4f, collage.getHeight() / 2f, 30, 40);
        Bitmap before = render(activity);
        Object background = activity.freestyleBgView.getBgObject();
        assertTrue(background instanceof Integer);

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogExit) activity.getSupportFragmentManager().findFragmentByTag("exit")).getDialog().findViewById(R.id.dialog_exit_draft).performClick();
        // Idling inside the wait lets the save and finish steps posted to the looper run.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return activity.isFinishing();
        });
        // the app's home delegate brings the home screen up
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Building the home activity from that intent shows its draft entry, now that a draft
        // exists.
        assertTrue(Robolectric.buildActivity(MainActivity.class, home).setup().get().findViewById(R.id.draft).isShown());
        DraftEntity draft = DraftManager.queryDrafts().get(0);
        // Freestyle drafts are module 2.
        assertEquals(2, draft.getModule());

        // Reopening from the draft alone, with no photos passed, must restore each setting checked
        // below.
        FreestyleActivity reopened = open(new FreestyleParams().setDraftEntity(draft));
        StickerView stickers = reopened.findViewById(R.id.sticker_view);
        await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return stickers.getStickerCount() == 2;
        });
        assertEquals("layout_2_2", reopened.mFreeStyleView.getTemplate().getThumbPath().replaceAll(".*/|\\.png", ""));
        // Position 6 is the ratio cell tapped before saving.
        assertEquals(6, reopened.getCurrentRatio().getPosition());
        assertEquals(activity.mFreeStyleView.getBorderColor(), reopened.mFreeStyleView.getBorderColor());
        assertEquals(activity.mFreeStyleView.getBorderRatio(), reopened.mFreeStyleView.getBorderRatio());
        assertEquals(background, reopened.freestyleBgView.getBgObject());
        assertEquals("Draft", ((TextSticker) stickers.getStickers().get(1)).getText());
        // The drawn stroke returns as the draw view's cache bitmap.
        assertTrue(((DrawView) reopened.findViewById(R.id.draw_view)).getSaveCacheBitmap() != null);
        Bitmap after = render(reopened);
        assertEquals(before.getWidth(), after.getWidth());
        assertEquals(before.getHeight(), after.getHeight());
        // the photos (saved as JPEG) lie where they were: few pixels differ by more than that
        int differing = 0;
        // Samples every fourth pixel in both directions, one pixel in sixteen.
        for (int x = 0; x < after.getWidth(); x += 4) {
            for (int y = 0; y < after.getHeight(); y += 4) {
                int a = before.getPixel(x, y);
                int b = after.getPixel(x, y);
                // A pixel counts as differing when its summed RGB gap is over 48.
                if (Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b)) + Math.abs(Color.blue(a) - Color.blue(b)) > 48) {
                    differing++;
                }
            }
        }
        // Fewer than 2% of samples may differ: for a 1000 by 1000 render that is 62500 samples and
        // under 1250 differing.
        assertTrue(differing < after.getWidth() * after.getHeight() / 16 / 50);
        server.stop();
    }

    @Test
    public void aLongPressedPhotoIsCroppedInPlace() throws Exception {
        FreestyleActivity activity = open(2);
        FreeStyleView view = activity.mFreeStyleView;
        FreestylePhoto red = view.getFreestylePhotos().get(0);
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, new float[]{view.getWidth() / 4f, view.getHeight() / 2f}));
        // Holding the finger a second of looper time makes a long press, which selects the red
        // photo under it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, new float[]{view.getWidth() / 4f, view.getHeight() / 2f}));
        assertEquals(red, view.getCurrentPhoto());
        click(activity.findViewById(R.id.single_edit_crop));
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        // The crop opens for a result with request code 65.
        assertEquals(65, crop.requestCode);

        // the frame's bottom right corner dragged to the middle keeps the top left quarter
        CropActivity cropActivity = Robolectric.buildActivity(CropActivity.class, crop.intent).setup().get();
        View cropView = cropActivity.findViewById(R.id.crop_view);
        // The crop frame is taken as a centred square whose side is the view's smaller side.
        float side = Math.min(cropView.getWidth(), cropView.getHeight());
        float right = (cropView.getWidth() + side) / 2 - 1;
        float bottom = (cropView.getHeight() + side) / 2 - 1;
        // Its bottom right corner, one pixel in, is dragged half a side up and left, leaving the
        // top left quarter.
        drag(cropView, right, bottom, -side / 2, -side / 2);
        cropActivity.findViewById(R.id.crop_done).performClick();
        shadowOf(activity).receiveResult(crop.intent, shadowOf(cropActivity).getResultCode(), shadowOf(cropActivity).getResultIntent());
        await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            // A quarter of a 40 by 40 photo is 20 by 20; the wait idles until the cropped bitmap
            // is in place.
            return red.getBitmap() != null && red.getBitmap().getWidth() == 20;
        });
        assertEquals(20, red.getBitmap().getHeight());
        // The cropped photo is written as a .jpg file.
        assertTrue(red.getImagePath().endsWith(".jpg"));

        // an edit result that comes back with no photo selected is dropped
        view.setCurrentLayoutNull();
        String cropped = red.getImagePath();
        activity.onActivityResult(66, Activity.RESULT_OK, new Intent().putExtra("MOSAIC_PATH", "mosaic.jpg"));
        // With no current photo, a request 66 result carrying a MOSAIC_PATH leaves the red photo's
        // path unchanged.
        assertEquals(cropped, red.getImagePath());
    }
}
