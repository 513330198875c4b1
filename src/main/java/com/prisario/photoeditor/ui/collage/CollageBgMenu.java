/*
 * The collage's background menu holds BaseBgMenu's pages on the activity's fragment manager and
 * lifecycle, and sets them up in the constructor. Its done button ends the eyedropper first and
 * then hides the menu. The colour page made most recently is kept, so setPickerColor can hand the
 * eyedropper's colour to it.
 */
package com.prisario.photoeditor.ui.collage;

import androidx.fragment.app.Fragment;

import com.lb.library.DensityUtils;
import com.prisario.collagemakegrid.R;
import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.fragment.pager.CollageBgBlurFragment;
import com.prisario.photoeditor.fragment.pager.CollageBgColorFragment;
import com.prisario.photoeditor.fragment.pager.CollageBgGradientFragment;
import com.prisario.photoeditor.fragment.pager.CollageBgImageFragment;
import com.prisario.photoeditor.fragment.pager.CollageBgMatteFragment;
import com.prisario.photoeditor.ui.base.BaseBgMenu;

/**
 * The collage's background menu: the pages of BaseBgMenu on collageBgView; done closes it.
 */
public class CollageBgMenu extends BaseBgMenu {

    private final CollageActivity activity;
    private CollageBgColorFragment colorFragment;

    public CollageBgMenu(final CollageActivity activity) {
        super(activity);
        this.activity = activity;
        view.findViewById(R.id.menu_done).setOnClickListener(v -> {
            activity.onColorPickerEnd();
            activity.hideMenu();
        });
        // This runs after BaseMenu's constructor has inflated view, so the pager and tabs can be
        // found. setupPages also fills the group pages and asks for the server's backgrounds.
        setupPages(view.findViewById(R.id.view_pager), view.findViewById(R.id.tab_layout), activity.getSupportFragmentManager(), activity.getLifecycle());
    }

    @Override
    public int getLayoutId() {
        return R.layout.collage_bg_menu;
    }

    @Override
    public int getHeight() {
        // The menu has a fixed height of 200 dp, converted to pixels for this screen, instead of
        // BaseMenu's wrap-content.
        return DensityUtils.dp2px(activity, 200);
    }

    @Override
    protected Fragment createPage(int position, ResourceBean.GroupBean group) {
        switch (position) {
            case 0:
                // Each reload in BaseBgMenu gives the pages new ids, so this page can be made
                // again; the field then points at the newest one.
                return colorFragment = new CollageBgColorFragment();
            case 1:
                return new CollageBgGradientFragment();
            case 2:
                return new CollageBgMatteFragment();
            case 3:
                return new CollageBgBlurFragment();
            default:
                // Positions 4 and up are the server's groups, and BaseBgMenu passes the group at
                // position - 4.
                return CollageBgImageFragment.create(group);
        }
    }

    /**
     * The eyedropper's colour becomes the background.
     */
    public void setPickerColor(int color) {
        // The field is null until the pager has made the colour page, and in that case the colour
        // is dropped.
        if (colorFragment != null) {
            colorFragment.setPickerColor(color);
        }
    }
}
