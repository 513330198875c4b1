/*
 * Shows a rounded gradient swatch; the GradientDrawable is set as the background once, so later
 * orientation and colour changes go to that same drawable.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * A gradient swatch: its colours along the orientation (an index into GradientDrawable.Orientation).
 */
public class ColorGradientButton extends View {

    private final GradientDrawable drawable = new GradientDrawable();

    public ColorGradientButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        drawable.setCornerRadius(getResources().getDisplayMetrics().density * 4);
        setBackground(drawable);
    }

    public void setOrientation(int orientation) {
        // orientation must be an index from 0 to one less than the enum's length; any other value
        // throws ArrayIndexOutOfBoundsException.
        drawable.setOrientation(GradientDrawable.Orientation.values()[orientation]);
    }

    public void setColors(int[] colors) {
        drawable.setColors(colors);
    }
}
