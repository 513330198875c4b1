package com.lfj.common.view.seekbar;

/** Told of a SeekBar's progress changes and of the start and end of each drag. */
public interface OnSeekBarChangeListener {
    void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

    void onStartTrackingTouch(SeekBar seekBar);

    void onStopTrackingTouch(SeekBar seekBar);
}
