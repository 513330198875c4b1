/*
 * Makes its RadioTextView children act as one radio set. As each child joins, onViewAdded gives it
 * a click handler, and check unchecks every other such child before telling the listener. Children
 * of other types get no handler and are skipped by check.
 */
package com.lfj.common.view.radio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Keeps one of its RadioTextView children checked: a click checks the clicked child, unchecks the
 * others and reports the new child's id.
 */
public class RadioCustomGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(RadioCustomGroup group, int checkedId);
    }

    private OnCheckedChangeListener listener;

    public RadioCustomGroup(Context context) {
        super(context);
    }

    public RadioCustomGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof RadioTextView) {
            // Wiring here rather than in a constructor catches children inflated from XML and
            // those added later by code. It replaces any click listener set on the child earlier.
            child.setOnClickListener(this::check);
        }
    }

    private void check(View clicked) {
        // A click on the child that is already checked does nothing, so the listener hears only
        // real changes.
        if (((RadioTextView) clicked).isChecked()) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RadioTextView) {
                ((RadioTextView) child).setChecked(child == clicked);
            }
        }
        if (listener != null) {
            listener.onCheckedChanged(this, clicked.getId());
        }
    }
}
