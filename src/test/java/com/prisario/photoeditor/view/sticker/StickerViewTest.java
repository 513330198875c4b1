/*
 * Checks StickerView on its own in a 400 by 400 layout: drawing stickers into a bitmap, the touch
 * gestures and corner handles that move, scale, flip and delete them, and rebuilding them from
 * draft entities. JUnit makes a fresh instance per test, so each test gets its own activity, view
 * and event list. The listener records each callback's name in order, and touch adds "passed" when
 * a down is not consumed, so one list shows both what the view reported and what it let through.
 */
package com.prisario.photoeditor.view.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.prisario.photoeditor.entity.TextConfig;
import com.prisario.photoeditor.model.draft.DrawableStickerEntity;
import com.prisario.photoeditor.model.draft.TextStickerEntity;
import com.prisario.photoeditor.utils.color.ColorEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import z6.JsonUtils;

/**
 * NATIVE graphics mode draws real pixels, which getPixel and sameAs compare.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerViewTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final StickerView stickerView = new StickerView(activity, null);
    private final List<String> events = new ArrayList<>();

    public StickerViewTest() {
        // Exact 400 px measure and layout give the view bounds, which the 400 px bitmaps and the
        // touch coordinates below rely on.
        stickerView.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        stickerView.layout(0, 0, 400, 400);
        stickerView.setOnStickerOperationListener(new StickerOperationListener() {
            @Override
            public void onStickerSelected(Sticker sticker) {
                events.add("selected");
            }

            @Override
            public void onStickerDeselected(Sticker sticker) {
                events.add("deselected");
            }

            @Override
            public void onStickerDoubleClick(Sticker sticker) {
                events.add("double");
            }

            @Override
            public void onStickerFocusChanged(Sticker sticker) {
                events.add("focus");
            }

            @Override
            public void onStickerTouch(MotionEvent e) {
                events.add("touch");
            }
        });
    }

    private BitmapDrawable drawable(int color) {
        // Each sticker is a 100 by 100 solid bitmap, so local points on it run from 0 to 100 on
        // both axes.
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return new BitmapDrawable(activity.getResources(), bitmap);
    }

    private DrawableSticker square(int color) {
        return new DrawableSticker(drawable(color), "square");
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        // dispatchTouchEvent returning false on a down means the view let the touch go on to views
        // below; only downs are recorded this way.
        if (!stickerView.dispatchTouchEvent(event) && action == MotionEvent.ACTION_DOWN) {
            events.add("passed");
        }
    }

    private void drag(PointF from, float toX, float toY) {
        touch(MotionEvent.ACTION_DOWN, from.x, from.y);
        touch(MotionEvent.ACTION_MOVE, toX, toY);
        touch(MotionEvent.ACTION_UP, toX, toY);
    }

    @Test
    public void exportHoldsTheStickersPixels() {
        DrawableSticker picture = square(Color.BLUE);
        stickerView.addSticker(picture);
        // setTranslate replaces the whole matrix set by addSticker, so the square covers 20 to 120
        // on both axes and (70, 70) lies inside it.
        picture.getMatrix().setTranslate(20, 20);
        TextSticker text = new TextSticker(activity, 0).setText("Hi");
        text.update();
        // The red background lets the pixel at (203, 203), just inside the text sticker's top-left
        // corner after its translate to (200, 200), be checked without depending on the glyphs.
        text.setBackgroundColor(new ColorEntity(0, Color.RED), false);
        stickerView.addSticker(text);
        text.getMatrix().setTranslate(200, 200);
        // Clearing the handling sticker keeps selection borders and handles out of the drawing.
        stickerView.setHandlingSticker(null);

        Bitmap export = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        stickerView.draw(new Canvas(export));
        assertEquals(Color.BLUE, export.getPixel(70, 70));
        assertEquals(Color.RED, export.getPixel(203, 203));
        // (150, 150) lies between the two stickers and (390, 390) beyond the text, so both stay
        // fully transparent.
        assertEquals(0, export.getPixel(150, 150));
        assertEquals(0, export.getPixel(390, 390));
    }

    @Test
    public void touchMovesScalesFlipsAndDeletesTheCurrentSticker() {
        DrawableSticker sticker = square(Color.BLUE);
        stickerView.addSticker(sticker);
        // Adding makes the sticker current and fires exactly one selected event.
        assertSame(sticker, stickerView.getCurrentSticker());
        assertEquals(List.of("selected"), events);

        // dragged by its middle
        drag(new PointF(200, 200), 250, 230);
        assertEquals(new PointF(250, 230), sticker.getCenter());

        // two quick taps on it are a double tap
        long time = SystemClock.uptimeMillis();
        // Each pair is a down and an up 50 ms apart, with the second down 100 ms after the first;
        // both land on the current sticker, which reports a double tap and no second selection.
        for (int i = 0; i < 2; i++) {
            stickerView.dispatchTouchEvent(MotionEvent.obtain(time + i * 100, time + i * 100, MotionEvent.ACTION_DOWN, 250, 230, 0));
            stickerView.dispatchTouchEvent(MotionEvent.obtain(time + i * 100, time + i * 100 + 50, MotionEvent.ACTION_UP, 250, 230, 0));
        }
        assertEquals(List.of("selected", "double"), events);

        // the scale handle (bottom right) pulled to twice the distance from the middle
        drag(sticker.toView(100, 100), 350, 330);
        assertEquals(200, distance(sticker.toView(0, 0), sticker.toView(100, 0)), 0.5);
        assertEquals(new PointF(250, 230), sticker.getCenter());

        // the flip handle (top right) mirrors it
        PointF topRight = sticker.toView(100, 0);
        touch(MotionEvent.ACTION_DOWN, topRight.x, topRight.y);
        // After the mirror the local left edge lies where the right edge was, so toView(0, 0).x
        // equals the earlier top-right x; the down alone is enough.
        assertEquals(topRight.x, sticker.toView(0, 0).x, 0.5);

        // a touch beside the stickers leaves none current and goes on to the views below
        events.clear();
        // A down far from the sticker first reports the touch, then deselects, and the view does
        // not consume it.
        touch(MotionEvent.ACTION_DOWN, 10, 390);
        assertNull(stickerView.getCurrentSticker());
        assertEquals(List.of("touch", "deselected", "passed"), events);

        // touched again it is current; its delete handle (top left) removes it
        touch(MotionEvent.ACTION_DOWN, 250, 230);
        touch(MotionEvent.ACTION_UP, 250, 230);
        // toView(0, 0) is read after the flip, so it gives where that corner is on screen now.
        PointF delete = sticker.toView(0, 0);
        touch(MotionEvent.ACTION_DOWN, delete.x, delete.y);
        assertEquals(0, stickerView.getStickerCount());
        assertNull(stickerView.getCurrentSticker());
        assertEquals(List.of("touch", "deselected", "passed", "selected", "deselected"), events);
    }

    @Test
    public void draftEntitiesRestoreTheStickersAsTheyWere() {
        DrawableSticker picture = square(Color.BLUE);
        stickerView.addSticker(picture);
        // The flip, the 30 degree rotation about the view's middle and the later 1.5 scale give
        // the matrices values that a restore must reproduce exactly.
        picture.flip();
        picture.getMatrix().postRotate(30, 200, 200);
        TextSticker text = new TextSticker(activity, 0).setText("Draft");
        text.setTextColor(new ColorEntity(1, Color.YELLOW, Color.GREEN), false);
        text.setStrokeColor(new ColorEntity(0, Color.BLACK), false);
        text.setStrokeWidth(40);
        text.applyTextConfig(new TextConfig(1));
        text.update();
        stickerView.addSticker(text);
        text.getMatrix().postScale(1.5f, 1.5f);
        stickerView.setHandlingSticker(null);
        Bitmap before = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        stickerView.draw(new Canvas(before));
        assertEquals(Color.BLUE, before.getPixel(200, 200));

        // saved as a draft saves them (JSON), read back into new stickers
        DrawableStickerEntity pictureEntity = JsonUtils.fromJson(JsonUtils.toJson(picture.toEntity()), DrawableStickerEntity.class);
        TextStickerEntity textEntity = JsonUtils.fromJson(JsonUtils.toJson(text.toEntity()), TextStickerEntity.class);
        StickerView restored = new StickerView(activity, null);
        // The picture's pixels are supplied again from a fresh blue drawable; the path comes from
        // the entity and the rest from fromEntity.
        DrawableSticker restoredPicture = new DrawableSticker(drawable(Color.BLUE), pictureEntity.getDrawablePath());
        restoredPicture.fromEntity(pictureEntity);
        TextSticker restoredText = new TextSticker(activity, 0);
        restoredText.fromEntity(textEntity);
        // Both go into a new view that was never measured or laid out; sameAs then demands
        // identical pixels, so every draft value that affects drawing must survive the round trip.
        restored.addDraftStickers(List.of(restoredPicture, restoredText));
        Bitmap after = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        restored.draw(new Canvas(after));
        assertTrue(before.sameAs(after));
        assertEquals("Draft", restoredText.getText());
    }

    private static double distance(PointF a, PointF b) {
        // Straight-line distance between two view points, used to read a sticker's drawn side
        // length.
        return Math.hypot(a.x - b.x, a.y - b.y);
    }
}
