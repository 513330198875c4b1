/*
 * Reuses FitSeekMenu for the width, mapping the bar to the view's border ratio. It adds a
 * horizontal colour row whose adapter reads the current colour and picker flag back from the view.
 * Choosing swatch 0 hands control to the activity's eyedropper, which later calls setPickerColor.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.collagemakegrid.R;
import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.adapter.ColorPickerAdapter;
import com.prisario.photoeditor.ui.fit.FitSeekMenu;
import com.prisario.photoeditor.view.freestyle.FreeStyleView;

/**
 * The border of the freestyle cards: its width (0 to 100) and its colour, a solid one or one
 * picked with the eyedropper (swatch 0).
 */
public class FreestyleBorderMenu extends FitSeekMenu implements ColorPickerAdapter.OnColorListener {

    private final FreestyleActivity activity;
    private final FreeStyleView freeStyleView;
    private final ColorPickerAdapter colorPickerAdapter;

    public FreestyleBorderMenu(FreestyleActivity activity, FreeStyleView freeStyleView) {
        super(activity, R.string.fit_border);
        this.activity = activity;
        this.freeStyleView = freeStyleView;
        // The border layout's extra button is hidden for the freestyle editor.
        view.findViewById(R.id.fit_border_more).setVisibility(View.GONE);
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
        super.show();
        // Refreshes the swatch marks after the bar, since the border colour may have changed while
        // the menu was hidden.
        colorPickerAdapter.notifySelectChanged();
    }

    @Override
    protected int getValue() {
        return freeStyleView.getBorderRatio();
    }

    @Override
    protected void setValue(int value) {
        freeStyleView.setBorderRatio(value);
    }

    @Override
    public void onColorSelected(int position, int color) {
        // Swatch 0 starts the eyedropper; any other swatch ends it and sets a solid colour with
        // the picker flag off.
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

    /**
     * Both paths store the colour and the picker flag on the view together. They then redraw the
     * swatch marks, so the adapter's getSelectedColor and isPickerColor answers stay in step.
     */
    private void setBorderColor(int color, boolean picker) {
        freeStyleView.setBorderColor(color, picker);
        colorPickerAdapter.notifySelectChanged();
    }
}
