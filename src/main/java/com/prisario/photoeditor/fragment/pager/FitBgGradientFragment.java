/*
 * Shows the gradient presets from ColorManager in a five-column grid and applies the tapped one to
 * FitFragment's fitView. The selection is never kept here: the adapter asks fitView for its
 * current ColorEntity. Each change is posted as BgChangeEvent so that this page and the other
 * background pages redraw their selection.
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
import com.prisario.photoeditor.adapter.BgGradientAdapter;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.fragment.FitFragment;
import com.prisario.photoeditor.utils.color.ColorEntity;
import com.lb.library.DensityUtils;

import eventbus.Subscribe;

import java.util.List;

import res.IdRes;
import res.LayoutRes;
import bus.AppBus;
import colors.ColorManager;
import event.BgChangeEvent;

/**
 * 适应-背景-渐变
 */
public class FitBgGradientFragment extends BaseFragment {

    private PhotoEditorActivity mActivity;
    private FitFragment fitFragment;
    /**
     * Fetched in onBindView and handed to the adapter, which shows these entries.
     */
    private List<ColorEntity> colorEntities;

    private BgGradientAdapter bgGradientAdapter;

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
        // Null if no fragment with that id is attached yet, which would break every fitView
        // access.
        fitFragment = (FitFragment) mActivity.getSupportFragmentManager().findFragmentById(IdRes.fit_fragment);
    }

    @Override
    public void onBindView(View view, LayoutInflater layoutInflater, Bundle savedInstanceState) {
        // Must be loaded before the adapter is built, since the adapter is constructed with this
        // list.
        colorEntities = ColorManager.getInstance(mActivity).getGradientColors();

        RecyclerView recyclerView = view.findViewById(IdRes.recycler_view);
        int space = DensityUtils.dp2px(mActivity, 8);
        recyclerView.addItemDecoration(new SpaceItemDecoration(space));
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 5));
        recyclerView.setAdapter(bgGradientAdapter = new BgGradientAdapter(mActivity, colorEntities, new BgGradientAdapter.OnGradientSelectListener() {
            @Override
            public ColorEntity getSelectedGradient() {
                return fitFragment.fitView.getGradientColorEntity();
            }

            @Override
            public void onGradientSelected(int position, ColorEntity colorEntity) {
                // The position is ignored; only the entity is applied.
                fitFragment.fitView.setGradientBg(colorEntity);
                AppBus.getInstance().post(new BgChangeEvent());
            }
        }));
        // Seeds the selection once the adapter exists; the argument is not read.
        onSelectedBg(null); // 刷新选中
    }

    @Subscribe
    public void onSelectedBg(BgChangeEvent event) {
        // Runs for any background change, so a color or blur choice elsewhere also clears or moves
        // this grid's mark.
        bgGradientAdapter.notifySelectChanged();
    }

}
