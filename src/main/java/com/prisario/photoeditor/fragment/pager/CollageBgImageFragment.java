/*
 * Shows one downloadable group of background images: a preview with a download button until the
 * files are present locally, then a five-column grid of the local images. The group comes from the
 * fragment arguments set by create, and it gives the download URLs, the save folder and the
 * expected local paths. initData picks the view state from DownloadManager's state for that folder
 * and runs again after each download and after returning from the shop detail screen. Picking an
 * image sets its path on the collage background view, loads the bitmap into it and posts a
 * BgChangeEvent.
 */
package com.prisario.photoeditor.fragment.pager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.activity.ShopDetailsActivity;
import com.prisario.photoeditor.adapter.BgImageAdapter;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.dialog.DialogResourceDownload;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.manager.FilterManager;
import com.prisario.photoeditor.model.download.ButtonProgressView;
import com.lb.library.NetworkUtils;
import com.lb.library.ToastUtil;
import com.lb.library.DensityUtils;

import bus.AppBus;

import eventbus.Subscribe;

import decoration.SpaceItemDecoration;

import download.DownloadManager;
import download.UrlConfig;

import event.BgChangeEvent;

import java.util.ArrayList;
import java.util.List;

import listener.DownloadListener;

import resources.R;

import target.BgImageTarget;

import image.ImageLoader;
import utils.NavigationUtils;

public class CollageBgImageFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Argument key shared by create and onBindView.
     */
    private static final String KEY_GROUP_BEAN = "key_group_bean";
    private CollageActivity mActivity;
    private BgImageAdapter bgImageAdapter;
    private ResourceBean.GroupBean groupBean;
    private ButtonProgressView buttonProgressView;
    private List<String> imagePaths;
    private String saveFolderPath;
    private final List<String> urls = new ArrayList<>();
    private RecyclerView recyclerView;
    private DialogResourceDownload dialogDownload;
    private ImageView preview;

    /**
     * Use this instead of the plain constructor, since onBindView reads the group from the
     * arguments.
     */
    public static CollageBgImageFragment create(ResourceBean.GroupBean groupBean) {
        CollageBgImageFragment fragment = new CollageBgImageFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_GROUP_BEAN, groupBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Subscribe
    public void onSelectedBg(BgChangeEvent event) {
        bgImageAdapter.notifySelectChanged();
    }

    /**
     * Each state switches between the preview with the progress button and the image grid. State 3
     * shows the grid, state 2 also starts a download, state 1 sets the progress to zero, and any
     * other value sets the button's state to 0, which onClick treats as ready to download.
     */
    private void initData() {
        int state = DownloadManager.getDownloadState(groupBean.getGroup_name(), saveFolderPath, urls);
        switch (state) {
            case 1:
                preview.setVisibility(View.VISIBLE);
                ImageLoader.loadRoundImage(mActivity, UrlConfig.BASE_URL + groupBean.getPreview_bg_url(), preview, 8);
                buttonProgressView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                buttonProgressView.setProgress(0f);
                break;
            case 2:
                preview.setVisibility(View.VISIBLE);
                ImageLoader.loadRoundImage(mActivity, UrlConfig.BASE_URL + groupBean.getPreview_bg_url(), preview, 8);
                buttonProgressView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                startDownload();
                break;
            case 3:
                preview.setVisibility(View.GONE);
                buttonProgressView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                bgImageAdapter.setImagePaths(imagePaths);
                break;
            default:
                preview.setVisibility(View.VISIBLE);
                ImageLoader.loadRoundImage(mActivity, UrlConfig.BASE_URL + groupBean.getPreview_bg_url(), preview, 8);
                buttonProgressView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                buttonProgressView.setState(0);
        }
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.fragment_collage_bg_image;
    }

    @Override
    public boolean isRegisterAppBus() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 39 is the request code given to ShopDetailsActivity, so returning from it rechecks the
        // files whatever the result.
        if (requestCode == 39) {
            initData();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (CollageActivity) context;
    }

    @Override
    public void onBindView(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        // The arguments must hold the group bean, or the following lines fail.
        groupBean = getArguments().getParcelable(KEY_GROUP_BEAN);
        saveFolderPath = UrlConfig.BG_FOLDER_PATH + groupBean.getGroup_name();
        // Cleared first, so binding the view again does not add the same URLs twice.
        urls.clear();
        for (ResourceBean.GroupBean.DataListBean dataListBean : groupBean.getDataList()) {
            urls.add(UrlConfig.BASE_URL + dataListBean.getUrl());
        }
        // Local paths computed for the same data list; getSelectedPosition finds the current
        // image's index in this list.
        imagePaths = NavigationUtils.getImagePaths(groupBean.getDataList(), groupBean.getGroup_name(), 0);
        preview = rootView.findViewById(R.id.iv_downloaded_preview);
        preview.setOnClickListener(this);
        buttonProgressView = rootView.findViewById(R.id.btn_progress);
        buttonProgressView.setOnClickListener(this);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        int padding = DensityUtils.dp2px(mActivity, 8);
        recyclerView.addItemDecoration(new SpaceItemDecoration(padding));
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 5));
        recyclerView.setAdapter(bgImageAdapter = new BgImageAdapter(mActivity, new BgImageAdapter.Callback() {
            @Override
            public int getSelectedPosition() {
                // Gives -1 when the current background image is not from this group, so no cell is
                // marked.
                return imagePaths.indexOf(mActivity.collageBgView.getImagePath());
            }

            @Override
            public void onImageSelected(int position, String imagePath) {
                // The path is stored and the event posted at once, while the bitmap arrives later
                // through BgImageTarget.
                ImageLoader.loadBitmap(mActivity, imagePath, new BgImageTarget(mActivity.collageBgView));
                mActivity.collageBgView.setImagePath(imagePath);
                AppBus.getInstance().post(new BgChangeEvent());
            }
        }));
        onSelectedBg(null);
        initData();
    }

    @Override
    public void onClick(View v) {
        // The preview opens the shop detail screen only when the shop is enabled in the config.
        if (v.getId() == R.id.iv_downloaded_preview) {
            if (FilterManager.getInstance().getConfig().isShopEnabled()) {
                ShopDetailsActivity.openActivity(this, 0, groupBean, 39);
            }
        } else {
            // Downloads start only when the button is in state 0 and the network is connected;
            // otherwise a short toast is shown.
            if (buttonProgressView.getState() == 0) {
                if (!NetworkUtils.isConnected(mActivity)) {
                    ToastUtil.show(mActivity, R.string.no_network, 500);
                } else {
                    boolean enabled = FilterManager.enabled;
                    // The dialog is kept in a field so the download callbacks can forward progress
                    // to it while it is visible.
                    dialogDownload = DialogResourceDownload.create(groupBean);
                    dialogDownload.show(mActivity.getSupportFragmentManager(), "resource_download");
                    startDownload();
                }
            }
        }
    }

    public void startDownload() {
        buttonProgressView.setProgress(0f);
        // A copy of the URL list goes to DownloadManager, so the download works on its own list.
        ArrayList<String> list = new ArrayList<>(urls);
        DownloadManager.download(groupBean.getGroup_name(), list, saveFolderPath, new DownloadListener() {
            @Override
            public void onDownloadEnd(String groupName, int code) {
                // State is rechecked first, so the grid shows up as soon as the files are in
                // place.
                initData();
                // Code 2 shows DownloadManager's error message and code 1 a network error toast;
                // other codes show nothing extra.
                if (code == 2) {
                    DownloadManager.showDownloadError(mActivity);
                } else if (code == 1) {
                    ToastUtil.show(mActivity, R.string.net_error, 500);
                }
                if (dialogDownload != null && dialogDownload.isVisible()) {
                    dialogDownload.onDownloadEnd(groupName, code);
                }
            }

            @Override
            public void onDownloadProgress(String groupName, long current, long total) {
                // Converts bytes to a percent. Example: 250 of 1000 gives 0.25 × 100 = 25.
                buttonProgressView.setProgress((float) current / (float) total * 100f);

                if (dialogDownload != null && dialogDownload.isVisible()) {
                    dialogDownload.onDownloadProgress(groupName, current, total);
                }
            }

            @Override
            public void onDownloadStart(String groupName) {
                // Each callback is forwarded only while the dialog is visible; a dialog that has
                // been dismissed gets nothing more.
                if (dialogDownload != null && dialogDownload.isVisible()) {
                    dialogDownload.onDownloadStart(groupName);
                }
            }
        });
    }
}
