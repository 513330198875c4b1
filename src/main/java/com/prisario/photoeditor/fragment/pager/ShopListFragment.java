/*
 * Base of the list-style shop pages. Subclasses supply the items, preview URL, download key,
 * state, download start and use action, and this class draws one row per item in a vertical list.
 * onBindView sets the adapter and then calls requestItems; subclasses call refresh on their update
 * events. The adapter rereads getItems on every count and bind. Each row's holder registers as a
 * DownloadListener under the item's key, moves its button's progress, and passes the end to
 * onDownloadEnd, which subclasses may extend.
 */
package com.prisario.photoeditor.fragment.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.collagemakegrid.R;
import com.prisario.photoeditor.activity.ShopDetailsActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.model.download.ButtonProgressView;

import java.util.List;

import download.DownloadManager;
import download.DownloadRegistry;
import image.ImageLoader;
import listener.DownloadListener;

/**
 * A shop page of downloadable items (sticker groups, background groups, fonts), one row each: the
 * item's preview, a download button that fills with the progress, and "use" once the item is there.
 */
public abstract class ShopListFragment<T> extends BaseFragment {

    /**
     * The adapter keeps no list of its own; it asks getItems on each call, so whatever the
     * subclass returns at that moment is shown.
     */
    private final ItemAdapter adapter = new ItemAdapter();

    /**
     * Asks the server for the items; their update event calls refresh.
     */
    protected abstract void requestItems();

    /**
     * The items, null until the server's list arrived.
     */
    protected abstract List<T> getItems();

    protected abstract String getPreviewUrl(T item);

    /**
     * The key DownloadManager reports the item's download under.
     */
    protected abstract String getDownloadKey(T item);

    /**
     * 0 not there, 1 waiting, 2 downloading, 3 ready to use.
     */
    protected abstract int getState(T item);

    protected abstract void startDownload(T item, DownloadListener listener);

    protected abstract void use(T item);

    protected void onPreviewClick(T item) {
    }

    /**
     * A download of the item ended (code as DownloadListener's): a failure shows the error tip.
     */
    protected void onDownloadEnd(T item, int code) {
        if (code != 0) {
            DownloadManager.showDownloadError(mActivity);
        }
        // Rebinds every row, so each button shows getState again, including after a failure.
        refresh();
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.fragment_shop_pager;
    }

    @Override
    public boolean isRegisterAppBus() {
        return true;
    }

    @Override
    public void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        RecyclerView recyclerView = view.findViewById(R.id.shop_list);
        // A vertical list with one row per item, unlike the grid pages.
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(adapter);
        // Requested after the adapter is set; until the answer arrives, getItems is null and the
        // list shows no rows.
        requestItems();
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    private class ItemAdapter extends RecyclerView.Adapter<ItemHolder> {

        @NonNull
        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ItemHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_shop_group, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
            holder.bind(getItems().get(position));
        }

        @Override
        public int getItemCount() {
            return getItems() == null ? 0 : getItems().size();
        }
    }

    private class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {

        private final ImageView preview;
        private final ButtonProgressView downloadView;
        private final View useView;
        private T item;

        ItemHolder(View itemView) {
            super(itemView);
            preview = itemView.findViewById(R.id.shop_item_preview);
            downloadView = itemView.findViewById(R.id.shop_download);
            useView = itemView.findViewById(R.id.shop_use);
            preview.setOnClickListener(this);
            downloadView.setOnClickListener(this);
            useView.setOnClickListener(this);
        }

        void bind(T item) {
            this.item = item;
            ImageLoader.loadRoundImage(mActivity, getPreviewUrl(item), preview, 8);
            // Reset to 0 first, because the holder may come from another item's row; showState
            // then applies this item's state.
            downloadView.setState(0);
            ShopDetailsActivity.showState(downloadView, useView, getState(item));
            // Registered under the item's key, so this row receives the events of that item's
            // download.
            DownloadRegistry.register(getDownloadKey(item), this);
        }

        @Override
        public void onClick(View v) {
            // Three click targets share this listener. The download button starts a download only
            // while its state is 0.
            if (v == preview) {
                onPreviewClick(item);
            } else if (v == useView) {
                use(item);
            } else if (downloadView.getState() == 0) {
                // Clears any progress left from an earlier download before the new one starts.
                downloadView.setProgress(0f);
                startDownload(item, this);
            }
        }

        @Override
        public void onDownloadStart(String key) {
        }

        @Override
        public void onDownloadProgress(String key, long current, long total) {
            if (!isDestroyed() && key.equals(getDownloadKey(item))) {
                // Progress is shown in percent: 300 of 1200 bytes gives 25. The float factor
                // avoids integer truncation to 0.
                downloadView.setProgress(current * 100f / total);
            }
        }

        @Override
        public void onDownloadEnd(String key, int code) {
            // The key check drops events for an item this recycled holder no longer shows.
            if (!isDestroyed() && key.equals(getDownloadKey(item))) {
                ShopListFragment.this.onDownloadEnd(item, code);
            }
        }
    }
}
