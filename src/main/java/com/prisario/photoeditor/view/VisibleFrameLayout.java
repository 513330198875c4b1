/*
 * Forwards visibility changes of this frame or of any of its ancestors to a single listener.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/**
 * A FrameLayout that tells its listener when it is shown or hidden, by itself or with a parent.
 */
public class VisibleFrameLayout extends FrameLayout {

    public interface VisibilityChangedListener {
        void onVisibilityChanged(int visibility);
    }

    private VisibilityChangedListener listener;

    public VisibleFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVisibilityChangedListener(VisibilityChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (listener != null) {
            // The value is the new visibility of the view that changed, which may be an ancestor,
            // not this frame; changedView is not passed on, so the listener cannot tell which one
            // it was.
            listener.onVisibilityChanged(visibility);
        }
    }
}
