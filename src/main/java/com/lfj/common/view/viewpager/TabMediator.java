package com.lfj.common.view.viewpager;

import android.view.LayoutInflater;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

/**
 * Binds a TabLayout to a ViewPager2 (material's TabLayoutMediator): one tab per page, kept in step
 * with the adapter and the current page once attached.
 */
public class TabMediator {

    public interface OnConfigureTabListener {
        void onConfigureTab(TabLayout.Tab tab, int position);
    }

    /** Gives each tab a custom view inflated from getTabLayoutRes() and bound by onBindTab. */
    public interface TabBinder {
        int getTabLayoutRes();

        void onBindTab(View itemView, int position);
    }

    private final TabLayoutMediator mediator;

    public TabMediator(TabLayout tabLayout, ViewPager2 viewPager, OnConfigureTabListener listener) {
        mediator = new TabLayoutMediator(tabLayout, viewPager, listener::onConfigureTab);
    }

    public TabMediator(CustomTabLayout tabLayout, ViewPager2 viewPager, TabBinder binder) {
        this(tabLayout, viewPager, (tab, position) -> {
            View itemView = LayoutInflater.from(tabLayout.getContext()).inflate(binder.getTabLayoutRes(), tab.view, false);
            binder.onBindTab(itemView, position);
            tab.setCustomView(itemView);
        });
    }

    public void attach() {
        mediator.attach();
    }
}
