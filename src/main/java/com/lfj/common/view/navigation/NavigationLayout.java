package com.lfj.common.view.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import navigation.NavigationClickListener;

/**
 * A row of navigation items. A click on any child reports that child's index; callers read the
 * action from the child's tag.
 */
public class NavigationLayout extends LinearLayout {
    private NavigationClickListener listener;

    public NavigationLayout(Context context) {
        super(context);
    }

    public NavigationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnNavigationClickListener(NavigationClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setOnClickListener(v -> {
            if (listener != null) {
                listener.onNavigationClick(indexOfChild(v));
            }
        });
    }
}
