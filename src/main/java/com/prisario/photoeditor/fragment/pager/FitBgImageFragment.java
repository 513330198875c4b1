/*
 * Offers one downloadable group of background images for the fit editor, showing either a preview
 * with a download button or a 5-column grid of the group's local images. onBindView reads the
 * group from the arguments, builds the download URLs and local paths, and wires the grid. initData
 * chooses the layout from DownloadManager's state for the group. startDownload feeds progress to
 * the button and to an optional dialog, then calls initData again when the download ends. Picking
 * an image sets FitFragment's fitView background and posts BgChangeEvent, which onSelectedBg uses
 * to refresh the adapter's selection mark.
 */
package com.prisario.photoeditor.fragment.pager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import decoration.SpaceItemDecoration;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.activity.ShopDetailsActivity;
import com.prisario.photoeditor.adapter.BgImageAdapter;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.dialog.DialogResourceDownload;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.fragment.FitFragment;
import com.prisario.photoeditor.manager.FilterManager;
import com.prisario.photoeditor.model.download.ButtonProgressView;
import com.lb.library.DensityUtils;
import com.lb.library.NetworkUtils;
import com.lb.library.ToastUtil;

import eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import target.BgImageTarget;

import bus.AppBus;

import image.ImageLoader;
import utils.NavigationUtils;

import res.IdRes;
import res.LayoutRes;
import res.StringRes;

import listener.DownloadListener;

import download.DownloadManager;
import download.UrlConfig;

import event.BgChangeEvent;

public class FitBgImageFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Bundle key that create writes the group under and onBindView reads it back from.
     */
    private static final String KEY_GROUP_BEAN = "key_group_bean";
    private ResourceBean.GroupBean groupBean;
    /**
     * Full download URLs, BASE_URL plus each item's url, in dataList order; cleared and rebuilt on
     * each onBindView.
     */
    private final List<String> urls = new ArrayList<>();
    private ImageView preview;
    private ButtonProgressView buttonProgressView;
    private RecyclerView recyclerView;

    private BgImageAdapter bgImageAdapter;
    /**
     * Local file paths of the group's images; getSelectedPosition looks up fitView's current path
     * in this list.
     */
    private List<String> imagePaths;

    private PhotoEditorActivity mActivity;
    private FitFragment fitFragment;
    private String saveFolderPath;
    /**
     * Set only when the user starts a download from the button; listener events reach it only
     * while it is visible.
     */
    private DialogResourceDownload dialogDownload;

    /**
     * Also called directly with null from onBindView, which is fine because the event is never
     * read.
     */
    @Subscribe
    public void onSelectedBg(BgChangeEvent event) {
        bgImageAdapter.notifySelectChanged();
    }

    /**
     * Passes the group through fragment arguments, so onBindView can read it again when the
     * framework recreates the fragment.
     */
    public static FitBgImageFragment create(ResourceBean.GroupBean groupBean) {
        FitBgImageFragment fragment = new FitBgImageFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_GROUP_BEAN, groupBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initData() {
        // Until the group is fully downloaded, the preview and download button are shown instead of the list
        switch (DownloadManager.getDownloadState(groupBean.getGroup_name(), saveFolderPath, urls)) {
            // State 1 shows the preview and resets the button's progress to 0.
            case 1: {
                preview.setVisibility(View.VISIBLE);
                ImageLoader.loadRoundImage(mActivity, UrlConfig.BASE_URL + groupBean.getPreview_bg_url(), preview, 8);
                buttonProgressView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                buttonProgressView.setProgress(0);
                break;
            }
            // State 3 is the only branch that shows the grid and gives the adapter the local
            // paths.
            case 3: {
                preview.setVisibility(View.GONE);
                buttonProgressView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                bgImageAdapter.setImagePaths(imagePaths);
                break;
            }
            default: {
                preview.setVisibility(View.VISIBLE);
                ImageLoader.loadRoundImage(mActivity, UrlConfig.BASE_URL + groupBean.getPreview_bg_url(), preview, 8);
                buttonProgressView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                // Setting state 0 is what lets onClick start a download from this button.
                buttonProgressView.setState(0);
                break;
            }
            case 2: {
                preview.setVisibility(View.VISIBLE);
                ImageLoader.loadRoundImage(mActivity, UrlConfig.BASE_URL + groupBean.getPreview_bg_url(), preview, 8);
                buttonProgressView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                // State 2 calls startDownload straight away instead of waiting for a tap.
                startDownload();
                break;
            }
        }
    }

    @Override
    public int getViewLayoutId() {
        return LayoutRes.fragment_bg_image;
    }

    @Override
    public boolean isRegisterAppBus() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 39 is the request code onClick passes to ShopDetailsActivity, so the layout is rebuilt
        // from the current download state when that screen returns.
        if (requestCode == 39) {
            initData();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not a PhotoEditorActivity; fitFragment must be
        // found by this id before any selection callback runs.
        this.mActivity = (PhotoEditorActivity) context;
        this.fitFragment = (FitFragment) mActivity.getSupportFragmentManager().findFragmentById(IdRes.fit_fragment);
    }

    @Override
    public void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        // getArguments is non-null only when the fragment was built through create.
        groupBean = getArguments().getParcelable(KEY_GROUP_BEAN);
        saveFolderPath = UrlConfig.BG_FOLDER_PATH + groupBean.getGroup_name();
        urls.clear();
        for (ResourceBean.GroupBean.DataListBean dataListBean : groupBean.getDataList()) {
            urls.add(UrlConfig.BASE_URL + dataListBean.getUrl());
        }
        imagePaths = NavigationUtils.getImagePaths(groupBean.getDataList(), groupBean.getGroup_name(), 0);
        preview = view.findViewById(IdRes.preview);
        preview.setOnClickListener(this);
        buttonProgressView = view.findViewById(IdRes.download_button);
        buttonProgressView.setOnClickListener(this);

        recyclerView = view.findViewById(IdRes.recycler_view);
        // The 8dp gap between grid cells, converted to pixels.
        int space = DensityUtils.dp2px(mActivity, 8f);
        recyclerView.addItemDecoration(new SpaceItemDecoration(space));
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 5));
        bgImageAdapter = new BgImageAdapter(mActivity, new BgImageAdapter.Callback() {
            @Override
            public int getSelectedPosition() {
                String path = fitFragment.fitView.getImagePath();
                // Returns -1 when fitView's path is not one of this group's images, so no cell is
                // marked.
                return imagePaths.indexOf(path);
            }

            @Override
            public void onImageSelected(int position, String imagePath) {
                // The bitmap goes to fitView through BgImageTarget; the path is stored on fitView
                // at once, and that path is what getSelectedPosition compares against.
                ImageLoader.loadBitmap(mActivity, imagePath, new BgImageTarget(fitFragment.fitView));
                fitFragment.fitView.setImagePath(imagePath);
                AppBus.getInstance().post(new BgChangeEvent());
            }
        });
        recyclerView.setAdapter(bgImageAdapter);
        // Marks the current background before any event arrives; needs bgImageAdapter assigned
        // above.
        onSelectedBg(null);
        // Runs last because it uses urls, saveFolderPath, the three views and the adapter set
        // above.
        initData();
    }

    @Override
    public void onClick(@NonNull View v) {
        if (v.getId() == IdRes.preview) {
            // When the shop is disabled a tap on the preview does nothing.
            if (FilterManager.getInstance().getConfig().isShopEnabled()) {
                ShopDetailsActivity.openActivity(this, 0, groupBean, 39);
            }
        } else {
            // Taps count only in state 0; while a download runs, the tap is ignored.
            if (buttonProgressView.getState() == 0) {
                if (NetworkUtils.isConnected(mActivity)) {
                    boolean enabled = FilterManager.enabled;
                    dialogDownload = DialogResourceDownload.create(groupBean);
                    // The dialog is shown before startDownload so that it already receives the
                    // start and progress callbacks.
                    dialogDownload.show(mActivity.getSupportFragmentManager(), "resource_download");
                    startDownload();
                } else {
                    ToastUtil.show(mActivity, StringRes.network_unavailable, 500);
                }
            }
        }
    }

    public void startDownload() {
        buttonProgressView.setProgress(0);
        // Hands DownloadManager its own list, so a later urls.clear() in onBindView cannot change
        // it.
        ArrayList<String> downloadUrls = new ArrayList<>(urls);
        DownloadManager.download(groupBean.getGroup_name(), downloadUrls, saveFolderPath, new DownloadListener() {
            @Override
            public void onDownloadEnd(String groupName, int status) {
                // The layout is rebuilt first, then status 2 shows DownloadManager's error and
                // status 1 a failure toast; other statuses show no message.
                initData();
                if (status == 2) {
                    DownloadManager.showDownloadError(mActivity);
                } else if (status == 1) {
                    ToastUtil.show(mActivity, StringRes.download_failed, 500);
                }
                if (dialogDownload != null && dialogDownload.isVisible()) {
                    dialogDownload.onDownloadEnd(groupName, status);
                }
            }

            @Override
            public void onDownloadProgress(String groupName, long progress, long max) {
                // Float division gives a percentage, for example 30 of 120 gives 25f; integer
                // division would give 0 until the end.
                buttonProgressView.setProgress(progress / (float) max * 100f);
                if (dialogDownload != null && dialogDownload.isVisible()) {
                    dialogDownload.onDownloadProgress(groupName, progress, max);
                }
            }

            @Override
            public void onDownloadStart(String groupName) {
                if (dialogDownload != null && dialogDownload.isVisible()) {
                    dialogDownload.onDownloadStart(groupName);
                }
            }
        });
    }

}
