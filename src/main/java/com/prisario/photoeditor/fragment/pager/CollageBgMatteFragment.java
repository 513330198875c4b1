/*
 * Shows a five-column grid of matte (shader) backgrounds for the collage and applies the tapped
 * one to the activity's collageBgView. Selection is never stored from a tap. Each change is posted
 * as a BgChangeEvent, and onSelectedBg then derives the selected index by matching the view's
 * current shader drawable id against ShaderUtils.SHADER_DRAWABLE_IDS. The adapter reads that index
 * back through getSelectedPosition.
 */
package com.prisario.photoeditor.fragment.pager;

import android.content.Context;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import decoration.SpaceItemDecoration;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.adapter.BgMatteAdapter;
import com.prisario.photoeditor.base.BaseFragment;
import com.lb.library.DensityUtils;

import eventbus.Subscribe;

import res.IdRes;
import res.LayoutRes;
import bus.AppBus;
import utils.ShaderUtils;
import event.BgChangeEvent;

/**
 * 编辑画框背景底图-蒙版特效
 */
public class CollageBgMatteFragment extends BaseFragment {

    /**
     * Set in onAttach, so the hosting context must be a CollageActivity or the cast throws.
     */
    private CollageActivity mActivity;
    private BgMatteAdapter bgMatteAdapter;
    /**
     * Index into ShaderUtils.SHADER_DRAWABLE_IDS of the current background, or -1 when the
     * background is not a Shader.
     */
    private int selectPosition = -1;

    @Override
    public int getViewLayoutId() {
        return LayoutRes.fragment_recycler;
    }

    @Override
    public boolean isRegisterAppBus() {
        // Registration is what lets onSelectedBg receive BgChangeEvent, including the events this
        // fragment posts itself.
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (CollageActivity) context;
    }

    @Override
    public void onBindView(View view, LayoutInflater layoutInflater, Bundle savedInstanceState) {
        RecyclerView recyclerView = view.findViewById(IdRes.recycler_view);
        int space = DensityUtils.dp2px(mActivity, 8);
        recyclerView.addItemDecoration(new SpaceItemDecoration(space));
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 5));
        recyclerView.setAdapter(bgMatteAdapter = new BgMatteAdapter(mActivity, new BgMatteAdapter.OnMatteListener() {
            @Override
            public void onMatteSelected(int position, int shaderId) {
                // The tapped position is ignored; the selection is recomputed from the view's
                // state once the event below arrives.
                mActivity.collageBgView.setShaderBg(shaderId);
                AppBus.getInstance().post(new BgChangeEvent());
            }

            @Override
            public int getSelectedPosition() {
                return selectPosition;
            }
        }));
        // Called with null to seed the selection once the adapter exists; the handler never reads
        // its argument.
        onSelectedBg(null); // 刷新选中
    }

    @Subscribe
    public void onSelectedBg(BgChangeEvent event) {
        if (mActivity.collageBgView.getBgObject() instanceof Shader) {
            // The loop has no break, so each match overwrites the index: with duplicate ids the
            // last index wins.
            for (int i = 0; i < ShaderUtils.SHADER_DRAWABLE_IDS.length; i++) {
                if (mActivity.collageBgView.getShaderDrawableId() == ShaderUtils.SHADER_DRAWABLE_IDS[i]) {
                    selectPosition = i;
                }
            }
        } else {
            selectPosition = -1;
        }
        // Needs onBindView to have run first, because the adapter is created there.
        bgMatteAdapter.notifySelectChanged();
    }

}
