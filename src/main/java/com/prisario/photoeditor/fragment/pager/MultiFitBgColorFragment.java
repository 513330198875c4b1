/*
 * Shows a seven-column grid of solid colours from ColorManager and makes the tapped colour the
 * multi-fit background. A selection writes the colour into the activity's multiFitConfigure,
 * redraws the background and posts a BgChangeEvent. This fragment and the other background
 * fragments subscribe to that event to refresh their selection highlight.
 */
package com.prisario.photoeditor.fragment.pager;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bus.AppBus;

import colors.ColorManager;

import decoration.SpaceItemDecoration;

import event.BgChangeEvent;

import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.adapter.ColorAdapter;
import com.prisario.photoeditor.base.BaseFragment;
import com.lb.library.DensityUtils;

import eventbus.Subscribe;

import res.Layouts;
import res.ViewIds;

public class MultiFitBgColorFragment extends BaseFragment {
    private RecyclerView rvColor;
    private MultiFitActivity mActivity;
    private ColorAdapter colorAdapter;

    @Subscribe
    public void onSelectedBg(BgChangeEvent event) {
        colorAdapter.notifySelectChanged();
    }

    @Override
    public int getViewLayoutId() {
        return Layouts.fragmentMultiFitBgList;
    }

    @Override
    public boolean isRegisterAppBus() {
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MultiFitActivity, or this cast throws ClassCastException.
        mActivity = (MultiFitActivity) context;
    }

    @Override
    public void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        rvColor = view.findViewById(ViewIds.recyclerView);
        int space = DensityUtils.dp2px(mActivity, 8);
        rvColor.addItemDecoration(new SpaceItemDecoration(space));
        rvColor.setLayoutManager(new GridLayoutManager(mActivity, 7));
        colorAdapter = new ColorAdapter(mActivity, 1, ColorManager.getInstance(mActivity).getColors(), new ColorAdapter.OnColorSelectListener() {
            @Override
            public void onColorSelected(int position, int color) {
                mActivity.multiFitConfigure.setBackgroundColor(color, false);
                mActivity.refreshBackground();
                AppBus.getInstance().post(new BgChangeEvent());
            }

            @Override
            public int getSelectedColor() {
                // The colour is reported only when the background is a plain Integer and not a
                // gradient. Otherwise 0 is returned, so no swatch is highlighted unless one of
                // them has the value 0.
                return mActivity.multiFitConfigure.getBackground() instanceof Integer && !mActivity.multiFitConfigure.isBackgroundGradient() ? (int) mActivity.multiFitConfigure.getBackground() : 0;
            }
        });
        rvColor.setAdapter(colorAdapter);
        // Sets the initial highlight from the current configuration, since no BgChangeEvent has
        // arrived yet.
        onSelectedBg(null);
    }
}
