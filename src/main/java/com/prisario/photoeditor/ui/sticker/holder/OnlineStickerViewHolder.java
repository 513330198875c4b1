/*
 * Shows one server sticker group as a page: its preview image with a download button, or, once the
 * group's state is 3, a grid of its sticker files. bind stores the group and refresh reads the
 * group's state from ShopDetailsActivity, so refresh must follow bind. The holder also listens to
 * its own download. It matches events by group name, updates the button's progress and refreshes
 * when the download ends.
 */
package com.prisario.photoeditor.ui.sticker.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.ShopDetailsActivity;
import com.prisario.photoeditor.base.BaseViewHolder;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.model.download.ButtonProgressView;

import download.DownloadManager;
import download.UrlConfig;
import image.ImageLoader;
import listener.DownloadListener;
import res.R;
import utils.NavigationUtils;

/**
 * The page of a server sticker group: its preview and download button until the group is
 * downloaded, then its stickers. A download also reaches DownloadRegistry's listeners (the editor).
 */
public class OnlineStickerViewHolder extends BaseViewHolder implements DownloadListener {

    private final ImageView preview;
    private final ButtonProgressView downloadButton;
    private final RecyclerView recyclerView;
    private final StickerPathAdapter adapter;
    /**
     * Set by bind and null until then, which the download callbacks check.
     */
    private ResourceBean.GroupBean group;

    public OnlineStickerViewHolder(View itemView, AppCompatActivity activity) {
        super(itemView, activity);
        preview = itemView.findViewById(R.id.preview);
        downloadButton = itemView.findViewById(R.id.download_button);
        recyclerView = itemView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 4));
        recyclerView.setAdapter(adapter = new StickerPathAdapter(mActivity, 1, null));
        downloadButton.setOnClickListener(v -> {
            // Only button state 0 starts a download; taps in any other state do nothing.
            if (downloadButton.getState() == 0) {
                downloadButton.setProgress(0);
                ShopDetailsActivity.startDownload(1, group, this);
            }
        });
    }

    @Override
    public void bind(int position, Object bean) {
        group = (ResourceBean.GroupBean) bean;
        refresh(position);
    }

    @Override
    public void refresh(int position) {
        int state = ShopDetailsActivity.getDownloadState(1, group);
        preview.setVisibility(state == 3 ? View.GONE : View.VISIBLE);
        ShopDetailsActivity.showState(downloadButton, recyclerView, state);
        if (state == 3) {
            // This adapter has no add action, so every cell is a sticker.
            adapter.setPaths(NavigationUtils.getImagePaths(group.getDataList(), group.getGroup_name(), 1));
        } else {
            ImageLoader.loadImage(mActivity, UrlConfig.BASE_URL + group.getPreview_bg_url(), preview);
        }
    }

    @Override
    public void onDownloadStart(String key) {
    }

    @Override
    public void onDownloadProgress(String key, long progress, long max) {
        if (group != null && key.equals(group.getGroup_name())) {
            // Progress is a float percentage: 512 of 2048 gives 25.
            downloadButton.setProgress(progress / (float) max * 100f);
        }
    }

    @Override
    public void onDownloadEnd(String key, int code) {
        if (group != null && key.equals(group.getGroup_name())) {
            // Uses the holder's current adapter position, since the bound position may have
            // changed during the download.
            refresh(getBindingAdapterPosition());
            // Code 2 also shows the download error; other codes only refresh.
            if (code == 2) {
                DownloadManager.showDownloadError(mActivity);
            }
        }
    }
}
