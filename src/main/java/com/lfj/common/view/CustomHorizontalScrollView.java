package com.lfj.common.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * A HorizontalScrollView that can jump to its end and glide back to its start, to hint that
 * there is more to scroll.
 */
public class CustomHorizontalScrollView extends HorizontalScrollView {

    public CustomHorizontalScrollView(Context context) {
        super(context);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Jumps to the right end at once (scrollTo clamps to the child's width). */
    public void scrollToEnd() {
        if (getChildCount() > 0) {
            scrollTo(getChildAt(0).getWidth(), 0);
        }
    }

    /** Scrolls back to the left end over the given time. */
    public void scrollToStart(int durationMs) {
        ObjectAnimator.ofInt(this, "scrollX", 0).setDuration(durationMs).start();
    }
}
