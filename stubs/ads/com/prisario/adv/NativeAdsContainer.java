package com.prisario.adv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import ads.OnViewSizeChangeListener;

/**
 * Stand-in for the native ad of the ad service, which is not part of this project: an empty
 * container that shows no ad and reports its size (0 high when wrapping nothing) to the listener.
 */
public class NativeAdsContainer extends FrameLayout {

    private OnViewSizeChangeListener listener;

    public NativeAdsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnViewSizeChangeListener(OnViewSizeChangeListener listener) {
        this.listener = listener;
        listener.onViewSizeChanged(getWidth(), getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener != null) {
            listener.onViewSizeChanged(w, h);
        }
    }
}
