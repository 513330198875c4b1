/*
 * Uses a fixed list of prebuilt views as the pages of a ViewPager: each view is added when its
 * page is instantiated, removed when destroyed, and serves as its own key. Titles are looked up by
 * the same index, so the title list needs an entry for each view.
 */
package com.prisario.photoeditor.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Shows the given views as the pages of a ViewPager, each with its title (for a TabLayout).
 */
public class TitlePagerAdapter extends PagerAdapter {

    private final List<View> views;
    private final List<String> titles;

    public TitlePagerAdapter(List<View> views, List<String> titles) {
        this.views = views;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The same view instance is added each time, so it must not already have a parent when its
        // page is instantiated.
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The key object is the view itself, so it is removed directly.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
