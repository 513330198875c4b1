/*
 * Keeps an optional empty view's visibility in step with the adapter. setAdapter moves one
 * observer from the old adapter to the new one, and each full change, insert or remove it hears
 * re-runs checkEmpty. setAdapter and setEmptyView also re-run it.
 */
package com.lfj.common.view.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A RecyclerView that shows its empty view while it has no adapter or no items. */
public class EmptyRecyclerView extends RecyclerView {
    private View emptyView;

    /**
     * A single shared instance, so it can be unregistered from the adapter it was put on.
     * Item-changed and moved events leave the count as is and are not handled.
     */
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkEmpty();
        }
    };

    public EmptyRecyclerView(Context context) {
        super(context);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    @SuppressWarnings("rawtypes")
    public void setAdapter(Adapter adapter) {
        // Unregisters before super.setAdapter replaces the adapter, while getAdapter still returns
        // the old one.
        if (getAdapter() != null) {
            getAdapter().unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        checkEmpty();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        checkEmpty();
    }

    private void checkEmpty() {
        if (emptyView != null) {
            // No adapter counts as empty, so the empty view shows until an adapter with items
            // arrives.
            boolean empty = getAdapter() == null || getAdapter().getItemCount() == 0;
            emptyView.setVisibility(empty ? VISIBLE : GONE);
        }
    }
}
