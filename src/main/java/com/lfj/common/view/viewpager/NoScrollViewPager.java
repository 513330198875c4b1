/*
 * Adds two switches to a ViewPager. With scrollable false it turns down every touch, so swipes
 * never change pages. The animation flag decides whether single-argument setCurrentItem slides or
 * jumps.
 */
package com.lfj.common.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/** A ViewPager whose swiping and page-change animation can be turned off. */
public class NoScrollViewPager extends ViewPager {
    private boolean scrollable = true;
    private boolean animation = true;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    /** With false, setCurrentItem(int) (as a TabLayout calls it) jumps without sliding. */
    public void setAnimation(boolean animation) {
        this.animation = animation;
    }

    @Override
    public void setCurrentItem(int item) {
        // Only this overload follows the animation flag; setCurrentItem(item, smooth) still does
        // what its caller asks.
        super.setCurrentItem(item, animation);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With scrollable false it neither intercepts nor handles touches, so they pass on to the
        // other views.
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable && super.onTouchEvent(ev);
    }
}
