/*
 * Takes its colours from ColorManager and puts one eyedropper cell in front of them, so each
 * colour cell is shifted by one: cell 3 shows colors.get(2). The listener's isPickerColor decides
 * whether the eyedropper cell or a colour swatch is framed.
 */
package com.prisario.photoeditor.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.prisario.collagemakegrid.R;
import com.prisario.photoeditor.utils.color.ColorEntity;

import java.util.List;

import colors.ColorManager;

/**
 * The eyedropper (position 0) followed by the solid colours. The eyedropper is framed while the
 * background's colour came from it, otherwise the swatch of the listener's colour.
 */
public class ColorPickerAdapter extends SwatchAdapter {

    private final List<ColorEntity> colors;
    private final OnColorListener listener;

    public ColorPickerAdapter(Context context, int mode, OnColorListener listener) {
        super(context, mode);
        this.colors = ColorManager.getInstance(context).getColors();
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The extra one counts the eyedropper cell.
        return colors.size() + 1;
    }

    @Override
    protected void bindSwatch(ImageView swatch, int position) {
        if (position == 0) {
            swatch.setImageResource(R.drawable.ic_color_picker);
        } else {
            // The minus one undoes the eyedropper offset.
            swatch.setImageDrawable(new ColorDrawable(colors.get(position - 1).getColor0()));
        }
    }

    @Override
    protected boolean isSelected(int position) {
        if (position == 0) {
            return listener.isPickerColor();
        }
        // While the colour came from the eyedropper, no solid swatch is framed, even if the picked
        // colour equals one.
        return !listener.isPickerColor() && colors.get(position - 1).getColor0() == listener.getSelectedColor();
    }

    @Override
    protected void onItemClick(int position) {
        // A tap on cell 0 reports colour 0, and a tap on cell 3 reports colors.get(2).getColor0().
        listener.onColorSelected(position, position == 0 ? 0 : colors.get(position - 1).getColor0());
    }

    public interface OnColorListener {
        /**
         * Position 0 is the eyedropper (color 0).
         */
        void onColorSelected(int position, int color);

        int getSelectedColor();

        boolean isPickerColor();
    }
}
