/*
 * Shows one local sticker group as a four-column grid of thumbnails and posts a StickerSelectEvent
 * with a sticker's path on AppBus when its cell is tapped. bind takes the group from the page bean
 * and loads its sticker list into the adapter, and refresh reloads the list from that stored
 * group.
 */
package com.prisario.photoeditor.ui.sticker.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.base.BaseViewHolder;
import com.prisario.photoeditor.entity.LocalSticker;
import com.prisario.photoeditor.entity.ResourceBean;

import java.util.List;

import res.LayoutIds;
import res.ViewIds;

import bus.AppBus;

import image.ImageLoader;

import event.StickerSelectEvent;

public class LocalStickerViewHolder extends BaseViewHolder {

    public RecyclerView recyclerView;
    public LocalStickerAdapter adapter;
    /**
     * Set only by bind and read by refresh, so bind must run before refresh.
     */
    public ResourceBean.GroupBean group;

    public LocalStickerViewHolder(View itemView, AppCompatActivity activity) {
        super(itemView, activity);
        recyclerView = itemView.findViewById(ViewIds.local_recycler_view);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter = new LocalStickerAdapter());
    }

    @Override
    public void bind(int position, Object bean) {
        // The bean must be a ResourceBean.GroupBean; any other type fails this cast.
        this.group = (ResourceBean.GroupBean) bean;
        adapter.setData(group.getLocalStickerGroup().getStickerList());
    }

    @Override
    public void refresh(int position) {
        adapter.setData(group.getLocalStickerGroup().getStickerList());
    }

    public class LocalStickerAdapter extends RecyclerView.Adapter<LocalStickerViewHolder.DefaultStickerHolder> {

        public List<LocalSticker> items;

        public void setData(List<LocalSticker> data) {
            this.items = data;
            // Stores the given list reference and rebinds every cell.
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public DefaultStickerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new DefaultStickerHolder(LayoutInflater.from(mActivity).inflate(LayoutIds.item_sticker, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull DefaultStickerHolder holder, int position) {
            // Only the path is passed on, as the cell uses nothing else for its thumbnail and its
            // click.
            holder.bind(items.get(position).getPath());
        }

        @Override
        public int getItemCount() {
            // Zero until setData first runs, while items is still null.
            return items == null ? 0 : items.size();
        }
    }

    public class DefaultStickerHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private AppCompatImageView stickerThumb;
        /**
         * Cached at bind so a click posts the sticker this recycled holder is showing now.
         */
        private String path;

        public DefaultStickerHolder(View itemView) {
            super(itemView);
            stickerThumb = itemView.findViewById(ViewIds.sticker_thumb);
            itemView.setOnClickListener(this);
        }

        public void bind(String path) {
            this.path = path;
            ImageLoader.loadImage(mActivity, this.path, stickerThumb);
        }

        @Override
        public void onClick(View v) {
            AppBus.getInstance().post(new StickerSelectEvent(1, path));
        }
    }
}
