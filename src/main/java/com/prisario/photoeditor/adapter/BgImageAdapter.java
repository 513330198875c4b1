/*
 * Shows local image paths as grid swatches through ImageLoader, and the Callback decides both
 * which swatch is framed and what a tap does. The list starts empty and setImagePaths replaces it
 * whole, which rebinds every cell.
 */
package com.prisario.photoeditor.adapter;

import android.content.Context;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import image.ImageLoader;

/**
 * The local pictures of a downloaded background group; the callback's position is framed.
 */
public class BgImageAdapter extends SwatchAdapter {

    private final Callback callback;
    private List<String> imagePaths = new ArrayList<>();

    public BgImageAdapter(Context context, Callback callback) {
        super(context, 1);
        this.callback = callback;
    }

    public void setImagePaths(List<String> imagePaths) {
        // The list is kept by reference; this adapter makes no copy of it.
        this.imagePaths = imagePaths;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return imagePaths.size();
    }

    @Override
    protected void bindSwatch(ImageView swatch, int position) {
        ImageLoader.loadImage(context, imagePaths.get(position), swatch);
    }

    @Override
    protected boolean isSelected(int position) {
        // A selected position of -1 matches no cell, so no swatch is framed.
        return position == callback.getSelectedPosition();
    }

    @Override
    protected void onItemClick(int position) {
        callback.onImageSelected(position, imagePaths.get(position));
    }

    public interface Callback {
        /**
         * The index of the background's picture in the paths, -1 for none.
         */
        int getSelectedPosition();

        void onImageSelected(int position, String imagePath);
    }
}
