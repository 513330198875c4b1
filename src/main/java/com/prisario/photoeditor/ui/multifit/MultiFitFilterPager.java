/*
 * Builds a filter panel with two swapping lists, the filter sets and the filters of one opened
 * set, plus a strength seek bar, and keeps the chosen filter in MultiFitConfigure. Opening a set
 * fills the filter list and animates it in. Picking a filter sets its progress to 100, stores it
 * with the current set position and asks the activity to redraw. The seek bar changes the filter's
 * progress live but only stores it and redraws on release. Both adapters read and write this
 * pager's fields through callbacks, so currentFilter and mFilterSetPosition are the shared
 * selection state.
 */
package com.prisario.photoeditor.ui.multifit;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import anim.ViewAnimUtils;

import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.adapter.FilterAdapter;
import com.prisario.photoeditor.adapter.FilterSetAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.manager.FilterManager;
import com.lb.library.DensityUtils;
import com.lfj.common.view.seekbar.FilterSeekBar;
import com.lfj.common.view.seekbar.OnSeekBarChangeListener;
import com.lfj.common.view.seekbar.SeekBar;

import config.FilterConfig;

import configure.MultiFitConfigure;

import decoration.GridSpacingDecoration;
import decoration.SpacingDecoration;

import filter.Filter;

import res.IdRes;
import res.LayoutRes;

/**
 *  MultiFit filter pager view.
 */
public class MultiFitFilterPager extends BasePager implements View.OnClickListener {
    private MultiFitActivity activity;
    private LinearLayout layoutSeekBar;
    private TextView tvProgress;
    private FilterSeekBar seekBarFilter;
    private RecyclerView mFilterSetRecyclerView;
    private FilterSetAdapter mFilterSetAdapter;
    /**
     * Index reported as selected to both adapters and stored with the filter; the filter adapter
     * sets it, reset zeroes it and refreshData reloads it from the configure.
     */
    private int mFilterSetPosition;
    /**
     * Set whose filters are currently listed, reported to the filter adapter as its checked index;
     * it is kept apart from the selected position.
     */
    private int mFilterSetOpenPosition;
    private RecyclerView mFilterRecyclerView;
    private FrameLayout filterLayout;
    private MultiFitConfigure multiFitConfigure;
    private FilterConfig filterConfig;
    /**
     * Filter being edited; refreshData sets it to the default filter when the configure holds
     * none.
     */
    private Filter currentFilter;
    private FilterAdapter filterAdapter;


    public MultiFitFilterPager(MultiFitActivity activity, MultiFitConfigure multiFitConfigure) {
        super(activity);
        this.activity = activity;
        this.multiFitConfigure = multiFitConfigure;
        filterConfig = FilterManager.getInstance().getFilterConfig();
        initView();
        // refreshData must follow initView because it uses both adapters and the seek bar layout
        // created there.
        refreshData();
    }

    /**
     * Init el's of view.
     */
    private void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(LayoutRes.multifit_filter_pager, null);
        layoutSeekBar = mContentView.findViewById(IdRes.layout_seek_bar);
        // Children are fetched by position, so the layout must keep the seek bar first and the
        // label second.
        tvProgress = (TextView) layoutSeekBar.getChildAt(1);
        seekBarFilter = (FilterSeekBar) layoutSeekBar.getChildAt(0);
        seekBarFilter.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvProgress.setText(String.valueOf(progress));
                // While dragging, only the label and the filter object change; nothing is stored
                // or redrawn until the touch ends.
                currentFilter.setProgress(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Commits the dragged strength once per gesture, then triggers a single redraw.
                multiFitConfigure.setFilter(currentFilter, mFilterSetPosition);
                activity.refreshBitmap();
            }
        });
        mFilterSetRecyclerView = mContentView.findViewById(IdRes.filter_set_recycler_view);
        SpacingDecoration itemDecoration = new SpacingDecoration(DensityUtils.dp2px(mActivity, 2), true, false, DensityUtils.dp2px(mActivity, 2), DensityUtils.dp2px(mActivity, 2));
        mFilterSetRecyclerView.addItemDecoration(itemDecoration);
        LinearLayoutManager manager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        mFilterSetRecyclerView.setLayoutManager(manager);
        mFilterSetAdapter = new FilterSetAdapter(mActivity, filterConfig, new FilterSetAdapter.FilterSetCallback() {
            @Override
            public int getSelectedIndex() {
                return mFilterSetPosition;
            }

            @Override
            public void onResetClick() {
                // Reset selects position 0 with the default filter, which also keeps the seek bar
                // hidden through showSeekBarLayout.
                mFilterSetPosition = 0;
                currentFilter = filterConfig.getDefaultFilter();
                multiFitConfigure.setFilter(currentFilter, mFilterSetPosition);
                activity.refreshBitmap();
            }

            @Override
            public void onItemClick(int position) {
                mFilterSetOpenPosition = position;
                // Opening a set replaces the filter list and scrolls it back to its start before
                // the set list is swapped out for it.
                filterAdapter.setItems(filterConfig.getFilters(mFilterSetOpenPosition));
                mFilterRecyclerView.scrollToPosition(0);
                ViewAnimUtils.switchViews(mFilterSetRecyclerView, filterLayout);
            }
        });
        mFilterSetRecyclerView.setAdapter(mFilterSetAdapter);
        filterLayout = mContentView.findViewById(IdRes.filter_layout);
        mFilterRecyclerView = mContentView.findViewById(IdRes.filter_recycler_view);
        mFilterRecyclerView.addItemDecoration(new GridSpacingDecoration(DensityUtils.dp2px(mActivity, 2), true, false, DensityUtils.dp2px(mActivity, 2), DensityUtils.dp2px(mActivity, 2), DensityUtils.dp2px(mActivity, 56)));
        mFilterRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        filterAdapter = new FilterAdapter(mActivity, filterConfig, new FilterAdapter.FilterCallback() {
            @Override
            public int getSelectedIndex() {
                return mFilterSetPosition;
            }

            @Override
            public void setSelectedIndex(int index) {
                // The filter adapter reports a set index here, and the set adapter is rechecked so
                // its highlight follows.
                mFilterSetPosition = index;
                mFilterSetAdapter.refreshCheckState();
            }

            @Override
            public Filter getSelectedItem() {
                return currentFilter;
            }

            @Override
            public void setSelectedItem(Filter filter) {
                // Ignores the selection unless isVisible(0) holds and the filter list is actually
                // on screen.
                if (!isVisible(0) || !filterLayout.isShown()) {
                    return;
                }

                currentFilter = filter;
                // Each new pick starts at full strength 100, overwriting any progress the filter
                // object kept from earlier.
                currentFilter.setProgress(100);
                showSeekBarLayout(true);
                seekBarFilter.setProgress(currentFilter.getProgress());
                tvProgress.setText(String.valueOf(currentFilter.getProgress()));
                multiFitConfigure.setFilter(currentFilter, mFilterSetPosition);
                activity.refreshBitmap();
            }

            @Override
            public int getCheckedIndex() {
                return mFilterSetOpenPosition;
            }

            @Override
            public void onSelectedClick() {
                // Tapping the filter that is already selected only reveals the seek bar, which
                // still stays hidden for the default filter.
                showSeekBarLayout(true);
            }
        });
        mFilterRecyclerView.setAdapter(filterAdapter);
        mContentView.findViewById(IdRes.btn_filter_back).setOnClickListener(this);
    }

    /**
     * On back pressed.
     * @return is handle
     */
    @Override
    public boolean onBackPressed() {
        // Back acts only while the filter list is open: it swaps back to the set list, hides the
        // seek bar and returns true to consume the press.
        if (filterLayout.getVisibility() == View.VISIBLE) {
            ViewAnimUtils.switchViews(mFilterSetRecyclerView, filterLayout);
            showSeekBarLayout(false);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // The list's back button shares the back-press path, and its boolean result is not needed
        // here.
        onBackPressed();
    }

    /**
     * Refresh data.
     */
    @Override
    public void refreshData() {
        // Reloads the selection from the configure, then refreshes both adapters' check marks and
        // hides the seek bar.
        currentFilter = multiFitConfigure.getFilter() == null ? filterConfig.getDefaultFilter() : multiFitConfigure.getFilter();
        mFilterSetPosition = multiFitConfigure.getFilterSetPosition();
        mFilterSetAdapter.refreshCheckState();
        filterAdapter.refreshCheckState();
        showSeekBarLayout(false);
    }

    /**
     * Show seek bar layout.
     * @param isShow is show
     */
    public void showSeekBarLayout(boolean isShow) {
        // INVISIBLE rather than GONE keeps the seek bar's space reserved. The bar shows only when
        // asked and the current filter differs from the default; for example, isShow true with the
        // default filter still hides it.
        layoutSeekBar.setVisibility(isShow && !currentFilter.equals(filterConfig.getDefaultFilter()) ? View.VISIBLE : View.INVISIBLE);
    }
}
