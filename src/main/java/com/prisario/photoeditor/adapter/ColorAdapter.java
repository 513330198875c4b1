/*
 * Shows solid colour swatches from a list the caller supplies, in the row or grid mode the caller
 * picks. Only each entry's first colour, getColor0, is drawn, compared and reported.
 */
package com.prisario.photoeditor.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.prisario.photoeditor.utils.color.ColorEntity;

import java.util.List;

/**
 * Solid colour swatches (ColorManager.getColors()); the one equal to the listener's colour is framed.
 */
public class ColorAdapter extends SwatchAdapter {

    private final List<ColorEntity> colors;
    private final OnColorSelectListener listener;

    public ColorAdapter(Context context, int mode, List<ColorEntity> colors, OnColorSelectListener listener) {
        super(context, mode);
        this.colors = colors;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    @Override
    protected void bindSwatch(ImageView swatch, int position) {
        swatch.setImageDrawable(new ColorDrawable(colors.get(position).getColor0()));
    }

    @Override
    protected boolean isSelected(int position) {
        // Colours are compared as int values, so two entries with the same first colour are both
        // framed.
        return colors.get(position).getColor0() == listener.getSelectedColor();
    }

    @Override
    protected void onItemClick(int position) {
        // The listener gets the list position and the colour itself.
        listener.onColorSelected(position, colors.get(position).getColor0());
    }

    public interface OnColorSelectListener {
        void onColorSelected(int position, int color);

        int getSelectedColor();
    }
}
