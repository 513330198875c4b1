/*
 * Builds the background pager through the inherited setupPages, with a fixed page type per tab
 * index. A shop button shows only when the filter config enables the shop. The colour page is kept
 * so eyedropper colours from the activity can reach it.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.prisario.collagemakegrid.R;
import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.fragment.pager.FreestyleBgBlurFragment;
import com.prisario.photoeditor.fragment.pager.FreestyleBgColorFragment;
import com.prisario.photoeditor.fragment.pager.FreestyleBgGradientFragment;
import com.prisario.photoeditor.fragment.pager.FreestyleBgImageFragment;
import com.prisario.photoeditor.fragment.pager.FreestyleBgMatteFragment;
import com.prisario.photoeditor.manager.FilterManager;
import com.prisario.photoeditor.ui.base.BaseBgMenu;

/**
 * The freestyle background: the pages of BaseBgMenu on freestyleBgView, and the shop's
 * backgrounds (request 34, back in FreestyleActivity).
 */
public class FreestyleBgMenu extends BaseBgMenu {

    /**
     * Null until page 0 has been created; after that it holds the last colour page made.
     */
    private FreestyleBgColorFragment colorFragment;

    public FreestyleBgMenu(final FreestyleActivity activity) {
        super(activity);
        setupPages(view.findViewById(R.id.fit_bg_pager), view.findViewById(R.id.fit_bg_tabs), activity.getSupportFragmentManager(), activity.getLifecycle());
        View shop = view.findViewById(R.id.fit_bg_shop);
        // With the shop disabled the button is GONE, so it also takes no space in the layout.
        shop.setVisibility(FilterManager.getInstance().getConfig().isShopEnabled() ? View.VISIBLE : View.GONE);
        shop.setOnClickListener(v -> ShopActivity.openActivity(activity, 2, ShopActivity.PAGER_BACKGROUND, false, 34));
    }

    @Override
    public int getLayoutId() {
        return R.layout.menu_fit_bg;
    }

    @Override
    protected Fragment createPage(int position, ResourceBean.GroupBean group) {
        // Indexes 0 to 3 are the colour, gradient, matte and blur pages; every later index is an
        // image page built from its group.
        switch (position) {
            case 0:
                return colorFragment = new FreestyleBgColorFragment();
            case 1:
                return new FreestyleBgGradientFragment();
            case 2:
                return new FreestyleBgMatteFragment();
            case 3:
                return new FreestyleBgBlurFragment();
            default:
                return FreestyleBgImageFragment.create(group);
        }
    }

    /**
     * The eyedropper's colour becomes the background.
     */
    public void setPickerColor(int color) {
        // Before the colour page exists, the picked colour is dropped.
        if (colorFragment != null) {
            colorFragment.setPickerColor(color);
        }
    }
}
