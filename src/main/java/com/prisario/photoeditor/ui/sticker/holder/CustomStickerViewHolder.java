package com.prisario.photoeditor.ui.sticker.holder;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.base.BaseViewHolder;
import com.prisario.photoeditor.entity.LocalSticker;
import com.prisario.photoeditor.manager.PhotoSelectCallback;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;

import java.util.ArrayList;
import java.util.List;

import res.ViewIds;
import sticker.StickerUtils;

/**
 * The page of the user's own stickers: an add cell that picks a photo (request 81, the editor
 * then cuts the sticker out of it) and the stickers cut out so far, newest first.
 */
public class CustomStickerViewHolder extends BaseViewHolder {

    private final StickerPathAdapter adapter;

    public CustomStickerViewHolder(View itemView, AppCompatActivity activity) {
        super(itemView, activity);
        RecyclerView recyclerView = itemView.findViewById(ViewIds.local_recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 4));
        recyclerView.setAdapter(adapter = new StickerPathAdapter(mActivity, 0, () -> PhotoSelectActivity.openActivity(mActivity, 81,
                new PhotoSelectCallback(), new PhotoSelectParams().setMaxCount(1).setMode(6))));
    }

    @Override
    public void bind(int position, Object bean) {
        refresh(position);
    }

    @Override
    public void refresh(int position) {
        List<String> paths = new ArrayList<>();
        for (LocalSticker sticker : StickerUtils.getCustomStickers(mActivity)) {
            paths.add(sticker.getPath());
        }
        adapter.setPaths(paths);
    }
}
