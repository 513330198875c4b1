package com.prisario.photoeditor.fragment.pager;

import android.app.Activity;
import android.content.Intent;

import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.activity.ShopDetailsActivity;
import com.prisario.photoeditor.entity.ResourceBean;

import download.UrlConfig;
import listener.DownloadListener;

/**
 * A shop page of sticker or background groups. A group's preview opens its details; a group used
 * there or here goes to ShopActivity.useResource.
 */
public abstract class ShopGroupFragment extends ShopListFragment<ResourceBean.GroupBean> {

    /**
     * 0 backgrounds, 1 stickers (as ShopDetailsActivity and ShopActivity.useResource take it).
     */
    protected abstract int getResourceType();

    @Override
    protected String getPreviewUrl(ResourceBean.GroupBean group) {
        return UrlConfig.BASE_URL + group.getPreview_bg_url();
    }

    @Override
    protected String getDownloadKey(ResourceBean.GroupBean group) {
        return group.getGroup_name();
    }

    @Override
    protected int getState(ResourceBean.GroupBean group) {
        return ShopDetailsActivity.getDownloadState(getResourceType(), group);
    }

    @Override
    protected void startDownload(ResourceBean.GroupBean group, DownloadListener listener) {
        ShopDetailsActivity.startDownload(getResourceType(), group, listener);
    }

    @Override
    protected void use(ResourceBean.GroupBean group) {
        ((ShopActivity) mActivity).useResource(getResourceType(), group.getGroup_name());
    }

    @Override
    protected void onPreviewClick(ResourceBean.GroupBean group) {
        // 38 and 39, the request codes of the sticker and background details elsewhere
        ShopDetailsActivity.openActivity(this, getResourceType(), group, 39 - getResourceType());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        refresh();
        if (resultCode == Activity.RESULT_OK && data != null) {
            ((ShopActivity) mActivity).useResource(getResourceType(), data.getStringExtra("key_use_group"));
        }
    }
}
