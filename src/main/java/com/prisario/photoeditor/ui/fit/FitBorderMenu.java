/*
 * The fit page's border menu has three controls. FitSeekMenu's bar sets the border width through
 * getValue and setValue, a list shows the photo's palette, and the more button opens a second
 * level of solid colours with the eyedropper first. Every colour goes through setBorderColor,
 * which records whether it came from the eyedropper, sets it on fitView and redraws the selection
 * in both lists. The palette comes from fitFragment and can be reloaded with refreshPaletteColors
 * once it is ready.
 */
package com.prisario.photoeditor.ui.fit;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.collagemakegrid.R;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.adapter.ColorAdapter;
import com.prisario.photoeditor.adapter.ColorPickerAdapter;
import com.prisario.photoeditor.fragment.FitFragment;
import com.prisario.photoeditor.utils.color.ColorEntity;
import com.prisario.photoeditor.view.editor.fit.FitView;

import java.util.ArrayList;
import java.util.List;

/**
 * The border of the fitted photo: its width, a colour of the photo's palette, or in the second
 * level any solid colour or one picked with the eyedropper.
 */
public class FitBorderMenu extends FitSeekMenu {

    private final FitFragment fitFragment;
    private final FitView fitView;
    private final FitTwoLevelView twoLevelView;
    /**
     * The adapter holds this same list, so it is cleared and refilled in place, never replaced.
     */
    private final List<ColorEntity> paletteColors = new ArrayList<>();
    private final ColorAdapter paletteAdapter;
    private final ColorPickerAdapter colorPickerAdapter;
    /**
     * This is true when the border colour came from the eyedropper; the palette is then given 0 as
     * its selected colour.
     */
    private boolean pickerColor;

    public FitBorderMenu(PhotoEditorActivity activity, final FitFragment fitFragment, final FitView fitView, final FitTwoLevelView twoLevelView) {
        super(activity, R.string.fit_border);
        this.fitFragment = fitFragment;
        this.fitView = fitView;
        this.twoLevelView = twoLevelView;
        RecyclerView recyclerView = view.findViewById(R.id.fit_menu_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(paletteAdapter = new ColorAdapter(activity, 0, paletteColors, new ColorAdapter.OnColorSelectListener() {
            @Override
            public void onColorSelected(int position, int color) {
                setBorderColor(color, false);
            }

            @Override
            public int getSelectedColor() {
                // While the colour is a picked one, 0 is reported, so a palette entry that happens
                // to equal it isn't shown as chosen.
                return pickerColor ? 0 : fitView.getBorderColor();
            }
        }));
        colorPickerAdapter = new ColorPickerAdapter(activity, 1, new ColorPickerAdapter.OnColorListener() {
            @Override
            public void onColorSelected(int position, int color) {
                // Item 0 of the second level starts the eyedropper and leaves the colour as it is.
                // Any other item ends picking and sets its colour as not picked.
                if (position == 0) {
                    fitFragment.onColorPickerStart();
                } else {
                    fitFragment.onColorPickerEnd();
                    setBorderColor(color, false);
                }
            }

            @Override
            public int getSelectedColor() {
                return fitView.getBorderColor();
            }

            @Override
            public boolean isPickerColor() {
                return pickerColor;
            }
        });
        view.findViewById(R.id.fit_border_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker list isn't part of this menu's own layout; twoLevelView shows it when
                // the more button is tapped.
                twoLevelView.show(colorPickerAdapter);
            }
        });
        // The palette may not be worked out yet, so a later refreshPaletteColors fills it in.
        refreshPaletteColors();
    }

    @Override
    public int getLayoutId() {
        return R.layout.menu_fit_border;
    }

    @Override
    public void hide() {
        // Closing this menu also closes its second level, so that level isn't left open without
        // the menu.
        twoLevelView.hideIfShowing();
    }

    @Override
    protected int getValue() {
        // The width is read from and written to fitView, so the bar shows whatever width the view
        // holds.
        return fitView.getBorderWidth();
    }

    @Override
    protected void setValue(int value) {
        fitView.setBorderWidth(value);
    }

    /**
     * Reloads the photo's palette colours (worked out after the page opened).
     */
    public void refreshPaletteColors() {
        paletteColors.clear();
        paletteColors.addAll(fitFragment.getPaletteColors());
        paletteAdapter.notifyDataSetChanged();
    }

    /**
     * The colour under the eyedropper.
     */
    public void setPickerColor(int color) {
        setBorderColor(color, true);
    }

    private void setBorderColor(int color, boolean picker) {
        // The flag is set first, so both adapters already see the new state when they are told to
        // redraw.
        pickerColor = picker;
        fitView.setBorderColor(color);
        paletteAdapter.notifySelectChanged();
        colorPickerAdapter.notifySelectChanged();
    }
}
