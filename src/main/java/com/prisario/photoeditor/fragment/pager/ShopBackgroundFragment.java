/*
 * Supplies background groups to the shared group page. The items come from EditStateManager's
 * background bean, which is requested when the view is bound, and each BackgroundUpdateEvent
 * redraws the list.
 */
package com.prisario.photoeditor.fragment.pager;

import com.prisario.photoeditor.entity.ResourceBean;

import java.util.List;

import event.BackgroundUpdateEvent;
import eventbus.Subscribe;
import state.EditStateManager;

/**
 * The shop's background groups.
 */
public class ShopBackgroundFragment extends ShopGroupFragment {

    @Subscribe
    public void onBackgroundUpdate(BackgroundUpdateEvent event) {
        refresh();
    }

    @Override
    protected int getResourceType() {
        // Type 0 marks backgrounds for ShopDetailsActivity and ShopActivity.useResource, and it
        // gives request code 39 (39 - 0) for the details screen.
        return 0;
    }

    @Override
    protected void requestItems() {
        EditStateManager.requestBackgrounds();
    }

    @Override
    protected List<ResourceBean.GroupBean> getItems() {
        ResourceBean bean = EditStateManager.getBackgroundBean();
        return bean == null ? null : bean.getBackgrounds();
    }
}
