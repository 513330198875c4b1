/*
 * Shows one resource group passed in the intent and drives its download through DownloadManager.
 * The download is keyed by the group's name, and its files are saved to a folder picked by type
 * and named after the group. The static helpers build that folder and the full URL list from the
 * group's data list, so every caller computes the same state and key. This screen registers with
 * DownloadRegistry under the group name to get download events for it, unregisters in onDestroy,
 * and re-reads the state on each download end to switch between the download and use buttons.
 */
package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.DensityUtils;
import com.prisario.collagemakegrid.R;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.model.download.ButtonProgressView;

import java.util.ArrayList;
import java.util.List;

import decoration.SpaceItemDecoration;
import download.DownloadManager;
import download.DownloadRegistry;
import download.UrlConfig;
import image.ImageLoader;
import listener.DownloadListener;

/**
 * One sticker or background group of the shop: its preview and pictures, a download with progress,
 * then "use", which returns the group's name in "key_use_group".
 */
public class ShopDetailsActivity extends BaseActivity implements View.OnClickListener, DownloadListener {

    private static final String KEY_TYPE = "key_resource_type";
    private static final String KEY_GROUP = "key_group_bean";

    /**
     * 0 picks the background folder and anything else the sticker folder in getSaveFolder.
     */
    private int type;
    private ResourceBean.GroupBean group;
    private ButtonProgressView downloadView;
    private View useView;

    /**
     * type 0 is a background group, 1 a sticker group.
     */
    public static void openActivity(Activity activity, int type, ResourceBean.GroupBean group, int requestCode) {
        activity.startActivityForResult(createIntent(activity, type, group), requestCode);
    }

    public static void openActivity(Fragment fragment, int type, ResourceBean.GroupBean group, int requestCode) {
        fragment.startActivityForResult(createIntent(fragment.requireContext(), type, group), requestCode);
    }

    private static Intent createIntent(Context context, int type, ResourceBean.GroupBean group) {
        return new Intent(context, ShopDetailsActivity.class).putExtra(KEY_TYPE, type).putExtra(KEY_GROUP, group);
    }

    /**
     * The state of a group's download (DownloadManager's states; 3 when all its files are there).
     */
    public static int getDownloadState(int type, ResourceBean.GroupBean group) {
        // The key, folder and URLs here are built the same way as in startDownload, so the state
        // matches what a download produced.
        return DownloadManager.getDownloadState(group.getGroup_name(), getSaveFolder(type, group), getUrls(group));
    }

    /**
     * Downloads a group's files into its folder (as utils.NavigationUtils.getImagePaths finds them),
     * under the key of its name.
     */
    public static void startDownload(int type, ResourceBean.GroupBean group, DownloadListener listener) {
        DownloadManager.download(group.getGroup_name(), getUrls(group), getSaveFolder(type, group), listener);
    }

    /**
     * Shows a download state: the download button with its progress until the item is there, then
     * the use button.
     */
    public static void showState(ButtonProgressView downloadView, View useView, int state) {
        // State 3 shows only the use button; any other state shows only the download button.
        downloadView.setVisibility(state == 3 ? View.GONE : View.VISIBLE);
        useView.setVisibility(state == 3 ? View.VISIBLE : View.GONE);
        // State 0 resets the button. For any other unfinished state, a button still at its own
        // state 0 gets progress 0, as onClick does before starting a download.
        if (state == 0) {
            downloadView.setState(0);
        } else if (downloadView.getState() == 0) {
            downloadView.setProgress(0f);
        }
    }

    private static String getSaveFolder(int type, ResourceBean.GroupBean group) {
        // The folder constant is joined straight to the group name; no separator is added here.
        return (type == 0 ? UrlConfig.BG_FOLDER_PATH : UrlConfig.STICKER_PATH) + group.getGroup_name();
    }

    private static List<String> getUrls(ResourceBean.GroupBean group) {
        List<String> urls = new ArrayList<>();
        for (ResourceBean.GroupBean.DataListBean data : group.getDataList()) {
            // Each item's relative url is prefixed with BASE_URL, kept in data-list order.
            urls.add(UrlConfig.BASE_URL + data.getUrl());
        }
        return urls;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_details;
    }

    @Override
    public void bindView(View view, Bundle savedInstanceState) {
        // A missing type defaults to 1, a sticker group.
        type = getIntent().getIntExtra(KEY_TYPE, 1);
        group = getIntent().getParcelableExtra(KEY_GROUP);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(group.getGroup_name());
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        ImageLoader.loadImage(this, UrlConfig.BASE_URL + group.getPreview_bg_url(), findViewById(R.id.shop_item_preview));
        RecyclerView recyclerView = findViewById(R.id.shop_list);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(this, 8)));
        recyclerView.setAdapter(new ItemAdapter());
        downloadView = findViewById(R.id.shop_download);
        downloadView.setOnClickListener(this);
        useView = findViewById(R.id.shop_use);
        useView.setOnClickListener(this);
        // A download started on the shop page shows its progress here too.
        DownloadRegistry.register(group.getGroup_name(), this);
        // The state is read on open, so an already downloaded group shows use at once.
        showState(downloadView, useView, getDownloadState(type, group));
    }

    @Override
    protected void onDestroy() {
        DownloadRegistry.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Use returns the group's name and closes; any other click comes from the download button.
        if (v == useView) {
            setResult(RESULT_OK, new Intent().putExtra("key_use_group", group.getGroup_name()));
            finish();
        } else if (downloadView.getState() == 0) {
            downloadView.setProgress(0f);
            startDownload(type, group, this);
        }
    }

    @Override
    public void onDownloadStart(String key) {
    }

    @Override
    public void onDownloadProgress(String key, long current, long total) {
        // Converts bytes to a percentage; for example, 512 of 2048 gives 25.
        downloadView.setProgress(current * 100f / total);
    }

    @Override
    public void onDownloadEnd(String key, int code) {
        // A non-zero code is reported as an error; either way the state is re-read from
        // DownloadManager to set the buttons.
        if (code != 0) {
            DownloadManager.showDownloadError(this);
        }
        showState(downloadView, useView, getDownloadState(type, group));
    }

    private class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each picture is a plain ImageView, 80 dp tall, filling its column of four.
            ImageView imageView = new ImageView(ShopDetailsActivity.this);
            imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(ShopDetailsActivity.this, 80)));
            return new RecyclerView.ViewHolder(imageView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Items use the same BASE_URL plus relative url as the download list.
            ImageLoader.loadImage(ShopDetailsActivity.this, UrlConfig.BASE_URL + group.getDataList().get(position).getUrl(), (ImageView) holder.itemView);
        }

        @Override
        public int getItemCount() {
            return group.getDataList().size();
        }
    }
}
