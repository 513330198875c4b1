/*
 * Every abstract method runs inside this constructor, before a subclass constructor body or its
 * field initialisers have run, so getLayoutId, bindView, getBackgroundRadius and getHeight can
 * only use what they receive or what the superclass has already set. mActivity is assigned first,
 * so these methods can use it.
 */
package com.prisario.photoeditor.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * A bottom sheet built at construction: getLayoutId inflated, bindView called, shown white with
 * rounded top corners at getHeight and fully open.
 */
public abstract class BaseBottomSheetDialog extends BottomSheetDialog {

    protected Activity mActivity;

    public BaseBottomSheetDialog(Context context) {
        super(context);
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        mActivity = (Activity) context;
        // Inflated with no parent, so the root's own layout params are dropped; the size comes
        // from the params given to setContentView below.
        View view = LayoutInflater.from(context).inflate(getLayoutId(), null);
        bindView(view);
        float radius = getBackgroundRadius();
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        // Radii come in x,y pairs clockwise from top-left: top-left and top-right get radius,
        // bottom-right and bottom-left stay square.
        background.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
        view.setBackground(background);
        // Width fills the sheet and height is getHeight in pixels, not dp.
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getHeight()));
        getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    public abstract int getLayoutId();

    public abstract void bindView(View view);

    public abstract int getBackgroundRadius();

    public abstract int getHeight();
}
