/*
 * Builds the shadow panel for the multi-fit screen from the shared menu layout, hiding its edit
 * and format rows and filling its pager with two pages: one with radius and offset sliders and one
 * with a colour list. Tabs drive the pager, whose own swiping is turned off. Each slider step and
 * each colour tap writes straight to the MultiFitConfigure and calls refreshShadow on the
 * activity, so the preview follows every change. The owner adds the panel to a FrameLayout once
 * with addToLayout and raises it later with bringToFront.
 */
package com.prisario.photoeditor.ui.multifit;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import configure.MultiFitConfigure;
import decoration.SpacingDecoration;
import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.adapter.ColorAdapter;
import com.prisario.photoeditor.adapter.TitlePagerAdapter;
import com.lb.library.DensityUtils;
import com.lfj.common.view.seekbar.CustomSeekBar;
import com.lfj.common.view.seekbar.SeekBar;
import com.lfj.common.view.seekbar.OnSeekBarChangeListener;
import com.lfj.common.view.viewpager.NoScrollViewPager;
import com.lfj.common.view.viewpager.TabIndicatorDrawable;
import colors.ColorManager;
import res.R;
import viewutils.ViewBitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class MultiFitShadowView {

	private View rootView;

	private TabLayout tabLayout;
	private CustomSeekBar radiusSeekBar;
	private CustomSeekBar offsetSeekBar;
	private RecyclerView colorRecyclerView;
	private NoScrollViewPager viewPager;

	private TextView radiusValueText;
	private TextView offsetValueText;

	private MultiFitActivity activity;

	/**
	 * Same object as the configure parameter, which the listeners below use directly.
	 */
	private MultiFitConfigure shadowConfig;
	private ColorAdapter colorAdapter;

	public MultiFitShadowView(final MultiFitActivity activity, MultiFitConfigure configure) {
		this.activity = activity;
		this.shadowConfig = configure;
		rootView = activity.getLayoutInflater().inflate(R.layout.layout_yf_multi_fit_menu, null);
		// Returning true consumes every touch on the panel so it does not fall through to views
		// beneath it.
		rootView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		rootView.findViewById(R.id.ll_edit).setVisibility(View.GONE);
		rootView.findViewById(R.id.ll_format).setVisibility(View.GONE);

		tabLayout = rootView.findViewById(R.id.tab_view);
		viewPager = rootView.findViewById(R.id.view_pager);
		// Paging happens only through tab taps, with no swipe and no page-change animation.
		viewPager.setScrollable(false);
		viewPager.setAnimation(false);

		View shadowSizeView = LayoutInflater.from(activity).inflate(R.layout.layout_yf_multi_fit_shadow_slider, null);
		View shadowColorView = LayoutInflater.from(activity).inflate(R.layout.layout_yf_multi_fit_shadow_color, null);
		// Page order here must match titleList order: adjust first, colour second.
		List<View> viewList = new ArrayList<>();
		viewList.add(shadowSizeView);
		viewList.add(shadowColorView);

		List<String> titleList = new ArrayList<>();
		titleList.add(activity.getString(R.string.shadow_tab_adjust));
		titleList.add(activity.getString(R.string.shadow_tab_color));

		TitlePagerAdapter pagerAdapter = new TitlePagerAdapter(viewList, titleList);
		viewPager.setAdapter(pagerAdapter);
		tabLayout.setupWithViewPager(viewPager);

		// The indicator is 60 dp wide and 2 dp thick, converted to pixels for this device.
		tabLayout.setSelectedTabIndicator(new TabIndicatorDrawable(activity, DensityUtils.dp2px(activity, 60), DensityUtils.dp2px(activity, 2)));
		ViewBitmapUtils.disableOverScroll(tabLayout);

		radiusSeekBar = shadowSizeView.findViewById(R.id.seek_bar_radius);
		offsetSeekBar = shadowSizeView.findViewById(R.id.seek_bar_offset);

		radiusValueText = shadowSizeView.findViewById(R.id.text_radius_value);
		offsetValueText = shadowSizeView.findViewById(R.id.text_offset_value);

		radiusSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Runs on every progress step, so the preview is redrawn during a drag, not only
				// when it ends.
				radiusValueText.setText(String.valueOf(progress));
				configure.setShadowRadius(progress);
				activity.refreshShadow();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});

		offsetSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				offsetValueText.setText(String.valueOf(progress));
				configure.setShadowOffset(progress);
				activity.refreshShadow();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});

		int spacing16 = DensityUtils.dp2px(activity, 16);
		colorRecyclerView = shadowColorView.findViewById(R.id.recycler_view);
		colorRecyclerView.setHasFixedSize(true);
		colorRecyclerView.addItemDecoration(new SpacingDecoration(0, true, false, spacing16, spacing16));
		LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
		colorRecyclerView.setLayoutManager(layoutManager);
		// The selection is read back from the configure through getSelectedColor, so the highlight
		// always follows the stored shadow colour.
		colorAdapter = new ColorAdapter(activity, 0, ColorManager.getInstance(activity).getColors(), new ColorAdapter.OnColorSelectListener() {
			@Override
			public int getSelectedColor() {
				return configure.getShadowColor();
			}

			@Override
			public void onColorSelected(int position, int color) {
				configure.setShadowColor(color);
				activity.refreshShadow();
				// Store first, then notify, so the adapter redraws its highlight from the new
				// colour that getSelectedColor now returns.
				colorAdapter.notifySelectChanged();
			}
		});
		colorRecyclerView.setAdapter(colorAdapter);
	}

	/**
	 * Call once; bringToFront only reorders rootView after it has been added here.
	 */
	public void addToLayout(FrameLayout parentLayout) {
		parentLayout.addView(rootView);
	}

	public void bringToFront(FrameLayout parentLayout) {
		parentLayout.bringChildToFront(rootView);
	}

}
