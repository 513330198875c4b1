package com.prisario.photoeditor.ui.freestyle;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.DensityUtils;
import com.lfj.common.view.seekbar.OnSeekBarChangeListener;
import com.lfj.common.view.seekbar.SeekBar;
import com.lfj.draw.DrawResourceManager;
import com.lfj.draw.DrawView;
import com.prisario.collagemakegrid.R;
import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.adapter.ColorPickerAdapter;
import com.prisario.photoeditor.ui.base.BaseMenu;

/**
 * The drawing layer's menu: while it shows, drags on the collage draw strokes with the brush (its
 * colour, from the swatches or the eyedropper, and its size) or erase; undo takes the last stroke
 * back. Shuffle is hidden meanwhile.
 */
public class FreestyleDrawMenu extends BaseMenu implements View.OnClickListener, OnSeekBarChangeListener, ColorPickerAdapter.OnColorListener {

    private final FreestyleActivity activity;
    private final DrawView drawView;
    private final TextView brushView;
    private final TextView eraserView;
    private final ColorPickerAdapter colorPickerAdapter;
    private int color = Color.RED;
    private boolean pickerColor;

    public FreestyleDrawMenu(FreestyleActivity activity, DrawView drawView) {
        super(activity);
        this.activity = activity;
        this.drawView = drawView;
        brushView = view.findViewById(R.id.draw_brush);
        eraserView = view.findViewById(R.id.draw_eraser);
        brushView.setOnClickListener(this);
        eraserView.setOnClickListener(this);
        view.findViewById(R.id.draw_undo).setOnClickListener(this);
        SeekBar seekBar = view.findViewById(R.id.draw_size);
        seekBar.setOnSeekBarChangeListener(this);
        seekBar.setProgress(20);
        onProgressChanged(seekBar, 20, true);
        RecyclerView recyclerView = view.findViewById(R.id.draw_colors);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(colorPickerAdapter = new ColorPickerAdapter(activity, 0, this));
        setEraser(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.freestyle_draw_menu;
    }

    @Override
    public void show() {
        drawView.setEnabled(true);
        activity.findViewById(R.id.edit_shuffle).setVisibility(View.GONE);
    }

    @Override
    public void hide() {
        drawView.setEnabled(false);
        activity.findViewById(R.id.edit_shuffle).setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.draw_undo) {
            drawView.undo();
        } else {
            setEraser(v.getId() == R.id.draw_eraser);
        }
    }

    private void setEraser(boolean eraser) {
        DrawResourceManager.getInstance().setEraser(eraser);
        brushView.setTextColor(ContextCompat.getColor(activity, eraser ? R.color.editor_bar_text : R.color.theme_color));
        eraserView.setTextColor(ContextCompat.getColor(activity, eraser ? R.color.theme_color : R.color.editor_bar_text));
    }

    /**
     * Progress 0 to 100 gives a brush of 1 to 21 dp.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        DrawResourceManager.getInstance().setSize(DensityUtils.dp2px(activity, 1 + progress / 5f));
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
            setColor(color, false);
        }
    }

    @Override
    public int getSelectedColor() {
        return color;
    }

    @Override
    public boolean isPickerColor() {
        return pickerColor;
    }

    /**
     * The colour under the eyedropper becomes the brush's.
     */
    public void setPickerColor(int color) {
        setColor(color, true);
    }

    private void setColor(int color, boolean picker) {
        this.color = color;
        pickerColor = picker;
        DrawResourceManager.getInstance().setColor(color);
        setEraser(false);
        colorPickerAdapter.notifySelectChanged();
    }
}
