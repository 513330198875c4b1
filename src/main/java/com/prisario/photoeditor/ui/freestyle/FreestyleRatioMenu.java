/*
 * Reuses the fit page's ratio list for the freestyle canvas and wires its selection to
 * FreestyleActivity. The activity's current ratio decides which cell is highlighted, and a tap
 * hands the chosen ratio back to the activity.
 */
package com.prisario.photoeditor.ui.freestyle;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.adapter.RatioAdapter;
import com.prisario.photoeditor.entity.RatioEntity;
import com.prisario.photoeditor.ui.fit.FitRatioMenu;

/**
 * The freestyle canvas ratios: the fit page's ratio list on FreestyleActivity's ratio.
 */
public class FreestyleRatioMenu extends FitRatioMenu {

    public FreestyleRatioMenu(final FreestyleActivity activity) {
        super(activity, new RatioAdapter.RatioSelectListener() {
            @Override
            public boolean isSelected(RatioEntity ratioEntity) {
                // Matches by list position, not by identity; before any ratio is set, no cell is
                // highlighted.
                return activity.getCurrentRatio() != null && activity.getCurrentRatio().getPosition() == ratioEntity.getPosition();
            }

            @Override
            public void onRatioSelected(RatioEntity ratioEntity) {
                activity.setRatio(ratioEntity);
            }
        });
    }
}
