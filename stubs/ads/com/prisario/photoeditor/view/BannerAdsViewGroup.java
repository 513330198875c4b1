package com.prisario.photoeditor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import ads.OnViewSizeChangeListener;

/**
 * Stand-in for the banner ad of the ad service, which is not part of this project: an empty slot
 * (0 high when wrapping nothing) that shows no ad. Like a view that loads an ad, it tells its
 * listener of size changes only, from layout on; the editor's listener reads views bound after
 * it is set.
 */
public class BannerAdsViewGroup extends FrameLayout {

    private OnViewSizeChangeListener listener;

    public BannerAdsViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnViewSizeChangeListener(OnViewSizeChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener != null) {
            listener.onViewSizeChanged(w, h);
        }
    }
}
