/*
 * Shows the freestyle collage's photos as cards that touch moves, scales and turns, and reports
 * taps and changes to a FreeStyleOperateListener. Each card is a FreestyleLayout in unit
 * coordinates holding its FreestylePhoto; setTemplate, shuffleLayout, restoreFromDraft and touch
 * all change those numbers, and onDraw maps them onto whatever size it draws at. Photos are read
 * from their files on ThreadPool's executor, and a card shows only once its bitmap is there. A
 * bound FreestyleGuideLineView is redrawn along with every drag.
 */
package com.prisario.photoeditor.view.freestyle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.prisario.photoeditor.model.draft.DraftFreestyleEntity;
import com.prisario.photoeditor.view.collage.template.Template;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import executor.ThreadPool;

/**
 * The freestyle collage's photos as cards (FreestyleLayout) that one finger moves and two fingers
 * scale and turn; a template gives each card its first place. The cards are kept in unit
 * coordinates, so a copy given the same layouts draws them onto a canvas of any size.
 */
public class FreeStyleView extends View {

    /**
     * Shared by every card: FreestyleLayout.draw sets it to the border colour, then back to full
     * alpha for the bitmap.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The list given to setFreestylePhotos is kept as is; a photo's index here is what drafts
     * store as photoIndex.
     */
    private List<FreestylePhoto> freestylePhotos = new ArrayList<>();
    /** In drawing order: the last one lies on top. */
    private List<FreestyleLayout> freestyleLayouts = new ArrayList<>();
    private Template template;
    /**
     * The outlined card; it may have left freestyleLayouts, so onDraw checks before outlining it.
     */
    private FreestyleLayout currentLayout;
    private int borderColor = Color.WHITE;
    private boolean pickerBorderColor;
    /**
     * The default 10 gives a border of a fiftieth of a card's width: a card 0.4 wide on a
     * 1000-pixel view has 400 * 10 / 500 = 8 pixels.
     */
    private int borderRatio = 10;
    private FreeStyleOperateListener operateListener;
    /**
     * Set by FreestyleGuideLineView.bindFreestyleView and redrawn on each move and on finger up.
     */
    FreestyleGuideLineView guideLineView;

    /**
     * The card under the first finger for the current gesture, or null when it landed beside every
     * card.
     */
    private FreestyleLayout touchLayout;
    private float lastX;
    private float lastY;
    /**
     * Finger distance, angle, card width and turn, taken when the second finger comes down;
     * pinches scale and turn from these.
     */
    private float startDistance;
    private float startAngle;
    private float startWidth;
    private float startRotation;
    private boolean moved;
    private boolean longPressed;
    /**
     * Posted on touch down; cancelled by a second finger, a drag past the touch slop, or the
     * finger leaving. Once it has run, moves are ignored and finger up reports nothing more.
     */
    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            longPressed = true;
            currentLayout = touchLayout;
            invalidate();
            if (operateListener != null) {
                operateListener.onPhotoLongClick(touchLayout);
            }
        }
    };

    public FreeStyleView(Context context) {
        this(context, null);
    }

    public FreeStyleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        currentPaint.setStyle(Paint.Style.STROKE);
        currentPaint.setColor(0xFFFF4081);
        currentPaint.setStrokeWidth(getResources().getDisplayMetrics().density * 2);
    }

    public void setOperateListener(FreeStyleOperateListener operateListener) {
        this.operateListener = operateListener;
    }

    public List<FreestylePhoto> getFreestylePhotos() {
        return freestylePhotos;
    }

    /**
     * The photos, read from their files at once; setTemplate places them.
     */
    public void setFreestylePhotos(List<FreestylePhoto> freestylePhotos) {
        // Cards are not rebuilt here; setTemplate places the new photos.
        this.freestylePhotos = freestylePhotos;
        loadBitmaps();
    }

    public List<FreestyleLayout> getFreestyleLayouts() {
        return freestyleLayouts;
    }

    public void setFreestyleLayouts(List<FreestyleLayout> freestyleLayouts) {
        // Kept as is: touches reorder this list.
        this.freestyleLayouts = freestyleLayouts;
        invalidate();
    }

    public Template getTemplate() {
        return template;
    }

    /**
     * One card per photo, centred on the template's cell of the same index at 0.85 of its width,
     * unturned, in photo order (the template holds as many cells as there are photos).
     */
    public void setTemplate(Template template) {
        this.template = template;
        List<RectF> cells = template.getCells();
        List<FreestyleLayout> layouts = new ArrayList<>();
        // Photo i goes to cell i; extra photos or cells are left out. Example: cell (0, 0, 0.5,
        // 0.5) gives a card centred at (0.25, 0.25), 0.425 wide.
        for (int i = 0; i < freestylePhotos.size() && i < cells.size(); i++) {
            RectF cell = cells.get(i);
            FreestyleLayout layout = newLayout(freestylePhotos.get(i));
            layout.centerX = cell.centerX();
            layout.centerY = cell.centerY();
            layout.width = cell.width() * 0.85f;
            layouts.add(layout);
        }
        freestyleLayouts = layouts;
        // The old cards are gone, so no card is current.
        currentLayout = null;
        invalidate();
    }

    private FreestyleLayout newLayout(FreestylePhoto freestylePhoto) {
        FreestyleLayout layout = new FreestyleLayout(freestylePhoto);
        layout.borderColor = borderColor;
        layout.borderRatio = borderRatio;
        return layout;
    }

    /**
     * The photos change places: each card takes the place, size and turn of another's, in a new
     * random order.
     */
    public void shuffleLayout() {
        int size = freestyleLayouts.size();
        if (size < 2) {
            return;
        }
        // Each place is copied out first, so cards can take one another's without reading values
        // already overwritten.
        List<float[]> places = new ArrayList<>();
        for (FreestyleLayout layout : freestyleLayouts) {
            places.add(new float[]{layout.centerX, layout.centerY, layout.width, layout.rotation});
        }
        List<float[]> shuffled = new ArrayList<>(places);
        // The arrays compare by reference, so the loop stops once any place has moved; with two
        // cards the only other order is the swap.
        while (shuffled.equals(places)) {
            Collections.shuffle(shuffled);
        }
        // Cards keep their drawing order; only their places change.
        for (int i = 0; i < size; i++) {
            FreestyleLayout layout = freestyleLayouts.get(i);
            float[] place = shuffled.get(i);
            layout.centerX = place[0];
            layout.centerY = place[1];
            layout.width = place[2];
            layout.rotation = place[3];
        }
        invalidate();
        if (operateListener != null) {
            operateListener.onLayoutClick();
        }
    }

    /**
     * The photo of the card last tapped or long pressed, or null.
     */
    public FreestylePhoto getCurrentPhoto() {
        return currentLayout == null ? null : currentLayout.getFreestylePhoto();
    }

    public void setCurrentLayoutNull() {
        currentLayout = null;
        invalidate();
    }

    /**
     * Reads every photo from its file again (off the main thread), then redraws.
     */
    public void loadBitmaps() {
        // Copied so the background loop is unaffected by later changes to freestylePhotos.
        final List<FreestylePhoto> photos = new ArrayList<>(freestylePhotos);
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                for (FreestylePhoto photo : photos) {
                    photo.loadBitmap();
                }
                // postInvalidate, as this runs off the main thread.
                postInvalidate();
            }
        });
    }

    /**
     * Drops the photos whose file is gone (deleted from the gallery meanwhile).
     */
    public void checkPhotoExists() {
        // Loops over copies so removing is allowed; cards are matched to the photo by identity.
        for (FreestylePhoto photo : new ArrayList<>(freestylePhotos)) {
            if (!new File(photo.getImagePath()).exists()) {
                freestylePhotos.remove(photo);
                for (FreestyleLayout layout : new ArrayList<>(freestyleLayouts)) {
                    if (layout.getFreestylePhoto() == photo) {
                        freestyleLayouts.remove(layout);
                    }
                }
            }
        }
        // The current card may have been removed, so it is cleared, which also redraws.
        setCurrentLayoutNull();
    }

    public int getBorderColor() {
        return borderColor;
    }

    public boolean isPickerBorderColor() {
        return pickerBorderColor;
    }

    /**
     * Every card's border colour; picker tells a colour taken with the eyedropper.
     */
    public void setBorderColor(int borderColor, boolean picker) {
        this.borderColor = borderColor;
        this.pickerBorderColor = picker;
        // Existing cards take the colour here; newLayout gives it to cards made later.
        for (FreestyleLayout layout : freestyleLayouts) {
            layout.borderColor = borderColor;
        }
        invalidate();
    }

    public int getBorderRatio() {
        return borderRatio;
    }

    /**
     * Every card's border width, 0 (none) to 100 (a fifth of the card's width).
     */
    public void setBorderRatio(int borderRatio) {
        this.borderRatio = borderRatio;
        for (FreestyleLayout layout : freestyleLayouts) {
            layout.borderRatio = borderRatio;
        }
        invalidate();
    }

    /**
     * The cards for a draft, each naming its photo by index.
     */
    public List<DraftFreestyleEntity.FreestyleLayoutEntity> getFreestyleLayoutEntities() {
        List<DraftFreestyleEntity.FreestyleLayoutEntity> entities = new ArrayList<>();
        for (FreestyleLayout layout : freestyleLayouts) {
            DraftFreestyleEntity.FreestyleLayoutEntity entity = new DraftFreestyleEntity.FreestyleLayoutEntity();
            // restoreFromDraft looks the photo up by this index in the list it is given.
            entity.photoIndex = freestylePhotos.indexOf(layout.getFreestylePhoto());
            entity.centerX = layout.centerX;
            entity.centerY = layout.centerY;
            entity.width = layout.width;
            entity.rotation = layout.rotation;
            // Mirroring is kept on the photo, not the card, and restoreFromDraft sets it back
            // there.
            entity.mirror = layout.getFreestylePhoto().isFlip();
            entities.add(entity);
        }
        return entities;
    }

    /**
     * The photos and cards as getFreestyleLayoutEntities wrote them, the photos read anew.
     */
    public void restoreFromDraft(List<DraftFreestyleEntity.FreestyleLayoutEntity> entities, List<FreestylePhoto> photos, Template template,
                                 int borderColor, boolean pickerBorderColor, int borderRatio) {
        this.freestylePhotos = photos;
        // Set directly instead of through setTemplate, so the saved places are not replaced by the
        // template's.
        this.template = template;
        this.borderColor = borderColor;
        this.pickerBorderColor = pickerBorderColor;
        this.borderRatio = borderRatio;
        List<FreestyleLayout> layouts = new ArrayList<>();
        for (DraftFreestyleEntity.FreestyleLayoutEntity entity : entities) {
            // photoIndex must lie within photos.
            FreestyleLayout layout = newLayout(photos.get(entity.photoIndex));
            layout.centerX = entity.centerX;
            layout.centerY = entity.centerY;
            layout.width = entity.width;
            layout.rotation = entity.rotation;
            layout.getFreestylePhoto().setFlip(entity.mirror);
            layouts.add(layout);
        }
        freestyleLayouts = layouts;
        // Nothing is redrawn here; loadBitmaps redraws after reading the photos.
        loadBitmaps();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        if (width == 0 && getLayoutParams() != null) {
            // A copy drawn for an export is never laid out: its size is given in bitmap pixels,
            // under the caller's scale to the on-screen size, which is undone here.
            float[] values = new float[9];
            // Example: a layout width of 2160 drawn under a canvas scale of 2 gives 1080, the
            // on-screen width the unit coordinates map to.
            canvas.getMatrix().getValues(values);
            width = getLayoutParams().width / values[Matrix.MSCALE_X];
            height = getLayoutParams().height / values[Matrix.MSCALE_Y];
        }
        // In list order, so the last card lies on top.
        for (FreestyleLayout layout : freestyleLayouts) {
            layout.draw(canvas, width, height, paint);
        }
        // A card can stay current after leaving the list, for example after setFreestyleLayouts.
        if (currentLayout != null && freestyleLayouts.contains(currentLayout)) {
            RectF rect = currentLayout.getPhotoRect(width);
            float border = currentLayout.getBorderWidth(width);
            // Grown by the border so the outline runs around the border's outer edge; the card's
            // own matrix turns it with the card.
            rect.inset(-border, -border);
            canvas.save();
            canvas.concat(currentLayout.getMatrix(width, height));
            canvas.drawRect(rect, currentPaint);
            canvas.restore();
        }
    }

    /**
     * The top card under (x, y), or null.
     */
    private FreestyleLayout findLayout(float x, float y) {
        // From the end, since the last card drawn lies on top.
        for (int i = freestyleLayouts.size() - 1; i >= 0; i--) {
            if (freestyleLayouts.get(i).contains(x, y, getWidth(), getHeight())) {
                return freestyleLayouts.get(i);
            }
        }
        return null;
    }

    /**
     * A card being dragged, or null.
     */
    FreestyleLayout getTouchLayout() {
        // Null until the card has been dragged past the touch slop or pinched, so guide lines
        // appear only during a real move.
        return moved ? touchLayout : null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchLayout = findLayout(x, y);
                moved = false;
                longPressed = false;
                if (touchLayout != null) {
                    // The touched card comes to the top.
                    freestyleLayouts.remove(touchLayout);
                    freestyleLayouts.add(touchLayout);
                    // Only a touch on a card can become a long press.
                    postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                removeCallbacks(longPress);
                // Taken only for exactly two fingers; a third finger keeps the first two's start
                // values.
                if (touchLayout != null && event.getPointerCount() == 2) {
                    startDistance = distance(event);
                    startAngle = angle(event);
                    startWidth = touchLayout.width;
                    startRotation = touchLayout.rotation;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // After a long press the card stays put for the rest of the gesture.
                if (touchLayout == null || longPressed) {
                    break;
                }
                if (event.getPointerCount() >= 2) {
                    moved = true;
                    // Example: fingers 200 pixels apart at the start and 300 now make the card 1.5
                    // times its start width; the line between them turning from 0 to 30 degrees
                    // turns the card by 30. The guard skips scaling when the fingers started at
                    // one point.
                    if (startDistance > 0) {
                        touchLayout.width = startWidth * distance(event) / startDistance;
                    }
                    touchLayout.rotation = startRotation + angle(event) - startAngle;
                } else if (moved || Math.hypot(x - lastX, y - lastY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    removeCallbacks(longPress);
                    moved = true;
                    // Dividing by the view's size turns pixels into unit coordinates: 54 pixels on
                    // a 1080-wide view move the card 0.05.
                    touchLayout.centerX += (x - lastX) / getWidth();
                    touchLayout.centerY += (y - lastY) / getHeight();
                } else {
                    return true;
                }
                invalidate();
                if (guideLineView != null) {
                    guideLineView.invalidate();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left over moves the card on from where it is now.
                int index = event.getActionIndex() == 0 ? 1 : 0;
                x = event.getX(index);
                y = event.getY(index);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPress);
                // Checked in order: a move reports a layout change, a tap beside every card clears
                // the current one, a tap on the current card asks for filters, and any other card
                // becomes current. Without a listener nothing changes.
                if (operateListener != null && !longPressed) {
                    if (moved) {
                        operateListener.onLayoutClick();
                    } else if (touchLayout == null) {
                        currentLayout = null;
                        operateListener.onBlankClick();
                    } else if (touchLayout == currentLayout) {
                        operateListener.onFilterClick();
                    } else {
                        currentLayout = touchLayout;
                        operateListener.onPhotoClick(touchLayout);
                    }
                }
                // Reset so the guide lines, which read getTouchLayout, disappear on this redraw.
                moved = false;
                invalidate();
                if (guideLineView != null) {
                    guideLineView.invalidate();
                }
                break;
        }
        // Kept for each handled event, so the next move measures from here.
        lastX = x;
        lastY = y;
        return true;
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private static float angle(MotionEvent event) {
        // Degrees of the line from the first finger to the second, with y pointing down, so a
        // positive change turns clockwise as Matrix.postRotate does.
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
