/*
 * Shows the matte (shader) backgrounds as a five-column grid and applies the tapped drawable id to
 * freestyleBgView through setShaderBg. Unlike the gradient page, it keeps the selected index
 * itself in selectPosition, recomputed from the view on each BgChangeEvent, and the adapter reads
 * it back through getSelectedPosition. Taps post that event, so this page and the other background
 * pages refresh together.
 */
package com.prisario.photoeditor.fragment.pager;

import android.content.Context;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import decoration.SpaceItemDecoration;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.adapter.BgMatteAdapter;
import com.prisario.photoeditor.base.BaseFragment;
import com.lb.library.DensityUtils;

import eventbus.Subscribe;

import res.R;
import bus.AppBus;
import utils.ShaderUtils;
import event.BgChangeEvent;

public class FreestyleBgMatteFragment extends BaseFragment {


    private FreestyleActivity mActivity;

    private BgMatteAdapter bgMatteAdapter;
    /**
     * -1 means no cell is selected; only onSelectedBg writes it, so a tapped cell shows as
     * selected once the posted event has been handled.
     */
    private int selectPosition = -1;

    @Subscribe
    public void onSelectedBg(BgChangeEvent event) {
        // The selected index is found by matching the view's shader drawable id against
        // ShaderUtils.SHADER_DRAWABLE_IDS. The loop has no break, so the last matching index wins. A
        // non-Shader background leaves nothing selected (-1).
        if (mActivity.freestyleBgView.getBgObject() instanceof Shader) {
            for (int i = 0; i < ShaderUtils.SHADER_DRAWABLE_IDS.length; i++) {
                if (mActivity.freestyleBgView.getShaderDrawableId() == ShaderUtils.SHADER_DRAWABLE_IDS[i]) {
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
        // Reuses the gradient page's layout; onBindView depends on it holding a RecyclerView with
        // id recycler_bg.
        return R.layout.fragment_bg_gradient;
    }

    @Override
    public boolean isRegisterAppBus() {
        return true;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = (FreestyleActivity) context;
    }

    @Override
    public void onBindView(View view, LayoutInflater inflater, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = view.findViewById(R.id.recycler_bg);
        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(mActivity, 8.0F)));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 5);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(bgMatteAdapter = new BgMatteAdapter(mActivity, new BgMatteAdapter.OnMatteListener() {
            @Override
            public void onMatteSelected(int pos, int id) {
                // The id comes from the adapter; matching it against SHADER_DRAWABLE_IDS in
                // onSelectedBg is what turns it back into a grid position.
                mActivity.freestyleBgView.setShaderBg(id);
                AppBus.getInstance().post(new BgChangeEvent());
            }

            @Override
            public int getSelectedPosition() {
                return selectPosition;
            }

        }));
        // Computes the first selection from the view's current background; it must follow the
        // adapter assignment because the handler calls bgMatteAdapter.
        onSelectedBg(null);
    }
}
