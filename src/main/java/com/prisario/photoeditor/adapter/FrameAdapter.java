/*
 * Lists frames with previews loaded from the server, outlines the selected one, and downloads and
 * extracts frames that are not built in before they can be picked. A tap on a frame not yet
 * downloaded starts the download and opens a DialogFrameDownload kept in dialog; each row hears
 * download events for its own frame's url through DownloadRegistry and passes them on to that
 * dialog while it is visible. After a successful download the archive is extracted, and the
 * callback gets the frame once extraction completes and DownloadChecker confirms the file. "check"
 * payloads rerun refreshCheckState, which updates download state, listener registration and
 * outline.
 */
package com.prisario.photoeditor.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.resources2.DrawableRes;
import resources.IdRes;
import resources.LayoutRes;
import resources.StringRes;

import androidx.core.content.ContextCompat;
import com.prisario.photoeditor.dialog.DialogFrameDownload;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.manager.FilterManager;
import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.lb.library.NetworkUtils;
import com.lb.library.ThreadHelper;
import com.lb.library.ToastUtil;
import listener.DownloadListener;
import download.DownloadRegistry;
import image.ImageLoader;
import download.DownloadChecker;
import download.DownloadManager;
import download.UrlConfig;
import frame.FrameStatus;
import util.FileUtils;
import util.UnzipHelper;

import java.util.List;

public class FrameAdapter extends RecyclerView.Adapter {
    public Drawable selectedForeground;
    public FrameCallback callback;
    public AppCompatActivity activity;
    /**
     * FrameBean.Frame objects; null until setFrames, counted as zero rows.
     */
    public List frames;
    /**
     * Shown as a tap starts a frame's download. While it is null or hidden, download events update
     * only the rows.
     */
    public DialogFrameDownload dialog;

    public FrameAdapter(AppCompatActivity activity, FrameCallback callback) {
        this.activity = activity;
        this.callback = callback;
        selectedForeground = ContextCompat.getDrawable(activity, DrawableRes.frame_selected_foreground);
    }

    /**
     * Every row reruns refreshCheckState instead of reloading its preview.
     */
    public void notifyCheckStateChanged() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    public void bindHolder(FrameHolder holder, int position) {
        holder.bind((FrameBean.Frame) frames.get(position));
    }

    /**
     * No payload goes through the base class to the full bind, which reloads the preview; any
     * payload only reruns refreshCheckState.
     */
    public void bindHolderPartial(@NonNull FrameHolder holder, int position, List payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.refreshCheckState();
        }
    }

    @NonNull
    @Override
    public FrameHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FrameHolder(activity.getLayoutInflater().inflate(LayoutRes.item_frame, parent, false));

    }

    /**
     * Redraws all rows, which reloads previews and registers each row again as download listener.
     */
    public void setFrames(List frames) {
        this.frames = frames;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((FrameHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, List payloads) {
        bindHolderPartial((FrameHolder) holder, position, payloads);
    }

    public List getFrames() {
        return frames;
    }

    @Override
    public int getItemCount() {
        return frames == null ? 0 : frames.size();
    }

    public class FrameHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {
        private FrameLayout rootView;
        private ImageView ivPreview;
        private DownloadProgressView downloadProgressView;
        /**
         * Frame last bound; null only before the first bind, which onClick and the listener
         * methods check for.
         */
        private FrameBean.Frame frame;

        public FrameHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(IdRes.root_view);
            ivPreview = itemView.findViewById(IdRes.preview);
            downloadProgressView = itemView.findViewById(IdRes.download_progress);
            itemView.setOnClickListener(this);
        }

        public void bind(FrameBean.Frame frame) {
            this.frame = frame;
            ivPreview.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The preview path is relative to UrlConfig.BASE_URL.
            ImageLoader.loadImage(activity, UrlConfig.BASE_URL + frame.getPreview(), ivPreview);
            // If the file state is 3 but the unzip path does not exist, bind starts extracting the
            // archive off the main thread. onClick refuses selection until isUnzipped holds.
            if (!FrameStatus.isBuiltIn(frame) && DownloadManager.getState(frame.getDownloadPath(), frame.getSavePath()) == 3
                    && !FileUtils.exists(frame.getUnzipPath())) {
                UnzipHelper.unzipAsync(frame.getSavePath(), frame.getUnzipPath());
            }
            refreshCheckState();
        }

        @Override
        public void onClick(View v) {
            // Built-in frames skip every download check and are handed to the callback at once.
            if (frame != null && !FrameStatus.isBuiltIn(frame)) {
                int state = DownloadManager.getState(frame.getDownloadPath(), frame.getSavePath());
                if (state == 2 || state == 1) {
                    //下载正在进行
                    return;
                }
                // State 0: with no connection only a toast appears; otherwise the row shows state
                // 1, starts the download with itself as listener, and opens a new dialog that
                // replaces any earlier one in the dialog field.
                if (state == 0) {
                    if (!NetworkUtils.isConnected(activity)) {
                        ToastUtil.show(activity, StringRes.no_network, 500);
                        return;
                    }
                    downloadProgressView.setState(1);
                    DownloadManager.startDownload(frame.getDownloadPath(), frame.getSavePath(), true, this);
                    boolean wifi = FilterManager.enabled;
                    dialog = DialogFrameDownload.create(frame);
                    dialog.show(activity.getSupportFragmentManager(), "frame_download");
                    return;
                }
                // Any other state means the archive is on disk, yet a tap does nothing until it
                // has been extracted.
                if (!UnzipHelper.isUnzipped(frame.getSavePath(), frame.getUnzipPath())) {
                    return;
                }
            }
            // No outline is redrawn here; rows change only when notifyCheckStateChanged or
            // setFrames runs.
            callback.onFrameSelected(frame);
        }

        @Override
        public void onDownloadStart(String downloadUrl) {
            // Rows are reused, so an event counts only if its url is the download path of the
            // frame this row shows now; the dialog hears events only through such a matching row.
            if (frame != null && frame.getDownloadPath() != null && frame.getDownloadPath().equals(downloadUrl)) {
                downloadProgressView.setState(2);
                downloadProgressView.setProgress(0);
                if (dialog != null && dialog.isVisible()) {
                    dialog.onDownloadStart(downloadUrl);
                }
            }
        }

        @Override
        public void onDownloadProgress(String downloadUrl, long current, long total) {
            if (frame != null && frame.getDownloadPath() != null && frame.getDownloadPath().equals(downloadUrl)) {
                downloadProgressView.setState(2);
                // current 300 of total 1200 shows 0.25.
                downloadProgressView.setProgress((float) current / total);
                if (dialog != null && dialog.isVisible()) {
                    dialog.onDownloadProgress(downloadUrl, current, total);
                }
            }
        }

        @Override
        public void onDownloadEnd(final String downloadUrl, int state) {
            if (frame != null && frame.getDownloadPath() != null && frame.getDownloadPath().equals(downloadUrl)) {
                // An end code other than 2 or 0 resets the row to state 0 with no message, so the
                // next tap downloads again.
                if (state == 2) {
                    //下载结束 是失败的
                    downloadProgressView.setState(0);
                    DownloadManager.showDownloadError(activity);
                } else if (state == 0) {
                    //下载结束 是成功的
                    downloadProgressView.setState(3);
                    // Selection waits for extraction, not only for the download, and is skipped if
                    // DownloadChecker does not confirm the file. It selects the downloaded frame,
                    // even if the row shows another one by then.
                    final FrameBean.Frame downloaded = frame;
                    UnzipHelper.unzipAsync(frame.getSavePath(), frame.getUnzipPath(), new UnzipHelper.UnzipCallback() {
                        @Override
                        public void onComplete() {
                            //本次下载成功
                            if (DownloadChecker.getInstance().isDownloaded(downloadUrl)) {
                                ThreadHelper.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onFrameSelected(downloaded);
                                    }
                                });
                            }
                        }
                    });
                } else {
                    downloadProgressView.setState(0);
                }
                // The dialog hears every end code, after the row has been updated.
                if (dialog != null && dialog.isVisible()) {
                    dialog.onDownloadEnd(downloadUrl, state);
                }
            }
        }

        /**
         * This runs only after bind has set frame; FrameStatus.isBuiltIn and frame.equals below would
         * be handed a null frame otherwise. It registers the row again on every "check" refresh.
         */
        public void refreshCheckState() {
            int visibility;
            if (!FrameStatus.isBuiltIn(frame)) {
                int state = DownloadManager.getState(frame.getDownloadPath(), frame.getSavePath());
                downloadProgressView.setState(state);
                DownloadRegistry.register(frame.getDownloadPath(), this);
                // State 3 hides the progress view; built-in frames never show it.
                visibility = state == 3 ? View.GONE : View.VISIBLE;
            } else {
                visibility = View.GONE;
            }
            downloadProgressView.setVisibility(visibility);
            Drawable foreground = null;
            // The match uses equals, so any frame equal to the callback's selection is outlined,
            // not only the same object.
            if (frame.equals(callback.getSelectedFrame())) {
                foreground = selectedForeground;
            }
            rootView.setForeground(foreground);
        }
    }

    /**
     * getSelectedFrame is read on every outline redraw; onFrameSelected is called from taps and
     * from finished, extracted downloads.
     */
    public interface FrameCallback {
        FrameBean.Frame getSelectedFrame();

        void onFrameSelected(FrameBean.Frame frame);
    }
}
