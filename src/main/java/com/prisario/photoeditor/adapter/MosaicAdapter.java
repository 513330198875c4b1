/*
 * Shows thumbnails for the mosaics of the first group held by MosaicManager. The listener owns
 * both the selected mosaic and an isCancelable flag. A selection frame is drawn only on the
 * selected entry and only while isCancelable is false. Clicking a different entry always reports
 * it. Clicking the selected entry reports it again only while isCancelable is true and is ignored
 * otherwise. Each reported click is followed by a "check" refresh of all rows.
 */
package com.prisario.photoeditor.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.resources2.DrawableRes;
import res.IdRes;
import res.LayoutRes;

import com.prisario.photoeditor.entity.MosaicGroup;
import com.lb.library.ListUtil;

import java.util.List;

import image.ImageLoader;
import util.MosaicManager;

public class MosaicAdapter extends RecyclerView.Adapter {
    private AppCompatActivity activity;
    /**
     * Read once in the constructor from group 0; later changes to MosaicManager's groups are not
     * picked up here.
     */
    private List mosaics;
    private MosaicSelectListener listener;

    public interface MosaicSelectListener {
        boolean isCancelable();

        void onMosaicSelected(MosaicGroup.MosaicEntity mosaicEntity);

        MosaicGroup.MosaicEntity getSelectedMosaic();
    }

    public class MosaicHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView ivMosaicThumb;
        /**
         * Set on each bind and used by both refreshCheckState and onClick.
         */
        private MosaicGroup.MosaicEntity mosaicEntity;

        public MosaicHolder(View itemView) {
            super(itemView);
            ivMosaicThumb = itemView.findViewById(IdRes.mosaic_thumb);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            mosaicEntity = (MosaicGroup.MosaicEntity) mosaics.get(position);
            ImageLoader.loadImage(activity, mosaicEntity.getThumbPath(), ivMosaicThumb);
            refreshCheckState(position);
        }

        public void refreshCheckState(int position) {
            Drawable drawable = null;
            // Both conditions are required, so while the listener is cancelable no entry shows the
            // frame, even the selected one.
            if (mosaicEntity.equals(listener.getSelectedMosaic()) && !listener.isCancelable()) {
                drawable = ContextCompat.getDrawable(activity, DrawableRes.mosaic_selected_frame);
            }
            ((FrameLayout) itemView).setForeground(drawable);
        }

        @Override
        public void onClick(View v) {
            // Checked before isCancelable, so a repeat click on the selected entry is dropped
            // unless the listener allows cancelling.
            if (mosaicEntity.equals(listener.getSelectedMosaic())) {
                if (listener.isCancelable()) {
                    listener.onMosaicSelected(mosaicEntity);
                    refreshCheck();
                }
            } else {
                listener.onMosaicSelected(mosaicEntity);
                refreshCheck();
            }
        }
    }

    public void refreshCheck() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    public MosaicAdapter(AppCompatActivity activity, MosaicSelectListener listener) {
        this.activity = activity;
        this.listener = listener;
        // Requires MosaicManager to already hold at least one group, since get(0) throws on an
        // empty list.
        this.mosaics = MosaicManager.getInstance().getMosaicGroups().get(0).getMosaicList();
    }

    @Override
    public MosaicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MosaicHolder(LayoutInflater.from(activity).inflate(LayoutRes.item_mosaic, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MosaicHolder) holder).bind(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            ((MosaicHolder) holder).refreshCheckState(position);
        }
    }

    @Override
    public int getItemCount() {
        return ListUtil.getSize(mosaics);
    }
}
