/*
 * Shows a five-column grid of gradient presets from ColorManager and applies the tapped one as the
 * multi-fit background. The chosen entry goes into the activity's multiFitConfigure, the
 * background is redrawn, and a BgChangeEvent is posted. That event makes this fragment and the
 * other background fragments refresh their highlight. The adapter calls getSelectedGradient to
 * find which cell to mark as selected.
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
import com.prisario.photoeditor.adapter.BgGradientAdapter;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.utils.color.ColorEntity;
import com.lb.library.DensityUtils;

import eventbus.Subscribe;

import java.util.List;

import res.Layouts;
import res.ViewIds;

public class MultiFitBgGradientFragment extends BaseFragment {
    private BgGradientAdapter bgGradientAdapter;
    /**
     * The same list instance is handed to the adapter when the view is bound.
     */
    private List<ColorEntity> colorEntities;
    private MultiFitActivity mActivity;

    @Subscribe
    public void onSelectedBg(BgChangeEvent event) {
        bgGradientAdapter.notifySelectChanged();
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
        colorEntities = ColorManager.getInstance(mActivity).getGradientColors();
        RecyclerView rvColor = view.findViewById(ViewIds.recyclerView);
        int space = DensityUtils.dp2px(mActivity, 8);
        rvColor.addItemDecoration(new SpaceItemDecoration(space));
        rvColor.setLayoutManager(new GridLayoutManager(mActivity, 5));
        // The adapter field is assigned inside this call, and that must happen before onSelectedBg
        // below, which dereferences it.
        rvColor.setAdapter(bgGradientAdapter = new BgGradientAdapter(mActivity, colorEntities, new BgGradientAdapter.OnGradientSelectListener() {
            @Override
            public void onGradientSelected(int position, ColorEntity entity) {
                mActivity.multiFitConfigure.setBackgroundGradient(entity);
                mActivity.refreshBackground();
                AppBus.getInstance().post(new BgChangeEvent());
            }

            @Override
            public ColorEntity getSelectedGradient() {
                return mActivity.multiFitConfigure.getBackgroundGradient();
            }
        }));
        // Sets the initial highlight; onSelectedBg ignores its argument, so null is accepted.
        onSelectedBg(null);
    }
}
