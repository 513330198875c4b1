/*
 * Shows the gradient presets from ColorManager in a five-column grid and applies the chosen one to
 * the collage background view. Each choice posts a BgChangeEvent, whose handler here redraws the
 * selection mark, as it does in the other background fragments. The adapter asks the view for the
 * current gradient instead of keeping its own.
 */
package com.prisario.photoeditor.fragment.pager;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.adapter.BgGradientAdapter;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.utils.color.ColorEntity;
import com.lb.library.DensityUtils;

import bus.AppBus;

import eventbus.Subscribe;

import colors.ColorManager;

import decoration.SpaceItemDecoration;

import event.BgChangeEvent;

import java.util.List;

import resources.R;

public class CollageBgGradientFragment extends BaseFragment {

    private CollageActivity mActivity;
    private List<ColorEntity> colorEntities;
    private BgGradientAdapter bgGradientAdapter;

    @Subscribe
    public void onSelectedBg(BgChangeEvent event) {
        bgGradientAdapter.notifySelectChanged();
    }

    @Override
    public int getViewLayoutId() {
        // Uses the same layout as the color fragment, which must contain a view with the id
        // recycler_view.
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
        // The list is loaded each time the view is bound and handed to the adapter.
        colorEntities = ColorManager.getInstance(mActivity).getGradientColors();
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        int space = DensityUtils.dp2px(mActivity, 8);
        recyclerView.addItemDecoration(new SpaceItemDecoration(space));
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 5));
        recyclerView.setAdapter(bgGradientAdapter = new BgGradientAdapter(mActivity, colorEntities, new BgGradientAdapter.OnGradientSelectListener() {
            @Override
            public void onGradientSelected(int position, ColorEntity colorEntity) {
                // The view stores the gradient, and the event then refreshes the selection mark in
                // every subscriber.
                mActivity.collageBgView.setGradientBg(colorEntity);
                AppBus.getInstance().post(new BgChangeEvent());
            }

            @Override
            public ColorEntity getSelectedGradient() {
                // Reads the current gradient straight from the background view, so it matches
                // whatever another tab last set.
                return mActivity.collageBgView.getGradientColorEntity();
            }
        }));
        // The event is not read, so this null call only marks the current gradient at startup.
        onSelectedBg(null);
    }
}
