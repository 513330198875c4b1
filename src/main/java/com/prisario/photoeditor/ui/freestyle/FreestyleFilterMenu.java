/*
 * Switches between two rows, the filter sets and the filters of one opened set, with the strength
 * bar above them. filterSetPosition marks the set holding the applied filter, while
 * filterSetOpenPosition marks the set being browsed, so the two can differ. Every change ends in
 * applyFilter, which stores currentFilter on the current photo and redraws. show sets
 * currentFilter, and the bar and callbacks then read it.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lfj.common.view.seekbar.OnSeekBarChangeListener;
import com.lfj.common.view.seekbar.SeekBar;
import com.prisario.collagemakegrid.R;
import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.adapter.FilterAdapter;
import com.prisario.photoeditor.adapter.FilterSetAdapter;
import com.prisario.photoeditor.manager.FilterManager;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.view.freestyle.FreeStyleView;
import com.prisario.photoeditor.view.freestyle.FreestylePhoto;

import anim.ViewAnimUtils;
import config.FilterConfig;
import filter.Filter;

/**
 * The filters of the current photo, as the multi-fit filter page offers them: the filter sets,
 * then the filters of an opened set, and the strength of the picked filter.
 */
public class FreestyleFilterMenu extends BaseMenu implements View.OnClickListener {

    private final FreeStyleView freeStyleView;
    private final FilterConfig filterConfig;
    private final LinearLayout layoutSeekBar;
    private final TextView tvProgress;
    private final SeekBar seekBar;
    private final RecyclerView filterSetRecyclerView;
    private final FilterSetAdapter filterSetAdapter;
    private final FrameLayout filterLayout;
    private final FilterAdapter filterAdapter;
    private int filterSetPosition;
    private int filterSetOpenPosition;
    private Filter currentFilter;

    public FreestyleFilterMenu(FreestyleActivity activity, FreeStyleView freeStyleView) {
        super(activity);
        this.freeStyleView = freeStyleView;
        filterConfig = FilterManager.getInstance().getFilterConfig();
        view.setBackgroundResource(R.color.editor_bar);
        layoutSeekBar = view.findViewById(R.id.layout_seek_bar);
        // The seek bar layout is read by child order: the bar first, then the label that shows its
        // value.
        seekBar = (SeekBar) layoutSeekBar.getChildAt(0);
        tvProgress = (TextView) layoutSeekBar.getChildAt(1);
        seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Dragging updates the label and the filter's strength on each step; the photo is
                // given the filter only when the drag ends.
                tvProgress.setText(String.valueOf(progress));
                currentFilter.setProgress(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                applyFilter();
            }
        });
        filterSetRecyclerView = view.findViewById(R.id.filter_set_recycler_view);
        filterSetRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        filterSetRecyclerView.setAdapter(filterSetAdapter = new FilterSetAdapter(activity, filterConfig, new FilterSetAdapter.FilterSetCallback() {
            @Override
            public int getSelectedIndex() {
                return filterSetPosition;
            }

            @Override
            public void onItemClick(int position) {
                // Opening a set lists its filters and slides to them without changing which set
                // holds the applied filter.
                filterSetOpenPosition = position;
                filterAdapter.setItems(filterConfig.getFilters(position));
                ViewAnimUtils.switchViews(filterSetRecyclerView, filterLayout);
            }

            @Override
            public void onResetClick() {
                // Reset goes back to the default filter in set 0 and applies it at once.
                filterSetPosition = 0;
                currentFilter = filterConfig.getDefaultFilter();
                applyFilter();
            }
        }));
        filterLayout = view.findViewById(R.id.filter_layout);
        RecyclerView filterRecyclerView = view.findViewById(R.id.filter_recycler_view);
        filterRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        filterRecyclerView.setAdapter(filterAdapter = new FilterAdapter(activity, filterConfig, new FilterAdapter.FilterCallback() {
            @Override
            public Filter getSelectedItem() {
                return currentFilter;
            }

            @Override
            public void setSelectedItem(Filter filter) {
                currentFilter = filter;
                // A newly picked filter starts at strength 100, matched on the bar, and the bar
                // shows unless the pick is the default filter.
                currentFilter.setProgress(100);
                seekBar.setProgress(100);
                showSeekBarLayout(true);
                applyFilter();
            }

            @Override
            public int getCheckedIndex() {
                return filterSetOpenPosition;
            }

            @Override
            public int getSelectedIndex() {
                return filterSetPosition;
            }

            @Override
            public void setSelectedIndex(int index) {
                // The set row redraws its check, so the set holding the picked filter is marked.
                filterSetPosition = index;
                filterSetAdapter.refreshCheckState();
            }

            @Override
            public void onSelectedClick() {
                // Tapping the already selected filter only brings the strength bar back.
                showSeekBarLayout(true);
            }
        }));
        view.findViewById(R.id.btn_filter_back).setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.multifit_filter_pager;
    }

    /**
     * Every open type (the bar's tags 100 to 105) starts at the filter sets.
     */
    public void open(int openType) {
        filterSetRecyclerView.setVisibility(View.VISIBLE);
        filterLayout.setVisibility(View.GONE);
    }

    /**
     * Shown again for another photo, the menu checks that photo's filter.
     */
    @Override
    public void show() {
        FreestylePhoto photo = freeStyleView.getCurrentPhoto();
        // A photo with no filter, or no current photo at all, counts as using the default filter.
        currentFilter = photo == null || photo.getFilter() == null ? filterConfig.getDefaultFilter() : photo.getFilter();
        filterSetPosition = 0;
        // Searches every set. If the filter is in several sets the last one wins, and if it is in
        // none, set 0 stays marked.
        for (int i = 0; i < filterConfig.getFilterSets().size(); i++) {
            if (filterConfig.getFilters(i).contains(currentFilter)) {
                filterSetPosition = i;
            }
        }
        filterSetAdapter.refreshCheckState();
        filterAdapter.refreshCheckState();
        // The strength bar starts hidden each time the menu shows.
        showSeekBarLayout(false);
    }

    @Override
    public boolean onBackPressed() {
        // Back from the filter row returns to the set row and hides the bar. On the set row it
        // returns false, leaving back unhandled here.
        if (filterLayout.getVisibility() == View.VISIBLE) {
            ViewAnimUtils.switchViews(filterSetRecyclerView, filterLayout);
            showSeekBarLayout(false);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // The row's back button behaves like the system back key.
        onBackPressed();
    }

    private void applyFilter() {
        FreestylePhoto photo = freeStyleView.getCurrentPhoto();
        // With no current photo, the choice stays in currentFilter only.
        if (photo != null) {
            photo.setFilter(currentFilter);
            freeStyleView.invalidate();
        }
    }

    private void showSeekBarLayout(boolean isShow) {
        // INVISIBLE rather than GONE keeps the bar's space, so the rows do not shift; the default
        // filter never shows a strength bar.
        layoutSeekBar.setVisibility(isShow && !currentFilter.equals(filterConfig.getDefaultFilter()) ? View.VISIBLE : View.INVISIBLE);
    }
}
