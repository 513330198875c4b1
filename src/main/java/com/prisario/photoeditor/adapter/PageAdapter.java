/*
 * Lets each BasePager attach its own view to the ViewPager's container and detach it again on
 * destroy. The view last added to the container serves as the page's key object.
 */
package com.prisario.photoeditor.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.prisario.photoeditor.base.BasePager;

import java.util.List;

/**
 * Shows BasePager pages in a ViewPager, each with its title (for a TabLayout).
 */
public class PageAdapter extends PagerAdapter {

    private final List<BasePager> pages;
    private final List<String> titles;

    public PageAdapter(AppCompatActivity activity, List<BasePager> pages, List<String> titles) {
        this.pages = pages;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        pages.get(position).attachToParent(container);
        // This relies on attachToParent appending the page's view last; any other child returned
        // here would not match the page in isViewFromObject.
        return container.getChildAt(container.getChildCount() - 1);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        pages.get(position).detachFromParent();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity with the view returned by instantiateItem ties a page view to its page.
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
