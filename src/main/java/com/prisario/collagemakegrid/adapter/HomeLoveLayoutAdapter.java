/*
 * Shows favourite collage layout templates as thumbnails with an optional shape overlay, and opens
 * photo selection for the tapped one. setItems replaces the list and redraws every row. Each
 * LayoutHolder keeps the Template from its last bind, and its click handler passes that template
 * and its picture count to photo selection.
 */
package com.prisario.collagemakegrid.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.collagemakegrid.activity.MainActivity;
import com.prisario.photoeditor.manager.FilterManager;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.view.collage.template.Template;

import res.LayoutIds;
import res.ViewIds;

import java.util.List;

import image.DraftPathUtils;
import image.ImageLoader;

public class HomeLoveLayoutAdapter extends RecyclerView.Adapter {

    public MainActivity activity;
    /**
     * Raw list whose elements are cast to Template when bound; a null list makes getItemCount
     * return 0.
     */
    public List items;

    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public HomeLoveLayoutAdapter(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public LayoutHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LayoutHolder(LayoutInflater.from(activity).inflate(LayoutIds.item_home_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((LayoutHolder) holder).bind(position);
    }

    @Override
    public int getItemCount() {
        return items == null?0:items.size();
    }

    public class LayoutHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView ivLayout;
        private ImageView ivShape;
        private Template template;

        public LayoutHolder(View itemView) {
            super(itemView);
            ivLayout = itemView.findViewById(ViewIds.iv_layout);
            ivShape = itemView.findViewById(ViewIds.iv_shape);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            // Stored because a recycled holder is rebound to other positions, and onClick must act
            // on the template now on screen.
            template = (Template) items.get(position);
            ImageLoader.loadImage(activity, DraftPathUtils.PATH_PREFIX.concat(template.getThumbPath()), ivLayout);
            // Both branches set visibility so a reused holder never keeps a shape overlay from a
            // previous template.
            if (template.getShapePath() != null) {
                ivShape.setVisibility(View.VISIBLE);
                ImageLoader.loadImageWithPlaceholder(activity,
                        DraftPathUtils.PATH_PREFIX.concat(template.getShapePath()), 0, ivShape);
            } else {
                ivShape.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // The maximum photo count comes from the template, so a six-cell template allows
            // picking up to six photos.
            FilterManager.startPhotoSelect(activity, 0, FilterManager.getInstance().getEditorParams(), new PhotoSelectParams().setMode(-1).setMaxCount(template.getAmount()).setTemplate(template));
        }
    }

}
