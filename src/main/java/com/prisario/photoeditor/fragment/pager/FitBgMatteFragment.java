/*
 * Shows a 5-column grid of matte shader backgrounds for the fit editor and keeps its marked cell
 * in step with FitFragment's fitView. Picking a cell applies that drawable as a shader background
 * and posts BgChangeEvent. onSelectedBg runs on that event and once during bind. It recomputes
 * selectPosition from fitView, and the adapter reads it back through getSelectedPosition.
 */
package com.prisario.photoeditor.fragment.pager;

import android.content.Context;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import decoration.SpaceItemDecoration;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.adapter.BgMatteAdapter;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.fragment.FitFragment;
import com.lb.library.DensityUtils;

import eventbus.Subscribe;

import res.IdRes;
import res.LayoutRes;

import bus.AppBus;

import utils.ShaderUtils;

import event.BgChangeEvent;

public class FitBgMatteFragment extends BaseFragment {
    private PhotoEditorActivity mActivity;
    private BgMatteAdapter bgMatteAdapter;
    /**
     * -1 means no cell is marked; it stays so until onSelectedBg finds a shader background.
     */
    private int selectPosition = -1;
    private FitFragment fitFragment;

    @Subscribe
    public void onSelectedBg(BgChangeEvent event) {
        // Sets selectPosition to the SHADER_DRAWABLE_IDS index of fitView's current shader drawable. If ids
        // repeat, the last match wins. If the id is absent, the previous value stays. A non-Shader
        // background gives -1.
        if (fitFragment.fitView.getBgObject() instanceof Shader) {
            for (int i = 0; i < ShaderUtils.SHADER_DRAWABLE_IDS.length; i++) {
                if (fitFragment.fitView.getShaderDrawableId() == ShaderUtils.SHADER_DRAWABLE_IDS[i]) {
                    selectPosition = i;
                }
            }
        } else {
            selectPosition = -1;
        }
        bgMatteAdapter.notifySelectChanged();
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
        this.mActivity = (PhotoEditorActivity) context;
        // Must find the FitFragment, because onSelectedBg reads its fitView during onBindView.
        this.fitFragment = (FitFragment) mActivity.getSupportFragmentManager().findFragmentById(IdRes.fit_fragment);
    }

    @Override
    public void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        RecyclerView recyclerView = view.findViewById(IdRes.recycler_view);
        int space = DensityUtils.dp2px(mActivity, 8f);
        recyclerView.addItemDecoration(new SpaceItemDecoration(space));
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 5));
        bgMatteAdapter = new BgMatteAdapter(mActivity, new BgMatteAdapter.OnMatteListener() {
            @Override
            public void onMatteSelected(int position, int drawableId) {
                // Only the drawable id is applied here; selectPosition is not set directly but
                // recomputed from fitView when the posted event comes back.
                fitFragment.fitView.setShaderBg(drawableId);
                AppBus.getInstance().post(new BgChangeEvent());
            }

            @Override
            public int getSelectedPosition() {
                return selectPosition;
            }
        });
        recyclerView.setAdapter(bgMatteAdapter);
        // Highlights the current shader background at once; must come after bgMatteAdapter is
        // assigned.
        onSelectedBg(null);
    }
}
