/*
 * Shows one grid swatch per entry of ShaderUtils.SHADER_DRAWABLE_IDS. A tap passes the index and
 * its drawable id to the listener, which also reports which index to frame.
 */
package com.prisario.photoeditor.adapter;

import android.content.Context;
import android.widget.ImageView;

import utils.ShaderUtils;

/**
 * The matte tiles of ShaderUtils.SHADER_DRAWABLE_IDS; the listener's position is framed.
 */
public class BgMatteAdapter extends SwatchAdapter {

    private final OnMatteListener listener;

    public BgMatteAdapter(Context context, OnMatteListener listener) {
        super(context, 1);
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return ShaderUtils.SHADER_DRAWABLE_IDS.length;
    }

    @Override
    protected void bindSwatch(ImageView swatch, int position) {
        swatch.setImageResource(ShaderUtils.SHADER_DRAWABLE_IDS[position]);
    }

    @Override
    protected boolean isSelected(int position) {
        // A position of -1 matches no cell, so none is framed.
        return position == listener.getSelectedPosition();
    }

    @Override
    protected void onItemClick(int position) {
        // The listener gets both the index and the resource id at that index.
        listener.onMatteSelected(position, ShaderUtils.SHADER_DRAWABLE_IDS[position]);
    }

    public interface OnMatteListener {
        void onMatteSelected(int position, int shaderId);

        /**
         * -1 for none.
         */
        int getSelectedPosition();
    }
}
