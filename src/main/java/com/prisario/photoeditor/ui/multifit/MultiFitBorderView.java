/*
 * Builds a two-tab panel for editing the multi-fit border: a width slider and a colour list. Each
 * control writes into the shared MultiFitConfigure and calls activity.refreshBorder() to redraw.
 * The panel is inflated once in the constructor from a multi-fit menu layout, with its edit and
 * format sections hidden. Callers add it to a FrameLayout once with addToLayout and later raise it
 * with bringToFront. The configure supplies the starting slider value and the selected colour, so
 * it must hold current values before construction.
 */
package com.prisario.photoeditor.ui.multifit;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lb.library.DensityUtils;
import com.lfj.common.view.seekbar.CustomSeekBar;
import com.lfj.common.view.seekbar.OnSeekBarChangeListener;
import com.lfj.common.view.seekbar.SeekBar;
import com.lfj.common.view.viewpager.NoScrollViewPager;
import com.lfj.common.view.viewpager.TabIndicatorDrawable;
import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.adapter.ColorAdapter;
import com.prisario.photoeditor.adapter.TitlePagerAdapter;

import java.util.Arrays;

import colors.ColorManager;
import configure.MultiFitConfigure;
import res.R;

/**
 * Border panel of the fit menu, shaped as the shadow panel: a tab with the width slider and a tab
 * with the colours. Each change goes into the configure and every page is redrawn.
 */
public class MultiFitBorderView {

    private final View rootView;
    /**
     * This is a field rather than a local because the colour listener below refers to it from
     * inside the adapter's own constructor call.
     */
    private ColorAdapter colorAdapter;

    public MultiFitBorderView(final MultiFitActivity activity, final MultiFitConfigure configure) {
        rootView = activity.getLayoutInflater().inflate(R.layout.layout_yf_multi_fit_menu, null);
        // Consumes every touch on the panel, so taps on empty areas do not fall through to the
        // views beneath it.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        rootView.findViewById(R.id.ll_edit).setVisibility(View.GONE);
        rootView.findViewById(R.id.ll_format).setVisibility(View.GONE);
        View widthView = LayoutInflater.from(activity).inflate(R.layout.layout_yf_multi_fit_menu_slider, null);
        View colorView = LayoutInflater.from(activity).inflate(R.layout.layout_yf_multi_fit_shadow_color, null);
        NoScrollViewPager viewPager = rootView.findViewById(R.id.view_pager);
        // Pages change only by tapping tabs; swiping is off.
        viewPager.setScrollable(false);
        viewPager.setAnimation(false);
        viewPager.setAdapter(new TitlePagerAdapter(Arrays.asList(widthView, colorView),
                Arrays.asList(activity.getString(R.string.border_tab_width), activity.getString(R.string.shadow_tab_color))));
        TabLayout tabLayout = rootView.findViewById(R.id.tab_view);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicator(new TabIndicatorDrawable(activity, DensityUtils.dp2px(activity, 60), DensityUtils.dp2px(activity, 2)));

        final TextView valueText = widthView.findViewById(R.id.text_seek_value);
        CustomSeekBar seekBar = widthView.findViewById(R.id.seek_bar_single);
        // The value is set before the listener is attached, so filling in the slider does not
        // trigger a redraw.
        seekBar.setProgress(configure.getBorderWidth());
        valueText.setText(String.valueOf(configure.getBorderWidth()));
        seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                valueText.setText(String.valueOf(progress));
                // The fromUser flag is ignored, so every progress change, including each step of a
                // drag, stores the width and redraws the border.
                configure.setBorderWidth(progress);
                activity.refreshBorder();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        RecyclerView colorRecyclerView = colorView.findViewById(R.id.recycler_view);
        colorRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        colorAdapter = new ColorAdapter(activity, 0, ColorManager.getInstance(activity).getColors(), new ColorAdapter.OnColorSelectListener() {
            @Override
            public int getSelectedColor() {
                return configure.getBorderColor();
            }

            @Override
            public void onColorSelected(int position, int color) {
                configure.setBorderColor(color);
                activity.refreshBorder();
                // Runs after the configure is updated, so the adapter, which reads
                // getSelectedColor, highlights the new colour.
                colorAdapter.notifySelectChanged();
            }
        });
        colorRecyclerView.setAdapter(colorAdapter);
    }

    public void addToLayout(FrameLayout parentLayout) {
        // Call once per parent; adding a view that already has a parent throws.
        parentLayout.addView(rootView);
    }

    public void bringToFront(FrameLayout parentLayout) {
        parentLayout.bringChildToFront(rootView);
    }
}
