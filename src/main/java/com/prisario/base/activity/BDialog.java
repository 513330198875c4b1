/*
 * Base for centred dialogs. onCreate drops the title, and onStart, once the window exists, sets
 * the background drawable and then lets resetWindowLayoutParams size and place the window.
 * Subclasses supply the background and may override resetWindowLayoutParams to change the size or
 * place.
 */
package com.prisario.base.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import com.lb.library.DensityUtils;
import com.lb.library.ScreenUtil;

/**
 * A centred dialog whose content is onCreateView and whose card is createBackgroundDrawable;
 * mActivity is the host activity.
 */
public abstract class BDialog<T> extends DialogFragment {

    protected T mActivity;

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast is unchecked because T is erased; resetWindowLayoutParams later casts mActivity
        // back to Context, so the host must be one.
        mActivity = (T) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // The drawable replaces the window's default background and so forms the dialog's card.
        window.setBackgroundDrawable(createBackgroundDrawable());
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Read, change, write back: the window takes the new attributes only through
        // setAttributes.
        resetWindowLayoutParams(layoutParams);
        window.setAttributes(layoutParams);
    }

    public abstract Drawable createBackgroundDrawable();

    /**
     * The window's size and place: centred, the screen's width less 32dp each side.
     */
    public void resetWindowLayoutParams(WindowManager.LayoutParams layoutParams) {
        Context context = (Context) mActivity;
        // For example, a screen 1080px wide at density 3 gives 1080 - 192 = 888px.
        layoutParams.width = ScreenUtil.getScreenWidth(context) - DensityUtils.dp2px(context, 64);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
    }
}
