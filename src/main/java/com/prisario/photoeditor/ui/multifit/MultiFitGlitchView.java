/*
 * Shows a horizontal strip of glitch filters taken from FilterManager's glitch group, plus a seek
 * bar that sets the strength of the chosen filter when it is an AdjustableGlitchFilter. The filter
 * field holds the current choice and is shared by the adapter callbacks, the seek bar and
 * refreshData. Picking an item writes it to the MultiFitConfigure and asks the activity to redraw
 * at once. Dragging the seek bar changes the filter's progress live, but stores it and redraws
 * only when the drag ends. refreshData pulls the choice back from the configure.
 */
package com.prisario.photoeditor.ui.multifit;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import filter.Filter;
import configure.MultiFitConfigure;
import decoration.SpacingDecoration;
import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.adapter.GlitchAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.manager.FilterManager;
import com.lb.library.DensityUtils;
import com.lfj.common.view.seekbar.FilterSeekBar;
import com.lfj.common.view.seekbar.SeekBar;
import com.lfj.common.view.seekbar.OnSeekBarChangeListener;
import glitch.AdjustableGlitchFilter;
import res.R;

import java.util.List;

public class MultiFitGlitchView extends BasePager {
	private LinearLayout seekBarLayout;
	private FilterSeekBar filterSeekBar;
	private TextView valueText;
	private RecyclerView glitchRecyclerView;
	private GlitchAdapter glitchAdapter;
	/**
	 * Raw list of the glitch group's filters; item 0 skips the progress reset in onGlitchSelected
	 * and is the fallback when the configure holds no filter.
	 */
	private List glitches;
	private Filter filter;

	private MultiFitActivity activity;
	private MultiFitConfigure configure;

	public MultiFitGlitchView(MultiFitActivity activity, MultiFitConfigure configure) {
		super(activity);
		this.activity = activity;
		this.configure = configure;
		// Fetched before initView because the adapter built there takes this list; refreshData
		// runs last since it touches the views.
		glitches = FilterManager.getInstance().getGlitchGroup().getFilters();
		initView();
		refreshData();
	}

	private void initView() {
		mContentView = activity.getLayoutInflater().inflate(R.layout.layout_yf_multi_fit_glitch_functions, null);
		seekBarLayout = mContentView.findViewById(R.id.seek_bar_layout);
		// Children are found by position: index 0 must be the FilterSeekBar and index 1 the value
		// label.
		valueText = (TextView) seekBarLayout.getChildAt(1);
		filterSeekBar = (FilterSeekBar) seekBarLayout.getChildAt(0);
		filterSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only adjustable filters take a progress; for any other filter a drag changes
				// nothing.
				if (filter instanceof AdjustableGlitchFilter) {
					((AdjustableGlitchFilter) filter).setProgress(progress);
					valueText.setText(String.valueOf(progress));
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// The configure and the preview are updated once per drag, not on each progress
				// step.
				configure.setGlitchFilter(filter);
				activity.refreshBitmap();
			}
		});

		int spacing2 = DensityUtils.dp2px(activity, 2);
		glitchRecyclerView = mContentView.findViewById(R.id.recycler_view_filter);
		glitchRecyclerView.addItemDecoration(new SpacingDecoration(spacing2, true, false, spacing2, spacing2));
		glitchRecyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
		glitchAdapter = new GlitchAdapter(activity, glitches, new GlitchAdapter.GlitchSelectListener() {
			@Override
			public Filter getSelectedGlitch() {
				return filter;
			}

			@Override
			public void onGlitchSelected(int position, Filter glitch) {
				filter = glitch;
				// Every item after position 0 is cast to AdjustableGlitchFilter and reset to its
				// default progress, with the bar and the label showing the same number.
				if (position != 0) {
					// 重置进度
					((AdjustableGlitchFilter) filter).setProgress(((AdjustableGlitchFilter) filter).getDefaultProgress());
					filterSeekBar.setProgress(((AdjustableGlitchFilter) filter).getDefaultProgress());
					valueText.setText(String.valueOf(((AdjustableGlitchFilter) filter).getDefaultProgress()));
				}
				configure.setGlitchFilter(filter);
				activity.refreshBitmap();
				showSeekBarLayout(true);
			}
		});
		glitchRecyclerView.setAdapter(glitchAdapter);
	}

	@Override
	public void refreshData() {
		// With nothing stored in the configure, the first glitch entry is selected.
		filter = configure.getGlitchFilter() == null ? (Filter) glitches.get(0) : configure.getGlitchFilter();
		glitchAdapter.refreshCheck();
		if (filter instanceof AdjustableGlitchFilter) {
			valueText.setText(String.valueOf(((AdjustableGlitchFilter) filter).getProgress()));
			filterSeekBar.setProgress(((AdjustableGlitchFilter) filter).getProgress());
		}
	}

	public void showSeekBarLayout(boolean show) {
		// INVISIBLE rather than GONE, so the bar keeps its space in the layout when hidden.
		seekBarLayout.setVisibility((show && filter instanceof AdjustableGlitchFilter) ? View.VISIBLE : View.INVISIBLE);
	}
}
