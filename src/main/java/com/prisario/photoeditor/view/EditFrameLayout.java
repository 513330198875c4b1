/*
 * Passes each size change of this frame to one listener, after FrameLayout has handled it.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The editing area of a page; tells its listener when its size changes.
 */
public class EditFrameLayout extends FrameLayout {

    private OnViewSizeChangeListener listener;

    public EditFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnViewSizeChangeListener(OnViewSizeChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the new size is passed on; the first layout also arrives here, since the old size
        // is then 0 by 0.
        if (listener != null) {
            listener.onSizeChanged(w, h);
        }
    }

    public interface OnViewSizeChangeListener {
        void onSizeChanged(int w, int h);
    }
}
