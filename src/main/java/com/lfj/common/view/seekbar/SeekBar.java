/*
 * Draws the slider and maps touches to progress, which clamp keeps within 0..max. onDraw turns
 * progress into the thumb's x between two ends, each inset by the padding and the thumb radius,
 * and trackTouch turns a touch x back into progress using the same ends. onTouchEvent brackets
 * each gesture with the start and stop callbacks. Between them, progress calls come only when the
 * rounded value changes.
 */
package com.lfj.common.view.seekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal slider from 0 to max (android:max, default 100; android:progress sets the start).
 * A drag reports each new value with fromUser true; setProgress always reports with fromUser
 * false. Disabled, it is drawn faded and ignores touches.
 */
public class SeekBar extends View {
    private static final int TRACK_COLOR = 0xFFBDBDBD;
    private static final int PROGRESS_COLOR = 0xFFFF4081;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private final int max;
    private int progress;
    private OnSeekBarChangeListener listener;

    public SeekBar(Context context) {
        this(context, null);
    }

    public SeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Sizes are in dp: an 8dp thumb radius and a 3dp line, which at density 2 are 16px and
        // 6px.
        thumbRadius = 8 * density;
        paint.setStrokeWidth(3 * density);
        paint.setStrokeCap(Paint.Cap.ROUND);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.max, android.R.attr.progress});
        // Kept at least 1, so the divisions by max in onDraw and trackTouch never divide by zero.
        // max cannot change after construction.
        max = Math.max(1, a.getInt(0, 100));
        // The XML start value is clamped only after max is set, because clamp reads max.
        progress = clamp(a.getInt(1, 0));
        a.recycle();
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = clamp(progress);
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, this.progress, false);
        }
    }

    private int clamp(int value) {
        return Math.max(0, Math.min(max, value));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Tall enough for the thumb plus vertical padding; the width is what the parent's spec
        // gives, or the suggested minimum.
        int height = (int) (thumbRadius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft() + thumbRadius;
        float right = getWidth() - getPaddingRight() - thumbRadius;
        // For example, with no padding, a width of 216 and a radius of 8, the ends are 8 and 208,
        // and progress 25 of 100 puts the thumb at 58.
        float x = left + (right - left) * progress / max;
        float y = getHeight() / 2f;
        int alpha = isEnabled() ? 255 : 100;
        paint.setColor(TRACK_COLOR);
        paint.setAlpha(alpha);
        canvas.drawLine(left, y, right, y, paint);
        paint.setColor(PROGRESS_COLOR);
        paint.setAlpha(alpha);
        canvas.drawLine(left, y, x, y, paint);
        canvas.drawCircle(x, y, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking the gesture over partway through a drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                trackTouch(event.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                trackTouch(event.getX());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                break;
        }
        // Every event is consumed while enabled, so the drag's move and up events keep arriving
        // here.
        return true;
    }

    private void trackTouch(float x) {
        float left = getPaddingLeft() + thumbRadius;
        float right = getWidth() - getPaddingRight() - thumbRadius;
        // This is the inverse of onDraw's mapping. With ends at 8 and 208 and a max of 100, x =
        // 108 gives round(0.5 * 100) = 50, and touches past either end clamp to 0 or max.
        int value = clamp(Math.round((x - left) / (right - left) * max));
        if (value != progress) {
            progress = value;
            invalidate();
            if (listener != null) {
                listener.onProgressChanged(this, value, true);
            }
        }
    }
}
