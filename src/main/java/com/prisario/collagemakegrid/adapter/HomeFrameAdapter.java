/*
 * Lists photo frames with a rounded preview and, for frames that are not built in, a download
 * progress indicator driven by download callbacks. Binding reads the frame's download state,
 * unzips an already fetched archive whose folder is missing, and registers the holder in
 * DownloadRegistry so start, progress and end events reach it. A tap opens photo selection, starts
 * a download with a progress dialog, or does nothing while a download runs. refreshCheckStates
 * redraws only the indicators through a payload, without reloading previews.
 */
package com.prisario.collagemakegrid.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.collagemakegrid.activity.MainActivity;
import com.prisario.photoeditor.dialog.DialogFrameDownload;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.manager.FilterManager;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.lb.library.NetworkUtils;
import com.lb.library.ToastUtil;

import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import java.util.List;

import listener.DownloadListener;
import download.DownloadRegistry;

import image.ImageLoader;

import download.DownloadManager;
import download.UrlConfig;

import frame.FrameStatus;

import util.FileUtils;
import util.UnzipHelper;

public class HomeFrameAdapter extends RecyclerView.Adapter {

    public MainActivity activity;
    public List items;
    /**
     * Held by the adapter rather than a holder, so it is the dialog from the latest download tap,
     * and every holder forwards its events to it while it is visible.
     */
    public DialogFrameDownload downloadDialog;

    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void refreshCheckStates() {
        // The "check" payload makes the three-argument onBindViewHolder call only
        // refreshCheckState on each bound holder.
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    public HomeFrameAdapter(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public HomeFrameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HomeFrameHolder(activity.getLayoutInflater().inflate(LayoutIds.item_home_frame, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((HomeFrameHolder) holder).bind((FrameBean.Frame) items.get(position));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // An empty payload means a full rebind, which the superclass routes to the two-argument
        // onBindViewHolder; any payload just refreshes the indicator.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            ((HomeFrameHolder) holder).refreshCheckState();
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class HomeFrameHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {

        private ImageView ivPreview;
        private DownloadProgressView downloadProgressView;
        private FrameBean.Frame frame;

        public HomeFrameHolder(View itemView) {
            super(itemView);
            ivPreview = itemView.findViewById(ViewIds.iv_preview);
            downloadProgressView = itemView.findViewById(ViewIds.download_progress_view);
            itemView.setOnClickListener(this);
        }

        public void bind(FrameBean.Frame frame) {
            this.frame = frame;

            ImageLoader.loadRoundImage(activity, UrlConfig.BASE_URL + frame.getPreview(), ivPreview, 8);
            if (!FrameStatus.isBuiltIn(frame)) {
                // For state 3 the archive at the save path is unzipped when the unzip folder does
                // not exist yet.
                if (DownloadManager.getState(frame.getDownloadPath(), frame.getSavePath()) == 3) {
                    if (!FileUtils.exists(frame.getUnzipPath())) {
                        UnzipHelper.unzip(frame.getSavePath(), frame.getUnzipPath());
                    }
                }
            }
            refreshCheckState();
        }

        @Override
        public void onClick(View v) {
            if (!FrameStatus.isBuiltIn(frame)) {
                int state = DownloadManager.getState(frame.getDownloadPath(), frame.getSavePath());
                if (state == 2 || state == 1) {
                    // download already in progress
                } else if (state == 0) {
                    // When offline, the tap shows a short toast and leaves the indicator and
                    // download untouched.
                    if (!NetworkUtils.isConnected(activity)) {
                        ToastUtil.show(activity, StringIds.no_network, 500);
                        return;
                    }
                    // The indicator is set before the download begins so the tap shows feedback at
                    // once; this holder becomes the download listener.
                    downloadProgressView.setState(1);
                    DownloadManager.startDownload(frame.getDownloadPath(), frame.getSavePath(), true, this);
                    boolean debug = FilterManager.enabled;
                    downloadDialog = DialogFrameDownload.create(frame);
                    downloadDialog.show(activity.getSupportFragmentManager(), "frame_download");
                } else if (UnzipHelper.isUnzipped(frame.getSavePath(), frame.getUnzipPath())) {
                    FilterManager.startPhotoSelect(activity, 0, FilterManager.getInstance().getEditorParams(), new PhotoSelectParams().setMode(-1).setMaxCount(18).setFrame(frame));
                }
                // Returning here keeps frames that are not built in away from the unconditional
                // photo selection below, which only built-in frames reach.
                return;
            }

            FilterManager.startPhotoSelect(activity, 0, FilterManager.getInstance().getEditorParams(), new PhotoSelectParams().setMode(-1).setMaxCount(18).setFrame(frame));
        }

        @Override
        public void onDownloadStart(String downloadPath) {
            // Holders are recycled, so events are ignored unless they belong to the frame this
            // holder is bound to now.
            if (frame != null && frame.getDownloadPath().equals(downloadPath)) {
                downloadProgressView.setState(2);
                downloadProgressView.setProgress(0);
                if (downloadDialog != null && downloadDialog.isVisible()) {
                    downloadDialog.onDownloadStart(downloadPath);
                }
            }
        }

        @Override
        public void onDownloadEnd(String downloadPath, int type) {
            if (frame != null && frame.getDownloadPath().equals(downloadPath)) {
                // End type 2 resets the indicator and shows the download error, type 0 sets state
                // 3 and unzips the archive, and any other type just resets the indicator.
                if (type == 2) {
                    downloadProgressView.setState(0);
                    DownloadManager.showDownloadError(activity);
                } else if (type == 0) {
                    downloadProgressView.setState(3);
                    UnzipHelper.unzip(frame.getSavePath(), frame.getUnzipPath());
                } else {
                    downloadProgressView.setState(0);
                }
                if (downloadDialog != null && downloadDialog.isVisible()) {
                    downloadDialog.onDownloadEnd(downloadPath, type);
                }
            }
        }

        @Override
        public void onDownloadProgress(String downloadPath, long progress, long max) {
            if (frame != null && frame.getDownloadPath().equals(downloadPath)) {
                downloadProgressView.setState(2);
                // Float division turns 512 of 2048 into 0.25; a max of 0 gives NaN or infinity
                // rather than an exception.
                downloadProgressView.setProgress((float) progress / (float) max);
                if (downloadDialog != null && downloadDialog.isVisible()) {
                    downloadDialog.onDownloadProgress(downloadPath, progress, max);
                }
            }
        }

        public void refreshCheckState() {
            // Built-in frames keep the indicator hidden; other frames show it until their state
            // reaches 3.
            int visibility = View.GONE;
            if (!FrameStatus.isBuiltIn(frame)) {
                int state = DownloadManager.getState(frame.getDownloadPath(), frame.getSavePath());
                downloadProgressView.setState(state);
                // Registering on each refresh ties the frame's download path to the holder now
                // showing it, so callbacks follow the holder after recycling.
                DownloadRegistry.register(frame.getDownloadPath(), this);
                if (state != 3) {
                    visibility = View.VISIBLE;
                }
            }
            downloadProgressView.setVisibility(visibility);
        }

    }

}
