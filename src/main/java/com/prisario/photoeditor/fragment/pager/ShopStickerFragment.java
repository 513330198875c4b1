/*
 * Lists the shop's sticker groups: items come from EditStateManager's sticker list, and the page
 * refreshes on each StickerUpdateEvent.
 */
package com.prisario.photoeditor.fragment.pager;

import com.prisario.photoeditor.entity.ResourceBean;

import java.util.List;

import event.StickerUpdateEvent;
import eventbus.Subscribe;
import state.EditStateManager;

/**
 * The shop's sticker groups.
 */
public class ShopStickerFragment extends ShopGroupFragment {

    @Subscribe
    public void onStickerUpdate(StickerUpdateEvent event) {
        refresh();
    }

    @Override
    protected int getResourceType() {
        // With type 1 the details screen opens with request code 38 (39 - 1).
        return 1;
    }

    @Override
    protected void requestItems() {
        EditStateManager.requestStickers();
    }

    @Override
    protected List<ResourceBean.GroupBean> getItems() {
        ResourceBean bean = EditStateManager.getStickerBean();
        // Null while EditStateManager holds no sticker list.
        return bean == null ? null : bean.getStickers();
    }
}
