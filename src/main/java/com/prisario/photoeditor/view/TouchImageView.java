/*
 * Zooms the view itself by setting its scale about the pinch focus. A ScaleGestureDetector sees
 * every touch and onScale clamps and applies the zoom, while touches outside a pinch go to the
 * normal image view handling.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image that fits the view and zooms by pinching, about the fingers, from 1 up to the max zoom
 * ratio; a tap still clicks.
 */
public class TouchImageView extends AppCompatImageView {

    private final ScaleGestureDetector scaleDetector;
    private float maxZoomRatio = 3f;
    private float zoom = 1f;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The detector's factor is relative to the last event, so it multiplies the
                // current zoom and is clamped to 1..maxZoomRatio; zoom 2.5 times 1.5 gives 3.75,
                // held to 3 at the default maximum.
                float scale = Math.max(1f, Math.min(maxZoomRatio, zoom * detector.getScaleFactor()));
                setPivotX(detector.getFocusX());
                setPivotY(detector.getFocusY());
                setZoom(scale);
                return true;
            }
        });
    }

    public void setMaxZoomRatio(float maxZoomRatio) {
        this.maxZoomRatio = maxZoomRatio;
    }

    public void resetZoom() {
        setZoom(1f);
    }

    private void setZoom(float zoom) {
        this.zoom = zoom;
        setScaleX(zoom);
        setScaleY(zoom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // While a pinch runs the event is consumed; otherwise super handles it, which keeps taps
        // working as clicks.
        return scaleDetector.isInProgress() || super.onTouchEvent(event);
    }
}
