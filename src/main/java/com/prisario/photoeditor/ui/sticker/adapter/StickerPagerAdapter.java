/*
 * Supplies the pages of the sticker panel to a RecyclerView, one page per entry of groupList.
 * getItemViewType picks a view holder kind for each position, onCreateViewHolder inflates the
 * matching layout, and binding passes the entry at that position to the holder. A partial update
 * with the payload "state" makes the holder refresh in place instead of rebinding.
 */
package com.prisario.photoeditor.ui.sticker.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.base.BaseViewHolder;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.ui.sticker.holder.CustomStickerViewHolder;
import com.prisario.photoeditor.ui.sticker.holder.HistoryStickerViewHolder;
import com.prisario.photoeditor.ui.sticker.holder.LocalStickerViewHolder;
import com.prisario.photoeditor.ui.sticker.holder.OnlineStickerViewHolder;

import java.util.ArrayList;
import java.util.List;

import res.R;

/**
 * The pages of the sticker panel: the user's own stickers (0), the history (1), then one page per
 * local group and per server group. The payload "state" refreshes a page in place.
 */
public class StickerPagerAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private static final int TYPE_CUSTOM = 0;
    private static final int TYPE_HISTORY = 1;
    private static final int TYPE_LOCAL = 2;
    private static final int TYPE_ONLINE = 3;

    private final AppCompatActivity mActivity;
    /**
     * Entries map one to one onto positions, including 0 and 1, since both the count and bind use
     * this list directly.
     */
    private final List<ResourceBean.GroupBean> groupList = new ArrayList<>();

    public StickerPagerAdapter(AppCompatActivity activity) {
        mActivity = activity;
    }

    public void setGroupList(List<ResourceBean.GroupBean> groups) {
        groupList.clear();
        groupList.addAll(groups);
        // Replaces the whole list and rebinds every page.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 and 1 use their own number as the type (custom, history), whatever their
        // entry holds. Later entries are local when they carry a local sticker group, and online
        // otherwise.
        if (position < 2) {
            return position;
        }
        return groupList.get(position).getLocalStickerGroup() != null ? TYPE_LOCAL : TYPE_ONLINE;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HISTORY) {
            return new HistoryStickerViewHolder(inflate(R.layout.layout_sticker_history, parent), mActivity);
        } else if (viewType == TYPE_ONLINE) {
            return new OnlineStickerViewHolder(inflate(R.layout.fragment_bg_image, parent), mActivity);
        }
        // Custom and local pages share one layout and differ only in their holder.
        View view = inflate(R.layout.layout_sticker_local, parent);
        return viewType == TYPE_CUSTOM ? new CustomStickerViewHolder(view, mActivity) : new LocalStickerViewHolder(view, mActivity);
    }

    private View inflate(int layoutId, ViewGroup parent) {
        return mActivity.getLayoutInflater().inflate(layoutId, parent, false);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holder.bind(position, groupList.get(position));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Any other payload falls back to the superclass, which performs a full bind through the
        // two-argument method.
        if (payloads.contains("state")) {
            holder.refresh(position);
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public int getItemCount() {
        return groupList.size();
    }
}
