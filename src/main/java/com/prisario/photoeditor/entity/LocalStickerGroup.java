package com.prisario.photoeditor.entity;

import java.util.List;

/**
 * A group of stickers shipped with the app: its icon (null when it has none) and its stickers.
 */
public class LocalStickerGroup {

    private final String groupIcon;
    private final List<LocalSticker> stickerList;

    public LocalStickerGroup(String groupIcon, List<LocalSticker> stickerList) {
        this.groupIcon = groupIcon;
        this.stickerList = stickerList;
    }

    public String getGroupIcon() {
        return groupIcon;
    }

    public List<LocalSticker> getStickerList() {
        return stickerList;
    }
}
