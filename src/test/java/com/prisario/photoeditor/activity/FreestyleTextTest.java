/*
 * A Robolectric test of text editing in the freestyle editor, run against a StubServer that setUp
 * starts and tearDown stops. It types text, then fires the editor's keyboard-hidden callback
 * through reflection, which turns the text into a sticker. It then downloads a font in the shop
 * activity and adds a font file through a document-pick result. Last, it works through the colour,
 * shadow, background and bubble pages, checking the sticker's state and which cell shows as
 * chosen.
 */
package com.prisario.photoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lfj.common.SoftKeyBoardListener;
import com.prisario.collagemakegrid.R;
import com.prisario.photoeditor.StubServer;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.manager.params.FreestyleParams;
import com.prisario.photoeditor.utils.color.ColorEntity;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.prisario.photoeditor.view.sticker.TextSticker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;

import colors.ColorManager;
import font.FontManager;
import state.EditStateManager;
import utils.ShaderUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FreestyleTextTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Bitmap draw(View view) {
        // The bitmap takes the view's laid-out size; createBitmap throws if the view has not been
        // measured and its width or height is zero.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The list's row at position, laid out. */
    private static View cell(View panel, int listId, int position) throws InterruptedException {
        RecyclerView list = panel.findViewById(listId);
        StubServer.await(() -> {
            // Scrolling on each poll lets positions that start off screen get bound.
            list.scrollToPosition(position);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tap(View view) {
        // Unlike the menu tests, this does not advance the clock before clicking.
        view.performClick();
        idle();
    }

    /** The keyboard going away, as the editor's keyboard listener sees it. */
    private static void keyboardHidden(Activity activity) throws Exception {
        Field field = SoftKeyBoardListener.class.getDeclaredField("LISTENERS");
        field.setAccessible(true);
        // get(null) reads a static field: a map from each activity to its keyboard listener.
        SoftKeyBoardListener keyboard = ((Map<Activity, SoftKeyBoardListener>) field.get(null)).get(activity);
        Field listener = SoftKeyBoardListener.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((SoftKeyBoardListener.OnSoftKeyBoardChangeListener) listener.get(keyboard)).keyBoardHide(600);
    }

    @Test
    public void typedTextGetsADownloadedFontColoursAndABubble() throws Exception {
        // The photo's path names a file the test never creates.
        Photo photo = new Photo();
        photo.setData("missing.jpg");
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), FreestyleActivity.class.getName())
                .putExtra(EditorParams.EXTRA_PARAMS, new FreestyleParams(new EditorParams().setPhotos(Collections.singletonList(photo))));
        ActivityController<FreestyleActivity> controller = Robolectric.buildActivity(FreestyleActivity.class, intent).setup();
        FreestyleActivity activity = controller.get();
        idle();

        // Typed text becomes the current text sticker, in the app's first font, and the font page shows.
        ((EditText) activity.findViewById(R.id.et_edit_layout)).setText("Hello");
        keyboardHidden(activity);
        idle();
        StickerView stickerView = activity.findViewById(R.id.sticker_view);
        TextSticker sticker = stickerView.getCurrentTextSticker();
        assertEquals("Hello", sticker.getText());
        assertEquals(FontManager.getInstance().getFonts().get(0), sticker.getFontEntity());
        View panel = activity.findViewById(R.id.sticker_function_layout);
        assertEquals(View.VISIBLE, panel.getVisibility());

        // The font page's shop downloads a font; picking it in the font page changes the typeface.
        tap(panel.findViewById(R.id.font_pic_store));
        // The shop is built from the intent that the font store tap started, since Robolectric
        // does not launch activities itself.
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        StubServer.await(() -> shop.getSupportFragmentManager().findFragmentByTag("f0") != null);
        RecyclerView shopList = shop.getSupportFragmentManager().findFragmentByTag("f0").requireView().findViewById(R.id.shop_list);
        // Waits until both shop entries exist and the list has laid out rows, so the holder at
        // position 1 is present.
        StubServer.await(() -> shopList.getAdapter().getItemCount() == 2 && shopList.getChildCount() > 0);
        shopList.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.shop_download).performClick();
        FontEntity mono = EditStateManager.getFonts().get(1);
        RecyclerView fonts = panel.findViewById(R.id.font_recycler_view);
        // The new font must be in the editor's list and its file written before picking it can
        // change the drawn typeface.
        StubServer.await(() -> fonts.getAdapter().getItemCount() == 2 && new File(mono.getFontPath()).isFile());
        Bitmap before = draw(stickerView);
        tap(cell(panel, R.id.font_recycler_view, 1));
        assertEquals(mono, sticker.getFontEntity());
        assertFalse(before.sameAs(draw(stickerView)));
        // A foreground on the cell marks it as chosen; the previously chosen cell loses its
        // foreground.
        assertNotNull(((FrameLayout) cell(panel, R.id.font_recycler_view, 1)).getForeground());
        assertNull(((FrameLayout) cell(panel, R.id.font_recycler_view, 0)).getForeground());

        // "Add" takes a font file from storage into the list, shown by its name.
        tap(panel.findViewById(R.id.font_add));
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.getAction());
        // Answers the document pick with a file URI to the downloaded font, as if the user had
        // chosen it.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(mono.getFontPath()))));
        StubServer.await(() -> fonts.getAdapter().getItemCount() == 3);
        assertEquals("font", ((TextView) cell(panel, R.id.font_recycler_view, 2).findViewById(R.id.font_text)).getText().toString());

        // The colour page: a gradient, an opacity and an eyedropper colour for the text, a shadow, a background.
        tap(panel.findViewById(R.id.text_tab_color));
        // In the colour list, cell 2 maps to the first gradient colour.
        tap(cell(panel, R.id.sticker_text_color, 2));
        assertEquals(ColorManager.getInstance(activity).getGradientColors().get(0), sticker.getTextColor());
        assertTrue(panel.findViewById(R.id.tab_text_color).isSelected());
        View opacity = panel.findViewById(R.id.text_color_color_seek_bar);
        long now = SystemClock.uptimeMillis();
        opacity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, opacity.getWidth() / 2f, 1, 0));
        opacity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, opacity.getWidth() / 2f, 1, 0));
        // A press and release at the seek bar's midpoint should set opacity near 50, within 5.
        assertEquals(50, sticker.getTextAlpha(), 5);
        // The eyedropper's callback is called directly with the colour it would report.
        activity.onColorPicker(Color.RED);
        assertEquals(new ColorEntity(0, Color.RED), sticker.getTextColor());

        tap(panel.findViewById(R.id.tab_text_shadow));
        assertEquals(View.VISIBLE, panel.findViewById(R.id.sticker_text_color_shadow).getVisibility());
        // On the shadow tab, cell 3 maps to the second plain colour.
        tap(cell(panel, R.id.sticker_text_color, 3));
        assertEquals(ColorManager.getInstance(activity).getColors().get(1), sticker.getShadowColor());
        assertTrue(panel.findViewById(R.id.tab_text_shadow).isSelected());

        tap(panel.findViewById(R.id.tab_text_gradient));
        assertEquals(View.GONE, panel.findViewById(R.id.sticker_text_color_shadow).getVisibility());
        // On the background tab, cell 3 maps to the second gradient colour and gives the sticker a
        // GradientDrawable.
        tap(cell(panel, R.id.sticker_text_color, 3));
        assertEquals(ColorManager.getInstance(activity).getGradientColors().get(1), sticker.getBackgroundColor());
        assertTrue(sticker.getDrawable() instanceof GradientDrawable);

        // A bubble goes behind the text and its cell shows as chosen.
        tap(panel.findViewById(R.id.text_tab_bubble));
        tap(cell(panel, R.id.bubble_recycler, 2));
        assertEquals(ShaderUtils.bubbleIds[2], sticker.getBubbleId());
        assertNotNull(((FrameLayout) cell(panel, R.id.bubble_recycler, 2)).getForeground());
        assertNull(((FrameLayout) cell(panel, R.id.bubble_recycler, 1)).getForeground());
        // Takes the activity through pause, stop and destroy before tearDown stops the server.
        controller.pause().stop().destroy();
    }
}
