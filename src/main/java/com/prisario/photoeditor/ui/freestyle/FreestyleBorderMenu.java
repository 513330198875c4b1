package com.prisario.photoeditor.ui.freestyle;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lfj.common.view.seekbar.OnSeekBarChangeListener;
import com.lfj.common.view.seekbar.SeekBar;
import com.prisario.collagemakegrid.R;
import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.adapter.ColorPickerAdapter;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.view.freestyle.FreeStyleView;

/**
 * The border of the freestyle cards: its width (0 to 100) and its colour, a solid one or one
 * picked with the eyedropper (swatch 0).
 */
public class FreestyleBorderMenu extends BaseMenu implements OnSeekBarChangeListener, ColorPickerAdapter.OnColorListener {

    private final FreestyleActivity activity;
    private final FreeStyleView freeStyleView;
    private final SeekBar seekBar;
    private final ColorPickerAdapter colorPickerAdapter;

    public FreestyleBorderMenu(FreestyleActivity activity, FreeStyleView freeStyleView) {
        super(activity);
        this.activity = activity;
        this.freeStyleView = freeStyleView;
        ((TextView) view.findViewById(R.id.fit_menu_title)).setText(R.string.fit_border);
        view.findViewById(R.id.fit_border_more).setVisibility(View.GONE);
        seekBar = view.findViewById(R.id.fit_menu_seek_bar);
        seekBar.setOnSeekBarChangeListener(this);
        RecyclerView recyclerView = view.findViewById(R.id.fit_menu_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(colorPickerAdapter = new ColorPickerAdapter(activity, 0, this));
    }

    @Override
    public int getLayoutId() {
        return R.layout.menu_fit_border;
    }

    @Override
    public void show() {
        seekBar.setProgress(freeStyleView.getBorderRatio());
        colorPickerAdapter.notifySelectChanged();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            freeStyleView.setBorderRatio(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onColorSelected(int position, int color) {
        if (position == 0) {
            activity.onColorPickerStart();
        } else {
            activity.onColorPickerEnd();
            setBorderColor(color, false);
        }
    }

    @Override
    public int getSelectedColor() {
        return freeStyleView.getBorderColor();
    }

    @Override
    public boolean isPickerColor() {
        return freeStyleView.isPickerBorderColor();
    }

    /**
     * The colour under the eyedropper.
     */
    public void setPickerColor(int color) {
        setBorderColor(color, true);
    }

    private void setBorderColor(int color, boolean picker) {
        freeStyleView.setBorderColor(color, picker);
        colorPickerAdapter.notifySelectChanged();
    }
}
