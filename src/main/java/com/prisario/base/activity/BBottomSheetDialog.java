/*
 * Base for bottom sheets: subclasses supply the content view and its background, and may turn on
 * recolouring of the navigation bar. mActivity is the attaching context cast to T, so T must be a
 * type the host activity has.
 */
package com.prisario.base.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * A bottom sheet whose content is onCreateBottomView on createBackgroundDrawable; when
 * isNavigationTransparent the navigation bar takes getNavigationBarColor, so the sheet runs into
 * it. mActivity is the host activity.
 */
public abstract class BBottomSheetDialog<T> extends BottomSheetDialogFragment {

    protected T mActivity;

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast is unchecked because T is erased, so a host of the wrong type fails only where
        // mActivity is used as a T.
        mActivity = (T) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = onCreateBottomView(inflater, container, savedInstanceState);
        // The background goes on the content view itself, so the drawable sits behind exactly what
        // onCreateBottomView returns.
        view.setBackground(createBackgroundDrawable());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isNavigationTransparent()) {
            // By onStart the dialog's window exists, so the colour is applied every time the sheet
            // starts.
            getDialog().getWindow().setNavigationBarColor(getNavigationBarColor());
        }
    }

    public abstract View onCreateBottomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract Drawable createBackgroundDrawable();

    public boolean isNavigationTransparent() {
        return false;
    }

    public int getNavigationBarColor() {
        return Color.BLACK;
    }
}
