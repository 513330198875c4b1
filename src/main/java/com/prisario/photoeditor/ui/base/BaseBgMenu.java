package com.prisario.photoeditor.ui.base;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.lfj.common.view.viewpager.TabMediator;
import com.prisario.collagemakegrid.R;
import com.prisario.photoeditor.entity.ResourceBean;

import java.util.ArrayList;
import java.util.List;

import state.EditStateManager;

/**
 * A background menu of an editor: tabs of the colour, gradient, matte and blur pages, then one page
 * per background group of the server (requested here). Subclasses make the pages.
 */
public abstract class BaseBgMenu extends BaseMenu {

    private static final int[] TITLES = {R.string.bg_color, R.string.bg_gradient, R.string.bg_matte, R.string.bg_blur};

    private final List<ResourceBean.GroupBean> groups = new ArrayList<>();
    private ViewPager2 viewPager;
    private FragmentStateAdapter adapter;
    /** Counts the reloads; pages get new ids on each, so they are made again with the new state. */
    private int generation;

    public BaseBgMenu(AppCompatActivity activity) {
        super(activity);
    }

    /**
     * The page at position: 0 colour, 1 gradient, 2 matte, 3 blur, then group's page (else null).
     */
    protected abstract Fragment createPage(int position, ResourceBean.GroupBean group);

    /**
     * Shows the pages in the menu's pager and tabs; the fragment manager holds them.
     */
    protected void setupPages(ViewPager2 pager, TabLayout tabLayout, FragmentManager fragmentManager, Lifecycle lifecycle) {
        viewPager = pager;
        viewPager.setAdapter(adapter = new FragmentStateAdapter(fragmentManager, lifecycle) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return createPage(position, position < TITLES.length ? null : groups.get(position - TITLES.length));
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
        refreshData();
        EditStateManager.requestBackgrounds();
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
