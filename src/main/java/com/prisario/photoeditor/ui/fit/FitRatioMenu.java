/*
 * Builds one RatioEntity per entry of the ratio_names array and lists them in a horizontal row.
 * The RatioSelectListener decides which entry looks selected and what a tap does. So the same menu
 * serves the fit fragment or any editor that passes its own listener.
 */
package com.prisario.photoeditor.ui.fit;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.prisario.collagemakegrid.R;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.adapter.RatioAdapter;
import com.prisario.photoeditor.entity.RatioEntity;
import com.prisario.photoeditor.fragment.FitFragment;
import com.prisario.photoeditor.ui.base.BaseMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * The canvas ratios of the fit page (or of another editor, by its listener); a tap sets the canvas
 * to that ratio.
 */
public class FitRatioMenu extends BaseMenu {

    public FitRatioMenu(PhotoEditorActivity activity, final FitFragment fitFragment) {
        this(activity, new RatioAdapter.RatioSelectListener() {
            @Override
            public boolean isSelected(RatioEntity ratioEntity) {
                // A ratio counts as selected only when the fragment has a current ratio and its
                // position matches this entry's; with no current ratio nothing is highlighted.
                return fitFragment.getCurrentRatio() != null && fitFragment.getCurrentRatio().getPosition() == ratioEntity.getPosition();
            }

            @Override
            public void onRatioSelected(RatioEntity ratioEntity) {
                fitFragment.setRatio(ratioEntity);
            }
        });
    }

    public FitRatioMenu(AppCompatActivity activity, RatioAdapter.RatioSelectListener listener) {
        super(activity);
        List<RatioEntity> ratios = new ArrayList<>();
        // The number of names fixes the number of entries, and each index i is handed to
        // getRatioEntity, so five names give entities 0 to 4.
        int count = activity.getResources().getStringArray(R.array.ratio_names).length;
        for (int i = 0; i < count; i++) {
            ratios.add(RatioEntity.getRatioEntity(activity, i));
        }
        RecyclerView recyclerView = view.findViewById(R.id.fit_menu_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(new RatioAdapter(activity, ratios, listener));
    }

    @Override
    public int getLayoutId() {
        return R.layout.menu_fit_ratio;
    }
}
