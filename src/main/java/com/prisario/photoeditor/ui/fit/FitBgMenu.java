package com.prisario.photoeditor.ui.fit;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.lfj.common.view.viewpager.TabMediator;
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
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.view.editor.fit.FitView;

import java.util.ArrayList;
import java.util.List;

import state.EditStateManager;

/**
 * The background of the fit page: tabs of colour, gradient, matte and blur pages, then one page
 * per background group of the server (downloaded there), and the shop's backgrounds (request 34).
 */
public class FitBgMenu extends BaseMenu {

    private static final int[] TITLES = {R.string.bg_color, R.string.bg_gradient, R.string.bg_matte, R.string.bg_blur};

    private final ViewPager2 viewPager;
    private final FragmentStateAdapter adapter;
    private final List<ResourceBean.GroupBean> groups = new ArrayList<>();
    private FitBgColorFragment colorFragment;
    /** Counts the reloads; pages get new ids on each, so they are made again with the new state. */
    private int generation;

    public FitBgMenu(final PhotoEditorActivity activity, final FitFragment fitFragment, FitView fitView) {
        super(activity);
        viewPager = view.findViewById(R.id.fit_bg_pager);
        viewPager.setAdapter(adapter = new FragmentStateAdapter(fitFragment) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                switch (position) {
                    case 0:
                        return colorFragment = new FitBgColorFragment();
                    case 1:
                        return new FitBgGradientFragment();
                    case 2:
                        return new FitBgMatteFragment();
                    case 3:
                        return new FitBgBlurFragment();
                    default:
                        return FitBgImageFragment.create(groups.get(position - TITLES.length));
                }
            }

            @Override
            public int getItemCount() {
                return TITLES.length + groups.size();
            }

            @Override
            public long getItemId(int position) {
                return generation * 1000L + position;
            }

            @Override
            public boolean containsItem(long itemId) {
                return itemId / 1000 == generation && itemId % 1000 < getItemCount();
            }
        });
        TabLayout tabLayout = view.findViewById(R.id.fit_bg_tabs);
        new TabMediator(tabLayout, viewPager, new TabMediator.OnConfigureTabListener() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                if (position < TITLES.length) {
                    tab.setText(TITLES[position]);
                } else {
                    tab.setText(groups.get(position - TITLES.length).getGroup_name());
                }
            }
        }).attach();
        View shop = view.findViewById(R.id.fit_bg_shop);
        shop.setVisibility(FilterManager.getInstance().getConfig().isShopEnabled() ? View.VISIBLE : View.GONE);
        shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopActivity.openActivity(fitFragment, 0, ShopActivity.PAGER_BACKGROUND, false, 34);
            }
        });
        refreshData();
        EditStateManager.requestBackgrounds();
    }

    @Override
    public int getLayoutId() {
        return R.layout.menu_fit_bg;
    }

    /**
     * The colour under the eyedropper goes to the colour page.
     */
    public void setPickerColor(int color) {
        if (colorFragment != null) {
            colorFragment.setPickerColor(color);
        }
    }

    /**
     * Reloads the group pages from the server's background list.
     */
    public void refreshData() {
        groups.clear();
        ResourceBean bean = EditStateManager.getBackgroundBean();
        if (bean != null) {
            groups.addAll(bean.getBackgrounds());
        }
        generation++;
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the page of the group of that name.
     */
    public void openGroup(String groupName) {
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).getGroup_name().equals(groupName)) {
                viewPager.setCurrentItem(TITLES.length + i, false);
            }
        }
    }
}
