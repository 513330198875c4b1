/*
 * The collage's space tab has two seek bars, one for the gap between the photos and one for their
 * corner radius, and both values are kept in CollageSettings. The bars are filled from the
 * settings when the tab is made and again on refreshData. A drag by the user writes the value back
 * and lays the collage out again.
 */
package com.prisario.photoeditor.ui.collage;

import com.lfj.common.view.seekbar.CustomSeekBar;
import com.lfj.common.view.seekbar.OnSeekBarChangeListener;
import com.lfj.common.view.seekbar.SeekBar;
import com.prisario.collagemakegrid.R;
import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.view.collage.CollageSettings;
import com.prisario.photoeditor.view.collage.CollageView;

/**
 * "Space" tab: the gap between the photos and the corner radius.
 */
public class CollageSpacePager extends BasePager implements OnSeekBarChangeListener {

    private final CollageView collageView;
    private final CustomSeekBar spaceSeekBar;
    private final CustomSeekBar cornerSeekBar;

    public CollageSpacePager(CollageActivity activity, CollageView collageView) {
        super(activity);
        this.collageView = collageView;
        mContentView = activity.getLayoutInflater().inflate(R.layout.collage_space_pager, null);
        spaceSeekBar = mContentView.findViewById(R.id.space_seek_bar);
        cornerSeekBar = mContentView.findViewById(R.id.corner_seek_bar);
        spaceSeekBar.setOnSeekBarChangeListener(this);
        cornerSeekBar.setOnSeekBarChangeListener(this);
        // The bars are filled from the current settings only after both listeners are set.
        refreshData();
    }

    @Override
    public void refreshData() {
        spaceSeekBar.setProgress(CollageSettings.space);
        cornerSeekBar.setProgress(CollageSettings.corner);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes that the user didn't make, such as refreshData's setProgress if the bar reports
        // it, are ignored, so nothing is written back or laid out.
        if (fromUser) {
            if (seekBar == spaceSeekBar) {
                CollageSettings.space = progress;
            } else {
                CollageSettings.corner = progress;
            }
            collageView.updateLayout();
        }
    }

    /**
     * Each step is applied while the bar is dragged, so nothing is needed at the start or end of a
     * drag.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
