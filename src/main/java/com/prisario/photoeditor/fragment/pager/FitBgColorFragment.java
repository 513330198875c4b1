/*
 * Offers a seven-column color palette for the fit view background. Position 0 hands over to
 * FitFragment's color picker mode. Every other position ends that mode and sets a solid color. The
 * selected color is read back from fitView's background object, and setPickerColor applies colors
 * produced by the picker.
 */
package com.prisario.photoeditor.fragment.pager;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import decoration.SpaceItemDecoration;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.adapter.ColorPickerAdapter;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.fragment.FitFragment;
import com.lb.library.DensityUtils;

import eventbus.Subscribe;

import res.IdRes;
import res.LayoutRes;
import bus.AppBus;
import event.BgChangeEvent;

/**
 * 适应-背景-颜色
 */
public class FitBgColorFragment extends BaseFragment {

    private PhotoEditorActivity mActivity;
    private FitFragment fitFragment;

    private ColorPickerAdapter colorPickerAdapter;
    private RecyclerView rvColor;

    @Override
    public int getViewLayoutId() {
        return LayoutRes.fragment_recycler;
    }

    @Override
    public boolean isRegisterAppBus() {
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (PhotoEditorActivity) context;
        // Null if the activity holds no fragment with that id; every fitView access below relies
        // on it.
        fitFragment = (FitFragment) mActivity.getSupportFragmentManager().findFragmentById(IdRes.fit_fragment);
    }

    @Override
    public void onBindView(View view, LayoutInflater layoutInflater, Bundle savedInstanceState) {
        rvColor = view.findViewById(IdRes.recycler_view);

        int spaceMain = DensityUtils.dp2px(mActivity, 8);
        rvColor.addItemDecoration(new SpaceItemDecoration(spaceMain));
        rvColor.setLayoutManager(new GridLayoutManager(mActivity, 7));

        rvColor.setAdapter(colorPickerAdapter = new ColorPickerAdapter(mActivity, 1, new ColorPickerAdapter.OnColorListener() {
            @Override
            public void onColorSelected(int position, int color) {
                // Position 0 starts picking and does not change the background by itself.
                if (position == 0) {
                    fitFragment.onColorPickerStart();
                } else {
                    fitFragment.onColorPickerEnd();
                    // The false flag marks a palette color; setPickerColor passes true, and
                    // isPickerColor reports which kind is active.
                    fitFragment.fitView.setColorBg(color, false);
                    // Subscribers, including the blur and gradient pages, refresh their selection
                    // from fitView.
                    AppBus.getInstance().post(new BgChangeEvent());
                }
            }

            @Override
            public int getSelectedColor() {
                Object selectObject = fitFragment.fitView.getBgObject();
                // A solid color is stored as a boxed Integer; for any other background type this
                // reports 0.
                if (selectObject instanceof Integer) {
                    return (int) selectObject;
                } else {
                    return 0;
                }
            }

            @Override
            public boolean isPickerColor() {
                return fitFragment.fitView.isPickerColor();
            }
        }));
        onSelectedBg(null); // 刷新选中
    }

    @Subscribe
    public void onSelectedBg(BgChangeEvent event) {
        colorPickerAdapter.notifySelectChanged();
    }

    /**
     * If a picker color is already active, only the color value changes, so a local redraw is
     * enough. Otherwise the background type switches, and the event lets every subscriber re-read
     * it.
     */
    public void setPickerColor(int color) {
        if (fitFragment.fitView.isPickerColor()) {
            fitFragment.fitView.setColorBg(color, true);
            colorPickerAdapter.notifySelectChanged();
        } else {
            fitFragment.fitView.setColorBg(color, true);
            AppBus.getInstance().post(new BgChangeEvent());
        }
    }

}
