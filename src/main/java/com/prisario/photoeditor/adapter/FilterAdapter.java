/*
 * Shows the filters of one filter set as rows, marks the selected one, and downloads online
 * filters on tap. The callback holds the selection, and a filter counts as selected only while the
 * selected set index equals the checked set index being shown. refreshCheckState sends a "check"
 * payload, which redraws only the border and text colour, while setItems or a payload-free bind
 * redraws the whole row. A row that binds an online filter registers itself with DownloadRegistry
 * for that url and compares incoming download events with the url it currently shows, since rows
 * are reused for other positions.
 */
package com.prisario.photoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.resources2.ColorRes;
import resources.IdRes;
import resources.LayoutRes;
import resources.StringRes;

import androidx.core.content.ContextCompat;
import filter.Filter;
import filter.OnlineFilter;
import filterset.FilterSet;
import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.lb.library.NetworkUtils;
import com.lb.library.ThreadHelper;
import com.lb.library.ToastUtil;
import download.DownloadRegistry;
import listener.DownloadListener;
import config.FilterConfig;
import download.DownloadChecker;
import download.DownloadManager;

import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter {
    public FilterCallback callback;
    public FilterConfig filterProvider;
    public AppCompatActivity activity;
    /**
     * Filter objects of the checked set; null until setItems runs, which getItemCount reports as
     * zero rows.
     */
    public List items;

    public FilterAdapter(AppCompatActivity activity, FilterConfig filterProvider, FilterCallback callback) {
        this.activity = activity;
        this.filterProvider = filterProvider;
        this.callback = callback;
    }

    /**
     * Every row gets the "check" payload, so bindHolderPartial updates only the border and text
     * colour instead of reloading thumbnails and download state.
     */
    public void refreshCheckState() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    public void bindHolder(final FilterHolder holder, int position) {
        holder.bind(position);

    }

    /**
     * An empty payload list falls back to the base adapter, which calls the two-argument
     * onBindViewHolder and so the full bind; any payload, such as "check", runs only setUpBorder.
     */
    public void bindHolderPartial(@NonNull FilterHolder holder, int position, List payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.setUpBorder(position);
        }
    }

    @NonNull
    @Override
    public FilterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FilterHolder(LayoutInflater.from(activity).inflate(LayoutRes.item_filter, parent, false));

    }

    /**
     * Keeps the given list itself and redraws every row, so the checked index must already name
     * the set these filters belong to when bind runs.
     */
    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((FilterHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, List payloads) {
        bindHolderPartial((FilterHolder) holder, position, payloads);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * One row, and also the download listener for the url of the online filter it last bound.
     */
    public class FilterHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {
        private ImageView mFilterThumb, frame;
        private TextView mFilterName;
        private DownloadProgressView mProgressView;
        /**
         * Url of the online filter this row currently shows, or null for a local filter; download
         * events for any other url are ignored.
         */
        private String downloadUrl;

        public FilterHolder(View view) {
            super(view);
            mFilterThumb = view.findViewById(IdRes.filter_thumb);
            frame = view.findViewById(IdRes.filter_frame);
            mFilterName = view.findViewById(IdRes.filter_name);
            mProgressView = view.findViewById(IdRes.download_progress);
            view.setOnClickListener(this);
        }

        private void setUpBorder(int position) {
            int textColor;
            // indexOf uses equals and returns the first match, so a selected filter found at index
            // 4 lights only row 4, and a selection made in another set (selected index differing
            // from checked index) lights no row.
            if (items.indexOf(callback.getSelectedItem()) == position && callback.getSelectedIndex() == callback.getCheckedIndex()) {
                frame.setVisibility(View.VISIBLE);
                textColor = ColorRes.filter_text_selected;
            } else {
                frame.setVisibility(View.GONE);
                textColor = ColorRes.filter_text_normal;
            }
            mFilterName.setTextColor(ContextCompat.getColor(activity, textColor));
        }

        public void bind(int position) {
            // The frame background takes the colour of the checked set, not of the filter.
            FilterSet filterSet = filterProvider.getFilterSets().get(callback.getCheckedIndex());
            frame.setBackgroundColor(filterSet.getBackgroundColor());
            setUpBorder(position);
            // Local filters keep state 3; onClick treats any state other than 0, 1 or 2 as ready
            // to select.
            int state = 3;
            Filter filter = (Filter) items.get(position);
            if (filter instanceof OnlineFilter) {
                downloadUrl = ((OnlineFilter) filter).getDownloadUrl();
                state = DownloadManager.getState(downloadUrl, ((OnlineFilter) filter).getSavePath());
                // Registering on every bind lets the reused row hear events for the url it now
                // shows; the url checks in the listener methods drop events for urls it showed
                // before.
                if (downloadUrl != null) {
                    DownloadRegistry.register(downloadUrl, this);
                }
            } else {
                downloadUrl = null;
            }
            mProgressView.setState(state);
            int thumbRes = filter.getThumbRes();
            mFilterThumb.setImageResource(thumbRes);
            // The name is looked up by the thumbnail resource id, so two filters sharing a
            // thumbnail show the same name.
            mFilterName.setText(filterProvider.getName(thumbRes));

        }

        @Override
        public void onClick(View v) {
            // A tap between a list change and the next layout has no position, and is dropped.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            Filter filter = (Filter) items.get(getAdapterPosition());
            // Tapping the filter already selected in the shown set goes to onSelectedClick and
            // changes no selection.
            if (callback.getSelectedItem().equals(filter) && callback.getSelectedIndex() == callback.getCheckedIndex()) {
                callback.onSelectedClick();
                return;
            }
            if (filter instanceof OnlineFilter) {
                OnlineFilter onlineFilter = (OnlineFilter) filter;
                int state = DownloadManager.getState(onlineFilter.getDownloadUrl(), onlineFilter.getSavePath());
                if (state == 2 || state == 1) {
                    //下载正在进行
                    return;
                }
                // State 0 starts a download: with no connection only a toast appears; otherwise
                // the row shows state 1 at once and registers itself as listener. The filter is
                // not selected here; onDownloadEnd does that on success.
                if (state == 0) {
                    if (!NetworkUtils.isConnected(activity)) {
                        ToastUtil.show(activity, StringRes.no_network, 500);
                        return;
                    }
                    mProgressView.setState(1);
                    DownloadManager.startDownload(onlineFilter.getDownloadUrl(), onlineFilter.getSavePath(), true, this);
                    return;
                }
            }

            // Moving the selection to the shown set first makes the index check in setUpBorder
            // pass for this row.
            if (callback.getSelectedIndex() != callback.getCheckedIndex()) {
                callback.setSelectedIndex(callback.getCheckedIndex());
            }
            callback.setSelectedItem(filter);
            // All rows are redrawn so the previously selected row loses its border.
            refreshCheckState();
        }

        @Override
        public void onDownloadStart(String downloadUrl) {
            // Only an event for this row's current url resets the bar to zero.
            if (this.downloadUrl != null && this.downloadUrl.equals(downloadUrl)) {
                mProgressView.setState(2);
                mProgressView.setProgress(0);
            }

        }

        @Override
        public void onDownloadProgress(String downloadUrl, long current, long total) {
            if (downloadUrl != null && downloadUrl.equals(this.downloadUrl)) {
                mProgressView.setState(2);
                // Progress is the fraction done, e.g. current 512 and total 2048 give 0.25.
                mProgressView.setProgress((float) current / total);
            }
        }

        @Override
        public void onDownloadEnd(String downloadUrl, int state) {
            if (downloadUrl != null && downloadUrl.equals(this.downloadUrl)) {
                // An end code other than 2 or 0 resets the row to state 0 with no message, so the
                // next tap starts the download again.
                if (state == 2) {
                    //下载结束 是失败的
                    mProgressView.setState(0);
                    DownloadManager.showDownloadError(activity);
                } else if (state == 0) {
                    //下载结束 是成功的
                    mProgressView.setState(3);
                    //本次下载成功
                    if (DownloadChecker.getInstance().isDownloaded(downloadUrl)) {
                        // Selection happens only when DownloadChecker confirms the file, and only
                        // while the row still shows the downloaded filter when the runnable runs.
                        ThreadHelper.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                if (getAdapterPosition() == RecyclerView.NO_POSITION || !downloadUrl.equals(FilterHolder.this.downloadUrl)) {
                                    return;
                                }
                                if (callback.getSelectedIndex() != callback.getCheckedIndex()) {
                                    callback.setSelectedIndex(callback.getCheckedIndex());
                                }
                                // The filter is read at the current position rather than captured,
                                // so a row that moved since the event still selects its own item.
                                callback.setSelectedItem((Filter) items.get(getAdapterPosition()));
                                refreshCheckState();
                            }
                        });
                    }
                } else {
                    mProgressView.setState(0);
                }
            }
        }
    }

    /**
     * Selection state held by the screen: the checked index names the set whose filters are
     * listed, while the selected index and item name the set and filter in use; they differ while
     * another set is being browsed.
     */
    public interface FilterCallback {
        Filter getSelectedItem();

        void setSelectedItem(Filter filter);

        int getCheckedIndex();

        int getSelectedIndex();

        void setSelectedIndex(int index);

        void onSelectedClick();
    }
}
