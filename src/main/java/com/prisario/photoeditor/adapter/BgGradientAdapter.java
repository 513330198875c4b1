/*
 * Draws each ColorEntity as a top-to-bottom gradient swatch in the grid and passes taps to the
 * listener. The frame is decided by asking the listener on each bind, so after the host changes
 * its gradient it must call notifySelectChanged to move the frame.
 */
package com.prisario.photoeditor.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

import com.prisario.photoeditor.utils.color.ColorEntity;

import java.util.List;

/**
 * Gradient swatches; the one equal to the listener's gradient is framed.
 */
public class BgGradientAdapter extends SwatchAdapter {

    private final List<ColorEntity> gradients;
    private final OnGradientSelectListener listener;

    public BgGradientAdapter(Context context, List<ColorEntity> gradients, OnGradientSelectListener listener) {
        // Mode 1 keeps the inflated swatch size, which gives the grid layout rather than the 36 dp
        // row.
        super(context, 1);
        this.gradients = gradients;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return gradients.size();
    }

    @Override
    protected void bindSwatch(ImageView swatch, int position) {
        swatch.setImageDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, gradients.get(position).getColors()));
    }

    @Override
    protected boolean isSelected(int position) {
        // A null selection frames nothing, because equals returns false for null.
        return gradients.get(position).equals(listener.getSelectedGradient());
    }

    @Override
    protected void onItemClick(int position) {
        listener.onGradientSelected(position, gradients.get(position));
    }

    public interface OnGradientSelectListener {
        void onGradientSelected(int position, ColorEntity entity);

        /**
         * Null when the background is no gradient.
         */
        ColorEntity getSelectedGradient();
    }
}
