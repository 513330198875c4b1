/*
 * Shows a seven-column color grid and applies the chosen color as a solid collage background.
 * Position 0 starts the activity's color picking mode instead of choosing a color. Every other
 * choice ends that mode, sets the color and posts a BgChangeEvent, which this fragment and the
 * other subscribers use to refresh their selection marks. Colors taken from the picture come back
 * through setPickerColor.
 */
package com.prisario.photoeditor.fragment.pager;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.adapter.ColorPickerAdapter;
import com.prisario.photoeditor.base.BaseFragment;
import com.lb.library.DensityUtils;

import bus.AppBus;

import eventbus.Subscribe;

import decoration.SpaceItemDecoration;

import event.BgChangeEvent;

import resources.R;

public class CollageBgColorFragment extends BaseFragment {
    private CollageActivity mActivity;
    private RecyclerView rvColor;
    private ColorPickerAdapter colorPickerAdapter;

    @Subscribe
    public void onSelectedBg(BgChangeEvent event) {
        // The event is not read, so onBindView can call this with null to mark the current color.
        colorPickerAdapter.notifySelectChanged();
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.fragment_collage_bg_color;
    }

    @Override
    public boolean isRegisterAppBus() {
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (CollageActivity) context;
    }

    @Override
    public void onBindView(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        rvColor = rootView.findViewById(R.id.recycler_view);
        int space = DensityUtils.dp2px(mActivity, 8);
        rvColor.addItemDecoration(new SpaceItemDecoration(space));
        rvColor.setLayoutManager(new GridLayoutManager(mActivity, 7));
        // The listener reads the selection from the background view each time, so the adapter
        // keeps no copy of it.
        rvColor.setAdapter(colorPickerAdapter = new ColorPickerAdapter(mActivity, 1, new ColorPickerAdapter.OnColorListener() {
            @Override
            public void onColorSelected(int position, int color) {
                // position 0 starts picking a color from the picture
                if (position == 0) {
                    mActivity.onColorPickerStart();
                } else {
                    mActivity.onColorPickerEnd();
                    // Passes false, while setPickerColor passes true for the same call.
                    mActivity.collageBgView.setColorBg(color, false);
                    AppBus.getInstance().post(new BgChangeEvent());
                }
            }

            @Override
            public int getSelectedColor() {
                Object object = mActivity.collageBgView.getBgObject();
                // Only an Integer background counts as a color; a Bitmap or any other background
                // gives 0.
                return object instanceof Integer ? (int) object : 0;
            }

            @Override
            public boolean isPickerColor() {
                return mActivity.collageBgView.isPickerColor();
            }
        }));
        onSelectedBg(null);
    }

    /**
     * Both branches set the color with true; if the picker color was already active, only this
     * grid refreshes, otherwise the event tells every subscriber.
     */
    public void setPickerColor(int color) {
        if (mActivity.collageBgView.isPickerColor()) {
            mActivity.collageBgView.setColorBg(color, true);
            colorPickerAdapter.notifySelectChanged();
        } else {
            mActivity.collageBgView.setColorBg(color, true);
            AppBus.getInstance().post(new BgChangeEvent());
        }
    }


}
