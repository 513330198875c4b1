/*
 * Builds the background menu for the multi-fit editor. It is a ViewPager2 of three fragment pages
 * (colour, gradient, blur) whose tab titles come from TITLES, with TabMediator linking tabs and
 * pager. The layout's shop button is not used here and is hidden.
 */
package com.prisario.photoeditor.ui.multifit;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.lfj.common.view.viewpager.TabMediator;
import com.prisario.collagemakegrid.R;
import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.fragment.pager.MultiFitBgBlurFragment;
import com.prisario.photoeditor.fragment.pager.MultiFitBgColorFragment;
import com.prisario.photoeditor.fragment.pager.MultiFitBgGradientFragment;
import com.prisario.photoeditor.ui.base.BaseMenu;

/**
 * The background of every multi-fit page: tabs of the colour, gradient and blur pages.
 */
public class MultiFitBgMenu extends BaseMenu {

    /**
     * The order must match createFragment: index 0 is colour, 1 is gradient and 2 is blur. The
     * array's length also sets the page count.
     */
    private static final int[] TITLES = {R.string.bg_color, R.string.bg_gradient, R.string.bg_blur};

    public MultiFitBgMenu(MultiFitActivity activity) {
        super(activity);
        view.findViewById(R.id.fit_bg_shop).setVisibility(View.GONE);
        ViewPager2 viewPager = view.findViewById(R.id.fit_bg_pager);
        viewPager.setAdapter(new FragmentStateAdapter(activity) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                if (position == 0) {
                    return new MultiFitBgColorFragment();
                }
                // Any position past 1 yields the blur page, so a fourth title would add a second
                // blur page rather than fail.
                return position == 1 ? new MultiFitBgGradientFragment() : new MultiFitBgBlurFragment();
            }

            @Override
            public int getItemCount() {
                return TITLES.length;
            }
        });
        TabLayout tabLayout = view.findViewById(R.id.fit_bg_tabs);
        // attach() is what links the tabs to the pager; each tab's title is set by its position in
        // TITLES.
        new TabMediator(tabLayout, viewPager, new TabMediator.OnConfigureTabListener() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                tab.setText(TITLES[position]);
            }
        }).attach();
    }

    @Override
    public int getLayoutId() {
        return R.layout.menu_fit_bg;
    }
}
