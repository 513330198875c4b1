/*
 * Lists sticker image paths in a grid. A tap on a cell posts a StickerSelectEvent on AppBus
 * carrying the adapter's type and the tapped path. When the adapter is built with an add action,
 * an extra first cell runs that action, and every later cell is shifted by one against paths.
 */
package com.prisario.photoeditor.ui.sticker.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import bus.AppBus;
import event.StickerSelectEvent;
import image.ImageLoader;
import res.LayoutIds;
import res.ViewIds;

/**
 * Sticker cells of the custom and online pages: a tap posts a StickerSelectEvent of the page's
 * type. With an add action, cell 0 is an add button that runs it.
 */
public class StickerPathAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final AppCompatActivity mActivity;
    private final int type;
    private final Runnable addAction;
    private final List<String> paths = new ArrayList<>();

    public StickerPathAdapter(AppCompatActivity activity, int type, Runnable addAction) {
        mActivity = activity;
        this.type = type;
        this.addAction = addAction;
    }

    public void setPaths(List<String> paths) {
        this.paths.clear();
        this.paths.addAll(paths);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(mActivity.getLayoutInflater().inflate(LayoutIds.item_sticker, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ImageView thumb = holder.itemView.findViewById(ViewIds.sticker_thumb);
        // Each bind resets the image and the click listener because cells are recycled. Clearing
        // the loader first stops an earlier image load from landing on the add cell.
        if (addAction != null && position == 0) {
            ImageLoader.clear(mActivity, thumb);
            thumb.setImageResource(res.R.drawable.ic_add_picture);
            holder.itemView.setOnClickListener(v -> addAction.run());
            return;
        }
        // With an add cell, position 3 shows paths[2]; without one, it shows paths[3].
        String path = paths.get(addAction == null ? position : position - 1);
        ImageLoader.loadImage(mActivity, path, thumb);
        holder.itemView.setOnClickListener(v -> AppBus.getInstance().post(new StickerSelectEvent(type, path)));
    }

    @Override
    public int getItemCount() {
        // The count is one more than the paths when the add cell exists, so an empty list still
        // shows the add cell.
        return paths.size() + (addAction == null ? 0 : 1);
    }
}
