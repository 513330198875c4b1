/*
 * Keeps a list of stickers and one current sticker. Touches change only the current sticker's
 * matrix, and onDraw draws every sticker through its own matrix, then the border and handles from
 * the current sticker's mapped corners. A touch down first tests the current sticker's handles,
 * then the stickers from last added to first, and sets mode; later move events read mode to drag,
 * turn by the handle or pinch. The listener hears only from select, deselect, the double tap and a
 * missed touch; setHandlingSticker and addDraftStickers change things without telling it.
 */
package com.prisario.photoeditor.view.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.lb.library.DensityUtils;
import com.prisario.collagemakegrid.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the stickers over the editor, drawn in the order they were added. A touch on a sticker
 * makes it current and drags it; two fingers scale and rotate it. The current sticker gets a
 * border and three handles at its corners, each a pill with its word: delete (top left), flip
 * (top right) and scale-rotate (bottom right). A touch that meets no sticker is left to the views
 * below.
 */
public class StickerView extends View {

    /**
     * The gesture that the last pointer down started. ACTION_MOVE acts on it, and any finger
     * lifting or a cancel sets it back to MODE_NONE.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_HANDLE = 2;
    private static final int MODE_PINCH = 3;

    /**
     * Drawing order, last added on top; the touch test walks it backwards so the topmost sticker
     * under the finger wins.
     */
    private final List<Sticker> stickers = new ArrayList<>();
    private Sticker currentSticker;
    private StickerOperationListener listener;
    private boolean hideCurrentTextSticker;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handleTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Handle labels in corner order, matching getCorners: delete at index 0, flip at 1, scale at
     * 2.
     */
    private final String[] handleWords;
    /**
     * Half the pill height of a handle; a touch within 1.5 times this of a corner hits that
     * handle.
     */
    private final float handleRadius;
    private final GestureDetector gestureDetector;
    private int mode;
    /**
     * Last finger position of a drag; each move shifts the sticker by the change since then.
     */
    private float lastX;
    private float lastY;
    /**
     * Finger distance and angle at the last step of a handle turn or a pinch; each move scales and
     * rotates by the change from these, then stores the new values.
     */
    private float lastDistance;
    private float lastAngle;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handleRadius = DensityUtils.dp2px(context, 10);
        handleTextPaint.setColor(Color.WHITE);
        handleTextPaint.setTextAlign(Paint.Align.CENTER);
        handleTextPaint.setTextSize(DensityUtils.dp2px(context, 9));
        handleWords = new String[]{context.getString(R.string.sticker_delete), context.getString(R.string.sticker_flip),
                context.getString(R.string.sticker_scale)};
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(DensityUtils.dp2px(context, 1));
        // Fed only from onTouchEvent, and a double tap reaches the listener only when it lands on
        // the current sticker.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (listener != null && currentSticker != null && currentSticker.contains(e.getX(), e.getY())) {
                    listener.onStickerDoubleClick(currentSticker);
                }
                return true;
            }
        });
    }

    public void setOnStickerOperationListener(StickerOperationListener listener) {
        this.listener = listener;
    }

    /**
     * Makes the sticker current (null: none) without telling the listener.
     */
    public void setHandlingSticker(Sticker sticker) {
        currentSticker = sticker;
        invalidate();
    }

    /**
     * Hides the current text sticker while its text is edited elsewhere.
     */
    public void setHideCurrentTextSticker(boolean hide) {
        hideCurrentTextSticker = hide;
        invalidate();
    }

    public Sticker getCurrentSticker() {
        return currentSticker;
    }

    public TextSticker getCurrentTextSticker() {
        return currentSticker instanceof TextSticker ? (TextSticker) currentSticker : null;
    }

    /**
     * Adds the sticker in the middle of the view, at most half the view's shorter side large, and
     * makes it current.
     */
    public void addSticker(Sticker sticker) {
        // Never enlarges, since the scale is capped at 1. E.g. a 1080x1920 view and an 800x400
        // sticker: 1080 / 2 / 800 = 0.675, so it shows at 540x270 and sits at (270, 825).
        float scale = Math.min(1f, Math.min(getWidth(), getHeight()) / 2f / Math.max(sticker.getWidth(), sticker.getHeight()));
        // setScale replaces the whole matrix, so any placement the sticker carried before is
        // dropped.
        sticker.getMatrix().setScale(scale, scale);
        sticker.getMatrix().postTranslate((getWidth() - sticker.getWidth() * scale) / 2f, (getHeight() - sticker.getHeight() * scale) / 2f);
        stickers.add(sticker);
        select(sticker);
    }

    /**
     * Adds a draft's stickers where they were saved, none of them current.
     */
    public void addDraftStickers(List<Sticker> list) {
        // The matrices are left as they come, so each sticker shows wherever its own matrix puts
        // it.
        stickers.addAll(list);
        invalidate();
    }

    public List<Sticker> getStickers() {
        // The live list, not a copy: changes to it change what is drawn and what touches can hit.
        return stickers;
    }

    public int getStickerCount() {
        return stickers.size();
    }

    private void select(Sticker sticker) {
        Sticker old = currentSticker;
        currentSticker = sticker;
        invalidate();
        // Nothing is told when the sticker was already current, as on a second touch down on it.
        if (listener != null && old != sticker) {
            if (old == null) {
                listener.onStickerSelected(sticker);
            } else {
                listener.onStickerFocusChanged(sticker);
            }
        }
    }

    private void deselect() {
        Sticker old = currentSticker;
        currentSticker = null;
        invalidate();
        if (listener != null) {
            // The listener gets the sticker that was current; after a delete it is no longer in
            // the list.
            listener.onStickerDeselected(old);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Sticker sticker : stickers) {
            // Each sticker is drawn except the current one when it is a text sticker and hiding is
            // on.
            if (sticker != currentSticker || !(hideCurrentTextSticker && sticker instanceof TextSticker)) {
                sticker.draw(canvas);
            }
        }
        if (currentSticker == null || hideCurrentTextSticker && currentSticker instanceof TextSticker) {
            return;
        }
        // The border follows the four mapped corners, so it turns, scales and mirrors with the
        // sticker.
        PointF[] corners = getCorners(currentSticker);
        Path path = new Path();
        path.moveTo(corners[0].x, corners[0].y);
        for (int i = 1; i < 4; i++) {
            path.lineTo(corners[i].x, corners[i].y);
        }
        path.close();
        canvas.drawPath(path, borderPaint);
        int[] handleColors = {0xFFD32F2F, 0xFF1976D2, 0xFF388E3C};
        for (int i = 0; i < 3; i++) {
            handlePaint.setColor(handleColors[i]);
            // Half the word's width plus half the radius; the pill is twice the radius high. E.g.
            // a word 40px wide with radius 26px gives a pill 66px by 52px.
            float half = handleTextPaint.measureText(handleWords[i]) / 2 + handleRadius / 2;
            canvas.drawRoundRect(corners[i].x - half, corners[i].y - handleRadius, corners[i].x + half, corners[i].y + handleRadius,
                    handleRadius, handleRadius, handlePaint);
            // ascent is negative, so subtracting half of ascent plus descent puts the middle of
            // the text on the corner.
            canvas.drawText(handleWords[i], corners[i].x, corners[i].y - (handleTextPaint.ascent() + handleTextPaint.descent()) / 2, handleTextPaint);
        }
    }

    /**
     * The sticker's corners in the view: top left, top right, bottom right, bottom left.
     */
    private static PointF[] getCorners(Sticker sticker) {
        return new PointF[]{sticker.toView(0, 0), sticker.toView(sticker.getWidth(), 0),
                sticker.toView(sticker.getWidth(), sticker.getHeight()), sticker.toView(0, sticker.getHeight())};
    }

    private boolean onHandle(PointF corner, float x, float y) {
        // A circle around the corner, not the pill's shape; at 10dp radius it reaches 15dp in
        // every direction.
        return Math.hypot(corner.x - x, corner.y - y) <= handleRadius * 1.5f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mode = MODE_NONE;
                lastX = x;
                lastY = y;
                // Handles are tested before any sticker and in the order delete, flip, scale, so
                // on a small sticker whose corners overlap, delete wins.
                if (currentSticker != null) {
                    PointF[] corners = getCorners(currentSticker);
                    if (onHandle(corners[0], x, y)) {
                        stickers.remove(currentSticker);
                        // Returning true keeps the rest of this gesture here, but with no sticker
                        // current the moves do nothing.
                        deselect();
                        return true;
                    } else if (onHandle(corners[1], x, y)) {
                        // Mirroring about its own centre leaves the sticker where it was on
                        // screen.
                        currentSticker.flip();
                        invalidate();
                        return true;
                    } else if (onHandle(corners[2], x, y)) {
                        PointF center = currentSticker.getCenter();
                        // Baseline for the turn: the finger's distance and angle from the
                        // sticker's centre.
                        lastDistance = (float) Math.hypot(x - center.x, y - center.y);
                        lastAngle = angle(center.x, center.y, x, y);
                        mode = MODE_HANDLE;
                        return true;
                    }
                }
                Sticker hit = null;
                for (int i = stickers.size() - 1; i >= 0 && hit == null; i--) {
                    if (stickers.get(i).contains(x, y)) {
                        hit = stickers.get(i);
                    }
                }
                // Returning false for ACTION_DOWN means this view gets no further events of the
                // gesture, so they go to the views below; the gesture detector is not fed either.
                if (hit == null) {
                    if (listener != null) {
                        listener.onStickerTouch(event);
                    }
                    if (currentSticker != null) {
                        deselect();
                    }
                    return false;
                }
                select(hit);
                mode = MODE_DRAG;
                // Fed here because this branch returns before the shared call at the end, so the
                // down reaches the detector once.
                gestureDetector.onTouchEvent(event);
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only at the second finger: a third finger down leaves the pinch baseline as it
                // was.
                if (currentSticker != null && event.getPointerCount() == 2) {
                    lastDistance = (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
                    lastAngle = angle(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    mode = MODE_PINCH;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentSticker == null) {
                    break;
                }
                if (mode == MODE_DRAG) {
                    // post applies the shift in view coordinates, after the sticker's scale and
                    // rotation, so it follows the finger exactly.
                    currentSticker.getMatrix().postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                } else if (mode == MODE_HANDLE) {
                    PointF center = currentSticker.getCenter();
                    scaleAndRotate(center, (float) Math.hypot(x - center.x, y - center.y), angle(center.x, center.y, x, y));
                } else if (mode == MODE_PINCH && event.getPointerCount() >= 2) {
                    scaleAndRotate(currentSticker.getCenter(),
                            (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0)),
                            angle(event.getX(0), event.getY(0), event.getX(1), event.getY(1)));
                }
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting any finger ends the gesture; a finger still down moves nothing until a
                // new touch down.
                mode = MODE_NONE;
                break;
        }
        gestureDetector.onTouchEvent(event);
        return true;
    }

    private void scaleAndRotate(PointF center, float distance, float angle) {
        // Skipped when the last distance is zero, which would divide by zero.
        if (lastDistance > 0) {
            currentSticker.getMatrix().postScale(distance / lastDistance, distance / lastDistance, center.x, center.y);
        }
        // Crossing the ±180 seam gives a step near 360, e.g. 179 to -179 gives -358, which turns
        // the sticker the same as +2.
        currentSticker.getMatrix().postRotate(angle - lastAngle, center.x, center.y);
        lastDistance = distance;
        lastAngle = angle;
    }

    private static float angle(float x1, float y1, float x2, float y2) {
        // In degrees within -180 to 180; view y points down, so a growing angle turns clockwise on
        // screen.
        return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }
}
