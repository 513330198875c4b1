/*
 * Shows the gradient background presets as a five-column grid and applies the tapped one to the
 * host FreestyleActivity's freestyleBgView. The view itself holds the selection: the adapter asks
 * getSelectedGradient for the view's current gradient entity instead of keeping its own index.
 * After a tap the fragment posts a BgChangeEvent on AppBus, and each registered background page,
 * this one included, calls notifySelectChanged on its adapter from onSelectedBg.
 */
package com.prisario.photoeditor.fragment.pager;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import decoration.SpaceItemDecoration;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.adapter.BgGradientAdapter;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.utils.color.ColorEntity;
import com.lb.library.DensityUtils;

import eventbus.Subscribe;

import java.util.List;

import res.R;
import colors.ColorManager;
import bus.AppBus;
import event.BgChangeEvent;

public class FreestyleBgGradientFragment extends BaseFragment {


    private FreestyleActivity mActivity;

    private BgGradientAdapter bgGradientAdapter;
    private List<ColorEntity> colorEntities;

    /**
     * The handler ignores its argument, which is why onBindView can call it with null, but it
     * needs bgGradientAdapter to be set first.
     */
    @Subscribe
    public void onSelectedBg(BgChangeEvent event) {
        bgGradientAdapter.notifySelectChanged();
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.fragment_bg_gradient;
    }

    @Override
    public boolean isRegisterAppBus() {
        return true;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is any other activity; onBindView relies on this
        // field both as the context and for freestyleBgView.
        mActivity = (FreestyleActivity) context;
    }

    @Override
    public void onBindView(View view, LayoutInflater inflater, @Nullable Bundle savedInstanceState) {
        colorEntities = ColorManager.getInstance(mActivity).getGradientColors();
        RecyclerView recyclerView = view.findViewById(R.id.recycler_bg);
        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(mActivity, 8.0F)));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 5);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(bgGradientAdapter = new BgGradientAdapter(mActivity, colorEntities, new BgGradientAdapter.OnGradientSelectListener() {
            @Override
            public void onGradientSelected(int pos, ColorEntity entity) {
                mActivity.freestyleBgView.setGradientBg(entity);
                AppBus.getInstance().post(new BgChangeEvent());
            }

            @Override
            public ColorEntity getSelectedGradient() {
                return mActivity.freestyleBgView.getGradientColorEntity();
            }

        }));
        // Runs the refresh once after the adapter exists, so a gradient already applied to the
        // view is marked when the page first shows.
        onSelectedBg(null);
    }
}
