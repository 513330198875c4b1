/*
 * Shows a 7-column color grid for the freestyle background and keeps its selection in step with
 * the activity's freestyleBgView. Tapping a swatch sets a solid color background and posts
 * BgChangeEvent, and onSelectedBg answers by refreshing the adapter. Tapping the first cell starts
 * the activity's color picker instead, and a picked color comes back through setPickerColor.
 */
package com.prisario.photoeditor.fragment.pager;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import decoration.SpaceItemDecoration;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.adapter.ColorPickerAdapter;
import com.prisario.photoeditor.base.BaseFragment;
import com.lb.library.DensityUtils;

import eventbus.Subscribe;

import res.IdRes;
import res.LayoutRes;

import bus.AppBus;

import event.BgChangeEvent;

public class FreestyleBgColorFragment extends BaseFragment {
    private RecyclerView rvColor;
    private FreestyleActivity mActivity;
    private ColorPickerAdapter colorPickerAdapter;

    @Subscribe
    public void onSelectedBg(BgChangeEvent event) {
        colorPickerAdapter.notifySelectChanged();
    }

    @Override
    public int getViewLayoutId() {
        return LayoutRes.layout_recycler_view;
    }

    @Override
    public boolean isRegisterAppBus() {
        return true;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.mActivity = (FreestyleActivity) context;
    }

    @Override
    public void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        rvColor = view.findViewById(IdRes.recycler_view);
        int space = DensityUtils.dp2px(mActivity, 8f);
        rvColor.addItemDecoration(new SpaceItemDecoration(space));
        rvColor.setLayoutManager(new GridLayoutManager(mActivity, 7));
        // The adapter reads the current color and the picker flag back through this listener on
        // each refresh.
        colorPickerAdapter = new ColorPickerAdapter(mActivity, 1, new ColorPickerAdapter.OnColorListener() {
            @Override
            public void onColorSelected(int position, int color) {
                // Position 0 is the color picker entry
                if (position == 0) {
                    mActivity.onColorPickerStart();
                } else {
                    // Ends any open color picker before the swatch color is applied.
                    mActivity.onColorPickerEnd();
                    mActivity.freestyleBgView.setColorBg(color, false);
                    AppBus.getInstance().post(new BgChangeEvent());
                }
            }

            @Override
            public int getSelectedColor() {
                Object bgObject = mActivity.freestyleBgView.getBgObject();
                // Any non-Integer background, such as a bitmap or shader, is reported as color 0.
                return (bgObject instanceof Integer) ? (int) bgObject : 0;
            }

            @Override
            public boolean isPickerColor() {
                return mActivity.freestyleBgView.isPickerColor();
            }
        });
        rvColor.setAdapter(colorPickerAdapter);
        // Marks the current color once at bind, before any event arrives.
        onSelectedBg(null);
    }

    /**
     * While the view already holds a picker color, each new color refreshes only this adapter; an
     * event is posted only when the background first switches to a picker color.
     */
    public void setPickerColor(int color) {
        if (mActivity.freestyleBgView.isPickerColor()) {
            mActivity.freestyleBgView.setColorBg(color, true);
            colorPickerAdapter.notifySelectChanged();
        } else {
            mActivity.freestyleBgView.setColorBg(color, true);
            AppBus.getInstance().post(new BgChangeEvent());
        }
    }
}
