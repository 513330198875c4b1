/*
 * Shows one downloadable group of background images: while its files are not ready it shows the
 * group's preview image and a download button, and once DownloadManager reports them ready it
 * shows a five-column grid of local image paths. The group arrives through the arguments set in
 * create, and onBindView derives the remote urls, the save folder and the local paths from it.
 * initData picks the layout from the download state. startDownload drives the button progress,
 * forwards callbacks to the download dialog while it is visible and reruns initData at the end.
 * Taps load the image into freestyleBgView and post a BgChangeEvent so the background pages
 * refresh their selection.
 */
package com.prisario.photoeditor.fragment.pager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import decoration.SpaceItemDecoration;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.activity.ShopDetailsActivity;
import com.prisario.photoeditor.adapter.BgImageAdapter;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.dialog.DialogResourceDownload;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.manager.FilterManager;
import com.prisario.photoeditor.model.download.ButtonProgressView;
import com.lb.library.DensityUtils;
import com.lb.library.NetworkUtils;
import com.lb.library.ToastUtil;

import eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import res.R;
import target.BgImageTarget;
import listener.DownloadListener;
import bus.AppBus;
import image.ImageLoader;
import utils.NavigationUtils;
import download.DownloadManager;
import download.UrlConfig;
import event.BgChangeEvent;

public class FreestyleBgImageFragment extends BaseFragment implements View.OnClickListener {

    private FreestyleActivity mActivity;

    private BgImageAdapter bgImageAdapter;
    private ImageView preview;
    private ButtonProgressView buttonProgressView;
    private RecyclerView recyclerView;

    private ResourceBean.GroupBean groupBean;
    private List<String> imagePaths;
    /**
     * Full remote address of each item in the group, BASE_URL plus the item's url, in data-list
     * order; refilled on each onBindView.
     */
    private final List<String> urls = new ArrayList<>();
    private String saveFolderPath;
    /**
     * Set only when the user starts a download from the button; a download started by initData
     * leaves it null or pointing at an earlier dialog, so those callbacks update only the button.
     */
    private DialogResourceDownload dialogDownload;

    private static final String KEY_GROUP_BEAN = "key_group_bean";

    @Subscribe
    public void onSelectedBg(BgChangeEvent event) {
        bgImageAdapter.notifySelectChanged();
    }

    /**
     * Stores the group as a Parcelable argument that onBindView reads back, so instances must be
     * built here; with the bare constructor getArguments is null and onBindView throws.
     */
    public static FreestyleBgImageFragment create(ResourceBean.GroupBean groupBean) {
        FreestyleBgImageFragment fragment = new FreestyleBgImageFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_GROUP_BEAN, groupBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Asks DownloadManager for the state of this group's folder and url list and switches views;
     * every branch except 3 shows the rounded preview and the button and hides the grid.
     */
    private void initData() {
        int status = DownloadManager.getDownloadState(groupBean.getGroup_name(), saveFolderPath, urls);
        switch (status) {
            // State 1 resets the button progress to 0 without starting anything.
            case 1:
                preview.setVisibility(View.VISIBLE);
                ImageLoader.loadRoundImage(mActivity, UrlConfig.BASE_URL + groupBean.getPreview_bg_url(), preview, 8);
                buttonProgressView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                buttonProgressView.setProgress(0);
                break;
            // State 3 is the only one that hides the preview and the button and hands the local
            // paths to the adapter.
            case 3:
                preview.setVisibility(View.GONE);
                buttonProgressView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                bgImageAdapter.setImagePaths(imagePaths);
                break;
            // State 2 starts the download right away, without creating a dialog.
            case 2:
                preview.setVisibility(View.VISIBLE);
                ImageLoader.loadRoundImage(mActivity, UrlConfig.BASE_URL + groupBean.getPreview_bg_url(), preview, 8);
                buttonProgressView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                startDownload();
                break;
            // Any other state puts the button back to state 0, the state onClick waits for before
            // it starts a download.
            default:
                preview.setVisibility(View.VISIBLE);
                ImageLoader.loadRoundImage(mActivity, UrlConfig.BASE_URL + groupBean.getPreview_bg_url(), preview, 8);
                buttonProgressView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                buttonProgressView.setState(0);
                break;
        }
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.fragment_bg_image;
    }

    @Override
    public boolean isRegisterAppBus() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 39 is the request code passed to ShopDetailsActivity in onClick, so coming back from
        // that screen re-reads the download state.
        if (requestCode == 39) {
            initData();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = (FreestyleActivity) context;
    }

    @Override
    public void onBindView(View view, LayoutInflater inflater, @Nullable Bundle savedInstanceState) {
        groupBean = getArguments().getParcelable(KEY_GROUP_BEAN);
        saveFolderPath = UrlConfig.BG_FOLDER_PATH + groupBean.getGroup_name();
        // Cleared first so a second onBindView on the same instance does not append the urls
        // twice.
        urls.clear();
        for (ResourceBean.GroupBean.DataListBean dataListBean : groupBean.getDataList()) {
            urls.add(UrlConfig.BASE_URL + dataListBean.getUrl());
        }
        // Local paths in the same order as the data list; the grid shows them, and the selection
        // is found by looking up the view's path among them.
        imagePaths = NavigationUtils.getImagePaths(groupBean.getDataList(), groupBean.getGroup_name(), 0);
        preview = view.findViewById(R.id.preview);
        preview.setOnClickListener(this);
        buttonProgressView = view.findViewById(R.id.download_button);
        buttonProgressView.setOnClickListener(this);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(mActivity, 8.0F)));
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 5);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(bgImageAdapter = new BgImageAdapter(mActivity, new BgImageAdapter.Callback() {
            @Override
            public int getSelectedPosition() {
                // indexOf gives -1 when the view's current image is not from this group, or it has
                // none, so no cell is marked.
                return imagePaths.indexOf(mActivity.freestyleBgView.getImagePath());
            }

            @Override
            public void onImageSelected(int pos, String path) {
                ImageLoader.loadBitmap(mActivity, path, new BgImageTarget(mActivity.freestyleBgView));
                // The path is stored on the view before the event is posted, so the handlers
                // comparing paths already see the new selection.
                mActivity.freestyleBgView.setImagePath(path);
                AppBus.getInstance().post(new BgChangeEvent());
            }
        }));
        // The handler ignores its argument and needs bgImageAdapter, so it runs only after the
        // adapter is set and before initData hands over the paths.
        onSelectedBg(null);
        initData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.preview) {
            // The shop screen opens only when getVipInfo reports VIP; otherwise the tap does
            // nothing.
            if (FilterManager.getInstance().getVipInfo().isVip()) {
                ShopDetailsActivity.openActivity(this, 0, groupBean, 39);
            }
        } else {
            // Download taps are acted on only while the button is in state 0; in any other state
            // the tap is ignored.
            if (buttonProgressView.getState() == 0) {
                if (!NetworkUtils.isConnected(mActivity)) {
                    // With no connection a toast is shown and neither the dialog nor the download
                    // starts.
                    ToastUtil.show(mActivity, R.string.network_unavailable, 500);
                    return;
                }
                if (!FilterManager.enabled) {
                }
                dialogDownload = DialogResourceDownload.create(groupBean);
                dialogDownload.show(mActivity.getSupportFragmentManager(), "resource_download");
                startDownload();
            }
        }
    }

    public void startDownload() {
        buttonProgressView.setProgress(0);
        // Passes a copy, so a later urls.clear in onBindView does not change the list handed to
        // DownloadManager.
        ArrayList<String> dlUrls = new ArrayList<>(urls);
        DownloadManager.download(groupBean.getGroup_name(), dlUrls, saveFolderPath, new DownloadListener() {
            @Override
            public void onDownloadStart(String groupName) {
                if (dialogDownload != null && dialogDownload.isVisible()) {
                    dialogDownload.onDownloadStart(groupName);
                }
            }

            @Override
            public void onDownloadProgress(String groupName, long finishCount, long totalCount) {
                // Percent of files done, e.g. 3 of 12 gives 25; with totalCount 0 the float
                // division yields NaN or infinity rather than throwing.
                buttonProgressView.setProgress((float) finishCount / (float) totalCount * 100);
                if (dialogDownload != null && dialogDownload.isVisible()) {
                    dialogDownload.onDownloadProgress(groupName, finishCount, totalCount);
                }
            }

            @Override
            public void onDownloadEnd(String groupName, int errorCode) {
                // Views are rebuilt from the stored state before any error is shown, so after a
                // failed download the layout follows whatever state DownloadManager now reports.
                initData();
                // errorCode 2 goes to DownloadManager.showDownloadError and 1 to a short
                // download_failed toast; other codes show nothing here.
                if (errorCode == 2) {
                    DownloadManager.showDownloadError(mActivity);
                } else if (errorCode == 1) {
                    ToastUtil.show(mActivity, R.string.download_failed, 500);
                }
                if (dialogDownload != null && dialogDownload.isVisible()) {
                    dialogDownload.onDownloadEnd(groupName, errorCode);
                }
            }
        });
    }
}
