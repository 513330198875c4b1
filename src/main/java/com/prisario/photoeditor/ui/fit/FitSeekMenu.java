/*
 * Subclasses supply getValue and setValue. show copies the value into the bar, and user drags copy
 * the progress back out on every change, so the target updates live while the thumb moves.
 */
package com.prisario.photoeditor.ui.fit;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lfj.common.view.seekbar.OnSeekBarChangeListener;
import com.lfj.common.view.seekbar.SeekBar;
import com.prisario.collagemakegrid.R;
import com.prisario.photoeditor.ui.base.BaseMenu;

/**
 * A fit menu of one titled seek bar (0 to 100) that follows a setting of the fit view (or of
 * another editor's view).
 */
public abstract class FitSeekMenu extends BaseMenu implements OnSeekBarChangeListener {

    protected final SeekBar seekBar;

    protected FitSeekMenu(AppCompatActivity activity, int titleId) {
        super(activity);
        ((TextView) view.findViewById(R.id.fit_menu_title)).setText(titleId);
        seekBar = view.findViewById(R.id.fit_menu_seek_bar);
        seekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.menu_fit_seek;
    }

    @Override
    public void show() {
        // Only reads the value; the fromUser check in onProgressChanged keeps changes not made by
        // the user from being written back.
        seekBar.setProgress(getValue());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            setValue(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * The progress handed to setValue is passed through unchanged, so getValue and setValue both
     * work on the bar's own scale.
     */
    protected abstract int getValue();

    protected abstract void setValue(int value);
}
