/*
 * The fit page's background menu holds BaseBgMenu's pages on the fit fragment's child fragment
 * manager and lifecycle. It also has a shop button that shows only when the config enables the
 * shop. The colour page made most recently is kept, so the eyedropper's colour can go to it.
 */
package com.prisario.photoeditor.ui.fit;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.prisario.collagemakegrid.R;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.fragment.FitFragment;
import com.prisario.photoeditor.fragment.pager.FitBgBlurFragment;
import com.prisario.photoeditor.fragment.pager.FitBgColorFragment;
import com.prisario.photoeditor.fragment.pager.FitBgGradientFragment;
import com.prisario.photoeditor.fragment.pager.FitBgImageFragment;
import com.prisario.photoeditor.fragment.pager.FitBgMatteFragment;
import com.prisario.photoeditor.manager.FilterManager;
import com.prisario.photoeditor.ui.base.BaseBgMenu;
import com.prisario.photoeditor.view.editor.fit.FitView;

/**
 * The background of the fit page: the pages of BaseBgMenu (downloaded there), and the shop's
 * backgrounds (request 34).
 */
public class FitBgMenu extends BaseBgMenu {

    private FitBgColorFragment colorFragment;

    public FitBgMenu(final PhotoEditorActivity activity, final FitFragment fitFragment, FitView fitView) {
        super(activity);
        // The child fragment manager and the fragment's lifecycle tie the pages to the fit page
        // rather than to the activity.
        setupPages(view.findViewById(R.id.fit_bg_pager), view.findViewById(R.id.fit_bg_tabs), fitFragment.getChildFragmentManager(), fitFragment.getLifecycle());
        View shop = view.findViewById(R.id.fit_bg_shop);
        // The button is set to GONE, not INVISIBLE, so it takes no room when the shop is off.
        shop.setVisibility(FilterManager.getInstance().getConfig().isShopEnabled() ? View.VISIBLE : View.GONE);
        shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shop is started from fitFragment on its background page, with 34 as the
                // request.
                ShopActivity.openActivity(fitFragment, 0, ShopActivity.PAGER_BACKGROUND, false, 34);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.menu_fit_bg;
    }

    @Override
    protected Fragment createPage(int position, ResourceBean.GroupBean group) {
        switch (position) {
            case 0:
                // The field is kept for setPickerColor; a reload makes a new colour page, and the
                // field follows it.
                return colorFragment = new FitBgColorFragment();
            case 1:
                return new FitBgGradientFragment();
            case 2:
                return new FitBgMatteFragment();
            case 3:
                return new FitBgBlurFragment();
            default:
                // Positions 4 and up each show one server group.
                return FitBgImageFragment.create(group);
        }
    }

    /**
     * The colour under the eyedropper goes to the colour page.
     */
    public void setPickerColor(int color) {
        // The field is null before the pager has made the colour page, and then the colour is
        // dropped.
        if (colorFragment != null) {
            colorFragment.setPickerColor(color);
        }
    }
}
