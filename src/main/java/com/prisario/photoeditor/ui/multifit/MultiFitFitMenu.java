/*
 * Hosts a tabbed fit menu with border, shadow and size buttons above one container, and each tab
 * holds its own sub-view bound to the shared MultiFitConfigure. A tab's sub-view is created and
 * added on its first click and brought to the front on later clicks, so each is built at most
 * once. currentSelectView records the active tab so that repeat clicks do nothing, and
 * changeSelectView recolors the previous and the new button. initView ends by clicking border,
 * which makes border the first tab shown.
 */
package com.prisario.photoeditor.ui.multifit;

import android.graphics.LightingColorFilter;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.lb.library.DensityUtils;

import androidx.core.content.ContextCompat;

import configure.MultiFitConfigure;

import app.resources2.ColorRes;
import app.resources2.DrawableRes;
import res.IdRes;
import res.LayoutRes;
import res.StringRes;

/**
 * MultiFit fit menu view.
 */
public class MultiFitFitMenu extends BaseMenu implements View.OnClickListener {
    private MultiFitActivity mActivity;
    private FrameLayout fitOneLevelView;
    private MultiFitConfigure multiFitConfigure;
    private MultiFitSizeView multiFitSizeView;
    private MultiFitBorderView multiFitBorderView;
    private MultiFitShadowView multiFitShadowView;
    private LinearLayout btnSize, btnBorder, btnShadow;
    /**
     * Active tab button; it is null until initView's first click, which lets changeSelectView skip
     * recoloring a previous tab.
     */
    private View currentSelectView;
    public MultiFitFitMenu(MultiFitActivity activity, MultiFitConfigure multiFitConfigure) {
        super(activity);
        mActivity = activity;
        this.multiFitConfigure = multiFitConfigure;
        initView();
    }


    /**
     * Change select item.
     * @param lastSelectView pre select view
     * @param selectView current select view
     */
    public void changeSelectView(View lastSelectView, View selectView) {
        // A LightingColorFilter with multiply 0 discards the icon's own colour and adds the given
        // one, painting the old tab's icon white and the new tab's icon in the theme colour.
        if (lastSelectView != null) {
            ((ImageView) lastSelectView.findViewById(IdRes.item_icon)).setColorFilter(new LightingColorFilter(0, 0xFFFFFFFF));
            ((TextView) lastSelectView.findViewById(IdRes.item_text)).setTextColor(0xFFFFFFFF);
        }

        if (selectView != null) {
            ((ImageView) selectView.findViewById(IdRes.item_icon)).setColorFilter(new LightingColorFilter(0, ContextCompat.getColor(mActivity, ColorRes.color_theme)));
            ((TextView) selectView.findViewById(IdRes.item_text)).setTextColor(ContextCompat.getColor(mActivity, ColorRes.color_theme));
        }

        // Recorded after recoloring so that onClick can compare against it and skip re-selecting
        // the same tab.
        currentSelectView = selectView;
    }

    @Override
    public int getHeight() {
        // Fixed panel height of 258 dp, converted to pixels for the current screen density.
        return DensityUtils.dp2px(mActivity, 258);
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.multifit_fit_menu;
    }

    public void initView() {
        view.findViewById(IdRes.btn_close).setOnClickListener(this);
        fitOneLevelView = view.findViewById(IdRes.fit_one_level_view);
        btnBorder = view.findViewById(IdRes.btn_border);
        btnBorder.setOnClickListener(this);
        ((ImageView) btnBorder.findViewById(IdRes.item_icon)).setImageResource(DrawableRes.ic_border);
        ((TextView) btnBorder.findViewById(IdRes.item_text)).setText(StringRes.border);
        btnShadow = view.findViewById(IdRes.btn_shadow);
        btnShadow.setOnClickListener(this);
        ((ImageView) btnShadow.findViewById(IdRes.item_icon)).setImageResource(DrawableRes.ic_shadow);
        ((TextView) btnShadow.findViewById(IdRes.item_text)).setText(StringRes.shadow);
        btnSize = view.findViewById(IdRes.btn_size);
        btnSize.setOnClickListener(this);
        ((ImageView) btnSize.findViewById(IdRes.item_icon)).setImageResource(DrawableRes.ic_size);
        ((TextView) btnSize.findViewById(IdRes.item_text)).setText(StringRes.size);
        // Selects border as the starting tab; it must run after all three buttons are found
        // because onClick compares against them.
        onClick(btnBorder);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.btn_close) {
            // Close goes through the activity's back handling instead of hiding the menu directly.
            mActivity.onBackPressed();
        } else if (id == IdRes.btn_border) {
            // Re-clicking the active tab returns before any recolor or view work.
            if (currentSelectView == btnBorder) {
                return;
            }

            changeSelectView(currentSelectView, btnBorder);

            // Created on the first visit and added to the container; later visits only raise the
            // existing view, so the view is never rebuilt.
            if (multiFitBorderView == null) {
                multiFitBorderView = new MultiFitBorderView(mActivity, multiFitConfigure);
                multiFitBorderView.addToLayout(fitOneLevelView);
            } else {
                multiFitBorderView.bringToFront(fitOneLevelView);
            }
        } else if (id == IdRes.btn_shadow) {
            if (currentSelectView == btnShadow) {
                return;
            }

            changeSelectView(currentSelectView, btnShadow);

            // Same create-once pattern for the shadow sub-view.
            if (multiFitShadowView == null) {
                multiFitShadowView = new MultiFitShadowView(mActivity, multiFitConfigure);
                multiFitShadowView.addToLayout(fitOneLevelView);
            } else {
                multiFitShadowView.bringToFront(fitOneLevelView);
            }
        } else if (id == IdRes.btn_size) {
            if (currentSelectView == btnSize) {
                return;
            }

            changeSelectView(currentSelectView, btnSize);

            // Same create-once pattern for the size sub-view.
            if (multiFitSizeView == null) {
                multiFitSizeView = new MultiFitSizeView(mActivity, multiFitConfigure);
                multiFitSizeView.addToLayout(fitOneLevelView);
            } else {
                multiFitSizeView.bringToFront(fitOneLevelView);
            }
        }
    }

}
