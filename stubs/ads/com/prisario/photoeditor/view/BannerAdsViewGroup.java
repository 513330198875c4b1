package com.prisario.photoeditor.view;

import android.content.Context;
import android.util.AttributeSet;

import com.prisario.adv.NativeAdsContainer;

/**
 * Stand-in for the banner ad of the ad service, which is not part of this project: like the
 * NativeAdsContainer stand-in, it shows no ad and reports its size to the listener.
 */
public class BannerAdsViewGroup extends NativeAdsContainer {

    public BannerAdsViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
