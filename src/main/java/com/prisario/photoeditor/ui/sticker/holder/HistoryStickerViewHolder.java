/*
 * Shows the sticker history as a four-column grid filled from StickerHistory; tapping a cell posts
 * a StickerSelectEvent with its path on AppBus, and a long press toggles an edit mode that shows a
 * delete button on every cell. The edit flag lives on the outer holder and is read by every item
 * holder. Flag changes reach the cells through a "check" payload that only updates the delete
 * button. Hiding the page turns edit mode off.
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
import com.prisario.photoeditor.view.VisibleFrameLayout;
import com.lfj.common.view.recycler.EmptyRecyclerView;

import java.util.List;

import res.LayoutIds;
import res.ViewIds;

import sticker.StickerHistory;

import bus.AppBus;

import image.ImageLoader;

import event.StickerSelectEvent;

public class HistoryStickerViewHolder extends BaseViewHolder {

    /**
     * Shared by all item holders of this grid, so the delete buttons show or hide together.
     */
    public boolean editMode;
    public EmptyRecyclerView recyclerView;
    public StickerAdapter adapter;

    public HistoryStickerViewHolder(View itemView, AppCompatActivity activity) {
        super(itemView, activity);
        recyclerView = itemView.findViewById(ViewIds.history_recycler_view);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter = new StickerAdapter());
        recyclerView.setEmptyView(itemView.findViewById(ViewIds.history_empty_view));
        ((VisibleFrameLayout) itemView).setVisibilityChangedListener(new VisibleFrameLayout.VisibilityChangedListener() {
            @Override
            public void onVisibilityChanged(int visibility) {
                // Leaving edit mode on hide means no delete buttons are showing the next time the
                // page appears; becoming VISIBLE changes nothing.
                if (visibility == View.GONE || visibility == View.INVISIBLE) {
                    editMode = false;
                    adapter.refreshEditState();
                }
            }
        });
    }

    @Override
    public void bind(int position, Object bean) {
        refresh(position);
    }

    @Override
    public void refresh(int position) {
        // Ignores position and bean and reloads the whole list from StickerHistory, so each call
        // shows the history as it stands then.
        adapter.setData(StickerHistory.getStickers());
    }

    public class StickerAdapter extends RecyclerView.Adapter<HistoryStickerViewHolder.HistoryStickerHolder> {

        public List<LocalSticker> items;

        public void setData(List<LocalSticker> data) {
            this.items = data;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public HistoryStickerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new HistoryStickerHolder(LayoutInflater.from(mActivity).inflate(LayoutIds.item_sticker, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull HistoryStickerHolder holder, int position) {
            holder.bind(items.get(position));
        }

        @Override
        public void onBindViewHolder(@NonNull HistoryStickerHolder holder, int position, @NonNull List<Object> payloads) {
            // The base class routes an empty payload list to the two-argument onBindViewHolder for
            // a full rebind with thumbnail load; any payload skips the image load.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                // Partial rebind: only the delete button state changes
                holder.refreshState();
            }
        }

        @Override
        public int getItemCount() {
            // items is null until setData first runs, so the grid reports zero cells until then.
            return items == null ? 0 : items.size();
        }

        public void removeSticker(LocalSticker sticker) {
            // indexOf matches by equals; a sticker not in the list gives -1 and nothing happens.
            // Example: removing b from [a, b, c] finds index 1 and notifies only that slot instead
            // of rebinding every cell.
            int index = items.indexOf(sticker);
            if (index >= 0 && index < items.size()) {
                items.remove(index);
                notifyItemRemoved(index);
            }
        }

        public void refreshEditState() {
            // The non-empty payload sends every cell down the partial bind path; with an empty
            // list the range is 0 and nothing rebinds.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }
    }

    public class HistoryStickerHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private AppCompatImageView stickerThumb;
        private final View stickerDeleteBtn;
        private LocalSticker defaultSticker;

        public HistoryStickerHolder(View itemView) {
            super(itemView);
            stickerDeleteBtn = itemView.findViewById(ViewIds.sticker_delete);
            stickerDeleteBtn.setOnClickListener(this);
            stickerThumb = itemView.findViewById(ViewIds.sticker_thumb);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        public void bind(LocalSticker defaultSticker) {
            this.defaultSticker = defaultSticker;
            ImageLoader.loadImage(mActivity, this.defaultSticker.getPath(), stickerThumb);
            // Runs on every full bind so a recycled holder takes the current edit mode instead of
            // its previous cell's state.
            refreshState();
        }

        @Override
        public void onClick(View v) {
            // The delete button and the cell share this listener, so the view id picks the path:
            // delete drops the sticker from StickerHistory and then from the adapter's list.
            if (v.getId() == ViewIds.sticker_delete) {
                StickerHistory.removeSticker(defaultSticker);
                adapter.removeSticker(defaultSticker);
            } else {
                AppBus.getInstance().post(new StickerSelectEvent(1, defaultSticker.getPath()));
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning true consumes the long press so the plain click does not also fire; every
            // cell is then refreshed with the flipped flag.
            editMode = !editMode;
            adapter.refreshEditState();
            return true;
        }

        public void refreshState() {
            // INVISIBLE rather than GONE keeps the button's space, so the cell layout does not
            // shift when edit mode toggles.
            stickerDeleteBtn.setVisibility(editMode ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
