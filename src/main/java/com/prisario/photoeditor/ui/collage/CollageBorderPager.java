/*
 * The collage's border tab shows a horizontal list of colours whose first item starts the
 * eyedropper. A colour that is chosen or picked is written to CollageSettings.borderColor, the
 * collage is laid out again and the list's selection is redrawn. pickerColor tells the adapter
 * whether the current colour came from the eyedropper.
 */
package com.prisario.photoeditor.ui.collage;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.DensityUtils;
import com.prisario.collagemakegrid.R;
import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.adapter.ColorPickerAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.view.collage.CollageSettings;
import com.prisario.photoeditor.view.collage.CollageView;

import decoration.SpaceItemDecoration;

/**
 * "Border" tab: the border colour, from the colours or the eyedropper.
 */
public class CollageBorderPager extends BasePager implements ColorPickerAdapter.OnColorListener {

    private final CollageActivity activity;
    private final CollageView collageView;
    private final ColorPickerAdapter adapter;
    private boolean pickerColor;

    public CollageBorderPager(CollageActivity activity, CollageView collageView) {
        super(activity);
        this.activity = activity;
        this.collageView = collageView;
        mContentView = activity.getLayoutInflater().inflate(R.layout.fragment_recycler, null);
        RecyclerView recyclerView = mContentView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(activity, 4)));
        // The adapter calls back into this pager through onColorSelected, getSelectedColor and
        // isPickerColor.
        recyclerView.setAdapter(adapter = new ColorPickerAdapter(activity, 0, this));
    }

    /**
     * The eyedropper's colour.
     */
    public void setPickerColor(int color) {
        // The flag is set before setBorderColor, so the redraw it triggers already sees the colour
        // as picked.
        pickerColor = true;
        setBorderColor(color);
    }

    private void setBorderColor(int color) {
        CollageSettings.borderColor = color;
        // The colour is kept only in CollageSettings and isn't passed to the view, so the view is
        // told to lay out again.
        collageView.updateLayout();
        adapter.notifySelectChanged();
    }

    @Override
    public void onColorSelected(int position, int color) {
        // Item 0 is the eyedropper: it starts picking and leaves the border as it is. Any other
        // item ends picking and clears the picked flag before its colour is applied.
        if (position == 0) {
            activity.onColorPickerStart();
        } else {
            activity.onColorPickerEnd();
            pickerColor = false;
            setBorderColor(color);
        }
    }

    @Override
    public int getSelectedColor() {
        return CollageSettings.borderColor;
    }

    @Override
    public boolean isPickerColor() {
        return pickerColor;
    }
}
