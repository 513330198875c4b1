/*
 * Shows downloadable frames in a three-column grid, with one tab per frame type. onBindView builds
 * the grid and the tab listener, fills the tabs from the frame bean EditStateManager already
 * holds, then requests frames; each FrameUpdateEvent rebuilds the tabs. Selecting a tab puts that
 * type's frames into the frames field, which the adapter reads. Each holder listens for the
 * download of its frame's URL: a tap starts the download in state 0 or uses the frame in state 3.
 * A finished archive is unpacked, and then the grid is redrawn.
 */
package com.prisario.photoeditor.fragment.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lb.library.DensityUtils;
import com.lb.library.ThreadHelper;
import com.prisario.collagemakegrid.R;
import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.model.download.DownloadProgressView;

import java.util.List;

import decoration.SpaceItemDecoration;
import download.DownloadManager;
import download.DownloadRegistry;
import download.UrlConfig;
import event.FrameUpdateEvent;
import eventbus.Subscribe;
import frame.FrameStatus;
import image.ImageLoader;
import listener.DownloadListener;
import state.EditStateManager;
import util.LocaleUtil;
import util.UnzipHelper;

/**
 * The shop's frames: one tab per frame type, opened on the tab openIndex. A frame downloads and
 * unpacks on its first tap, then goes to ShopActivity.useFrame.
 */
public class ShopFrameFragment extends BaseFragment {

    /**
     * Argument key for the tab to open, set by create and read again on every onFrameUpdate, so
     * each rebuild of the tabs returns to that tab.
     */
    private static final String KEY_OPEN_INDEX = "key_open_index";

    private final FrameAdapter adapter = new FrameAdapter();
    private TabLayout tabLayout;
    private FrameBean frameBean;
    /**
     * Frames of the selected tab; null until a tab is selected, which makes getItemCount return 0.
     */
    private List<FrameBean.Frame> frames;

    public static ShopFrameFragment create(int openIndex) {
        ShopFrameFragment fragment = new ShopFrameFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_OPEN_INDEX, openIndex);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The state of an archive that is downloaded, then unpacked: 3 once unpacked, 2 while it is
     * unpacked, else DownloadManager's state of the download.
     */
    static int getArchiveState(String url, String savePath, String unzipPath) {
        if (UnzipHelper.isUnzipped(savePath, unzipPath)) {
            return 3;
        }
        int state = DownloadManager.getState(url, savePath);
        // A finished download whose unpacked folder is not there yet reports 2, so the item keeps
        // its progress look and onClick ignores taps until unpacking ends.
        return state == 3 ? 2 : state;
    }

    @Subscribe
    public void onFrameUpdate(FrameUpdateEvent event) {
        // frameBean must be set before the tabs are added, because the first tab added to an empty
        // TabLayout is selected, and the listener indexes frameBean.getTypes().
        frameBean = EditStateManager.getFrameBean();
        if (frameBean == null) {
            return;
        }
        // Rebuilding from scratch keeps repeated update events from adding duplicate tabs.
        tabLayout.removeAllTabs();
        for (FrameBean.Type type : frameBean.getTypes()) {
            tabLayout.addTab(tabLayout.newTab().setText(LocaleUtil.translate(type.getPromotion(), frameBean.getLanguages())));
        }
        // getTabAt returns null for an index outside the tabs, and the first tab then stays
        // selected.
        TabLayout.Tab tab = tabLayout.getTabAt(getArguments().getInt(KEY_OPEN_INDEX));
        if (tab != null) {
            tab.select();
        }
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.fragment_shop_pager;
    }

    @Override
    public boolean isRegisterAppBus() {
        return true;
    }

    @Override
    public void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        RecyclerView recyclerView = view.findViewById(R.id.shop_list);
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(mActivity, 8)));
        recyclerView.setAdapter(adapter);
        tabLayout = view.findViewById(R.id.shop_tab_layout);
        tabLayout.setVisibility(View.VISIBLE);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab position equals the type's index, because the tabs were added in getTypes
                // order.
                frames = FrameStatus.getFramesOfType(frameBean, frameBean.getTypes().get(tab.getPosition()).getType());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // The event argument is unused, so null is fine; this shows the cached bean's tabs before
        // the request below answers.
        onFrameUpdate(null);
        // When the frames arrive, the Subscribe handler above rebuilds the tabs on
        // FrameUpdateEvent, because isRegisterAppBus returns true.
        EditStateManager.requestFrames();
    }

    private class FrameAdapter extends RecyclerView.Adapter<FrameHolder> {

        @NonNull
        @Override
        public FrameHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new FrameHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_frame, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull FrameHolder holder, int position) {
            holder.bind(frames.get(position));
        }

        @Override
        public int getItemCount() {
            return frames == null ? 0 : frames.size();
        }
    }

    private class FrameHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {

        private final ImageView preview;
        private final DownloadProgressView progressView;
        private FrameBean.Frame frame;

        FrameHolder(View itemView) {
            super(itemView);
            preview = itemView.findViewById(R.id.iv_frame_thumb);
            progressView = itemView.findViewById(R.id.download_progress);
            itemView.setOnClickListener(this);
        }

        private int getState() {
            // Built-in frames count as ready (3) without any file check.
            return FrameStatus.isBuiltIn(frame) ? 3 : getArchiveState(frame.getDownloadPath(), frame.getSavePath(), frame.getUnzipPath());
        }

        void bind(FrameBean.Frame frame) {
            this.frame = frame;
            ImageLoader.loadImage(mActivity, UrlConfig.BASE_URL + frame.getPreview(), preview);
            int state = getState();
            progressView.setState(state);
            // The progress view is hidden only when the frame is ready; every other state shows
            // it.
            progressView.setVisibility(state == 3 ? View.GONE : View.VISIBLE);
            if (!FrameStatus.isBuiltIn(frame)) {
                // Built-in frames have no download, so only downloadable ones register, keyed by
                // their URL.
                DownloadRegistry.register(frame.getDownloadPath(), this);
            }
        }

        @Override
        public void onClick(View v) {
            int state = getState();
            // Only states 3 and 0 act; taps in state 1 or 2 do nothing, so a second tap cannot
            // start another download.
            if (state == 3) {
                ((ShopActivity) mActivity).useFrame(frame);
            } else if (state == 0) {
                // Shows the waiting state at once, before DownloadManager reports anything.
                progressView.setState(1);
                DownloadManager.startDownload(frame.getDownloadPath(), frame.getSavePath(), true, this);
            }
        }

        @Override
        public void onDownloadStart(String url) {
        }

        @Override
        public void onDownloadProgress(String url, long current, long total) {
            // Holders are recycled, so events for a URL this holder no longer shows are dropped.
            // The cast avoids integer division: 512 of 2048 bytes gives 0.25, not 0.
            if (!isDestroyed() && url.equals(frame.getDownloadPath())) {
                progressView.setState(2);
                progressView.setProgress(current / (float) total);
            }
        }

        @Override
        public void onDownloadEnd(String url, int code) {
            if (isDestroyed() || !url.equals(frame.getDownloadPath())) {
                return;
            }
            if (code == 0) {
                // Unpacking runs in the background; its callback posts notifyDataSetChanged to the
                // main thread, so getState is read again and returns 3 once the folder exists.
                UnzipHelper.unzipAsync(frame.getSavePath(), frame.getUnzipPath(), () -> ThreadHelper.getInstance().post(adapter::notifyDataSetChanged));
            } else {
                DownloadManager.showDownloadError(mActivity);
            }
            // Rebinds at once, reading the state again and showing the error or the pending
            // unpack.
            bind(frame);
        }
    }
}
