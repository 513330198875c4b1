/*
 * Builds a shop home screen in which a row of numbered tabs filters a two-row horizontal grid of
 * collage templates, while sticker, background, font and frame sections show previews and open
 * other shop screens. bindView wires the views and starts the first template load with key 0,
 * which loadDataInBackgroundThread and onDataLoaded handle. It then calls each update handler once
 * with null to show cached state before asking EditStateManager for fresh data, whose update
 * events re-run the same handlers. Tapping a template or a ready frame, or returning OK from a
 * details screen, starts photo selection with PhotoSelectParams carrying the chosen template,
 * frame or resource group. Frame holders read download state, start downloads, mirror progress
 * into their cell and the shared dialog, and unzip finished archives before the frame can be used.
 */
package com.prisario.photoeditor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.dialog.DialogFrameDownload;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.manager.FilterManager;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.prisario.photoeditor.view.collage.template.Template;
import com.prisario.photoeditor.view.collage.template.TemplateHelper;
import com.lb.library.DensityUtils;
import com.lb.library.PermissionUtils;
import com.lb.library.ToastUtil;
import com.lfj.common.view.recycler.CenterLayoutManager;

import app.resources2.DrawableRes;
import resources.Layouts;
import resources.Strings;
import resources.ViewIds;

import decoration.SpaceItemDecoration;
import decoration.SpacingDecoration;

import eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import listener.DownloadListener;
import download.DownloadRegistry;

import image.DraftPathUtils;
import image.ImageLoader;

import state.EditStateManager;

import download.DownloadManager;
import download.UrlConfig;

import event.BackgroundUpdateEvent;
import event.FrameUpdateEvent;
import event.StickerUpdateEvent;

import frame.FrameStatus;

import util.FileUtils;
import util.UnzipHelper;

public class ShopNewActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView rvIndex;
    private RecyclerView rvLayout, rvFrame;
    private ImageView ivStickerPreview, ivFontPreview, ivBgPreview;
    private LayoutAdapter layoutAdapter;
    private TypeAdapter typeAdapter;
    private CenterLayoutManager centerLayoutManager;
    /**
     * Selected tab position, shared by TypeHolder.bind, onClick and refreshCheckState. It starts
     * at 0, so the "all" tab is selected on first display.
     */
    private int currentIndex;
    private FrameAdapter2 frameAdapter;
    private FrameBean frameBean;
    private ResourceBean stickerBean, backgroundBean;
    /**
     * A single field for the whole activity, replaced by whichever FrameHolder most recently
     * started a download. Each holder forwards its callbacks to it only while it is visible.
     */
    private DialogFrameDownload dialogDownload;

    @Subscribe
    public void onBackgroundUpdate(BackgroundUpdateEvent event) {
        // The handler reads from EditStateManager and ignores the event, which is why bindView can
        // call it with null. When the bean is non-null, the first background's preview is shown,
        // so its list must hold at least one entry.
        backgroundBean = EditStateManager.getBackgroundBean();
        if (backgroundBean != null) {
            ImageLoader.loadImage(this, UrlConfig.BASE_URL + backgroundBean.getBackgrounds().get(0).getPreview_bg_url(), ivBgPreview);
        }
    }

    @Subscribe
    public void onFrameUpdate(FrameUpdateEvent event) {
        // Null means frame data has not arrived yet; the adapter then keeps its previous list, or
        // none.
        frameBean = EditStateManager.getFrameBean();
        if (frameBean != null) {
            List<FrameBean.Frame> frames = new ArrayList<>();
            for (FrameBean.Type type : frameBean.getTypes()) {
                // Takes one representative per frame type: the first frame FrameStatus returns for
                // that type. A bean with three types therefore yields three thumbnails, in type
                // order.
                frames.add(FrameStatus.getFramesOfType(frameBean, type.getType()).get(0));
            }
            frameAdapter.setFrames(frames);
        }
    }

    @Subscribe
    public void onStickerUpdate(StickerUpdateEvent event) {
        // Works like onBackgroundUpdate: state comes from EditStateManager, and the first
        // sticker's preview is shown.
        stickerBean = EditStateManager.getStickerBean();
        if (stickerBean != null) {
            ImageLoader.loadImage(this, UrlConfig.BASE_URL + stickerBean.getStickers().get(0).getPreview_bg_url(), ivStickerPreview);
        }
    }

    @Override
    public void bindView(View view, Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(ViewIds.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Each section's group view and its "more" icon share this activity as click handler, and
        // onClick tells them apart by view id.
        findViewById(ViewIds.iv_vip).setOnClickListener(this);
        findViewById(ViewIds.sticker_group).setOnClickListener(this);
        findViewById(ViewIds.iv_more_sticker).setOnClickListener(this);
        ivStickerPreview = findViewById(ViewIds.iv_sticker_ic);
        findViewById(ViewIds.iv_more_font).setOnClickListener(this);
        findViewById(ViewIds.font_group).setOnClickListener(this);
        ivFontPreview = findViewById(ViewIds.iv_font_ic);
        findViewById(ViewIds.bg_group).setOnClickListener(this);
        findViewById(ViewIds.iv_more_bg).setOnClickListener(this);
        ivBgPreview = findViewById(ViewIds.iv_bg_ic);
        findViewById(ViewIds.iv_more_frame).setOnClickListener(this);

        // 8dp converted to pixels, used as item spacing for both the tab row and the template
        // grid.
        int space = DensityUtils.dp2px(this, 8);
        rvIndex = view.findViewById(ViewIds.rv_index);
        rvIndex.addItemDecoration(new SpacingDecoration(space, true, false, space, space));
        centerLayoutManager = new CenterLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvIndex.setLayoutManager(centerLayoutManager);
        typeAdapter = new TypeAdapter();
        rvIndex.setAdapter(typeAdapter);

        rvLayout = view.findViewById(ViewIds.rv_layout);
        rvLayout.addItemDecoration(new SpaceItemDecoration(space));
        // Span count 2 with horizontal orientation gives two rows that scroll sideways, filled
        // column by column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, LinearLayoutManager.HORIZONTAL, false);
        rvLayout.setLayoutManager(gridLayoutManager);
        layoutAdapter = new LayoutAdapter();
        rvLayout.setAdapter(layoutAdapter);

        // Key 0 matches the check in loadDataInBackgroundThread and onDataLoaded, which fetch the
        // templates for photo size 0 (the "all" tab) and hand them to layoutAdapter.
        loadData(0);
        ImageLoader.loadResource(this, DrawableRes.font_preview, ivFontPreview);

        // Each pair first shows whatever EditStateManager already holds, then requests fresh data.
        // The resulting update event runs the same handler again.
        onStickerUpdate(null);
        EditStateManager.requestStickers();
        onBackgroundUpdate(null);
        EditStateManager.requestBackgrounds();

        rvFrame = view.findViewById(ViewIds.rv_frame);
        int frameSpace = DensityUtils.dp2px(this, 8);
        rvFrame.addItemDecoration(new SpacingDecoration(frameSpace, true, false, frameSpace, frameSpace));
        rvFrame.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        frameAdapter = new FrameAdapter2();
        rvFrame.setAdapter(frameAdapter);
        // Must come after frameAdapter is created, because onFrameUpdate calls setFrames on it.
        onFrameUpdate(null);
        EditStateManager.requestFrames();
    }

    @Override
    public int getLayoutId() {
        return Layouts.activity_shop2;
    }


    @Override
    public boolean isRegisterAppBus() {
        return true;
    }

    @Override
    public Object loadDataInBackgroundThread(Object data) {
        // Compares against the boxed Integer 0 passed by loadData(0). Any other key returns null,
        // which onDataLoaded ignores.
        if (data.equals(0)) {
            return TemplateHelper.get().getTemplatesByPhotoSize(0);
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 38: sticker details, 39: background details
        if (requestCode == 38 && resultCode == RESULT_OK) {
            // Request code 38 comes from the sticker "more" tap and maps to resource type 1. Code
            // 39 comes from the background "more" tap and maps to type 0. A missing
            // "key_use_group" extra makes useResource return early.
            useResource(1, data.getStringExtra("key_use_group"));
        } else if (requestCode == 39 && resultCode == RESULT_OK) {
            useResource(0, data.getStringExtra("key_use_group"));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.iv_vip) {
            // Each section opens ShopActivity on its own page constant. The other arguments are
            // the same for every section.
            ShopActivity.openActivity(this, -1, ShopActivity.PAGER_LAYOUT, false, 0);
        } else if (id == ViewIds.sticker_group) {
            ShopActivity.openActivity(this, -1, ShopActivity.PAGER_STICKER, false, 0);
        } else if (id == ViewIds.iv_more_font || id == ViewIds.font_group) {
            ShopActivity.openActivity(this, -1, ShopActivity.PAGER_TEXT, false, 0);
        } else if (id == ViewIds.bg_group) {
            ShopActivity.openActivity(this, -1, ShopActivity.PAGER_BACKGROUND, false, 0);
        } else if (id == ViewIds.iv_more_frame) {
            ShopActivity.openActivity(this, -1, ShopActivity.PAGER_FRAME, false, 0);
        } else if (id == ViewIds.iv_more_sticker) {
            // Until sticker data has arrived, this tap does nothing. Afterwards it opens the first
            // sticker's details with request code 38, handled in onActivityResult.
            if (stickerBean != null) {
                ShopDetailsActivity.openActivity(this, 1, stickerBean.getStickers().get(0), 38);
            }
        } else if (id == ViewIds.iv_more_bg) {
            if (backgroundBean != null) {
                ShopDetailsActivity.openActivity(this, 0, backgroundBean.getBackgrounds().get(0), 39);
            }
        }
    }

    @Override
    public void onDataLoaded(Object data, Object result) {
        // A null result comes from any key other than 0 in loadDataInBackgroundThread.
        if (result == null || data == null) {
            return;
        }
        if (data.equals(0)) {
            layoutAdapter.setLayouts((List<Template>) result);
        }
    }

    /**
     * Called with a resource type and group returned by a details screen.
     */
    public void useResource(int type, String group) {
        if (group == null) {
            return;
        }
        // Photo limit is 1 for type 2 and 18 otherwise. For example, a sticker group (type 1) or a
        // background group (type 0) allows up to 18 photos.
        FilterManager.startPhotoSelect(this, 0, FilterManager.getInstance().getEditorParams(),
                new PhotoSelectParams().setMode(-1).setMaxCount(type == 2 ? 1 : 18).setResourceType(type).setResourceGroup(group));
    }

    /**
     * Tab strip for template photo counts. Its holders read and write the activity's currentIndex.
     */
    public class TypeAdapter extends RecyclerView.Adapter<TypeHolder> {
        @Override
        public TypeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TypeHolder(LayoutInflater.from(ShopNewActivity.this).inflate(Layouts.item_layout_type, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull TypeHolder holder, int position) {
            holder.bind(position);
        }

        /**
         * A non-empty payload comes only from notifyCheckChanged and updates just the selected
         * state. An empty payload falls through to a full bind that also sets the label.
         */
        @Override
        public void onBindViewHolder(@NonNull TypeHolder holder, int position, @NonNull List<Object> payloads) {
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.refreshCheckState(position);
            }
        }

        @Override
        public int getItemCount() {
            // Fixed count: position 0 is the "all" tab and positions 1 to 18 are labelled with
            // their own number.
            return 19;
        }

        private void notifyCheckChanged() {
            // Sending a "check" payload across every item routes each rebind to the payload
            // overload, so only the selected state changes and the labels are not set again.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

    }

    public class LayoutAdapter extends RecyclerView.Adapter<LayoutHolder> {

        /**
         * Null until setLayouts is first called; getItemCount reports 0 in that case.
         */
        public List<Template> layouts;

        @Override
        public LayoutHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new LayoutHolder(LayoutInflater.from(ShopNewActivity.this).inflate(Layouts.item_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull LayoutHolder holder, int position) {
            holder.bind(layouts.get(position));
        }

        /**
         * Stores the given list reference and redraws the whole grid.
         */
        public void setLayouts(List<Template> layouts) {
            this.layouts = layouts;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return layouts == null ? 0 : layouts.size();
        }

    }

    public class LayoutHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView ivLayout, ivShape;
        private Template template;

        public LayoutHolder(@NonNull View itemView) {
            super(itemView);
            ivLayout = itemView.findViewById(ViewIds.iv_layout);
            ivShape = itemView.findViewById(ViewIds.iv_shape);
            itemView.setOnClickListener(this);
        }

        public void bind(Template template) {
            this.template = template;
            // Thumbnail and shape paths are stored relative to DraftPathUtils.PATH_PREFIX, which
            // is prepended here.
            ImageLoader.loadImage(ShopNewActivity.this, DraftPathUtils.PATH_PREFIX.concat(template.getThumbPath()), ivLayout);
            // Holders are recycled, so the shape view must be hidden when a template has no shape
            // path. Otherwise the previous template's shape would remain visible.
            if (template.getShapePath() != null) {
                ivShape.setVisibility(View.VISIBLE);
                ImageLoader.loadImageWithPlaceholder(ShopNewActivity.this, DraftPathUtils.PATH_PREFIX.concat(template.getShapePath()), 0, ivShape);
            } else {
                ivShape.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // The photo limit is the template's own amount, and the template is passed along so
            // photo selection can use it.
            FilterManager.startPhotoSelect(ShopNewActivity.this, 0, FilterManager.getInstance().getEditorParams(),
                    new PhotoSelectParams().setMode(-1).setMaxCount(template.getAmount()).setTemplate(template));
        }

    }

    public class FrameAdapter2 extends RecyclerView.Adapter<FrameHolder> {

        /**
         * Null until onFrameUpdate supplies frames; getItemCount reports 0 in that case.
         */
        public List<FrameBean.Frame> frames;

        @Override
        public FrameHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new FrameHolder(LayoutInflater.from(ShopNewActivity.this).inflate(Layouts.item_frame, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull FrameHolder holder, int position) {
            holder.bind(frames.get(position));
        }

        public void setFrames(List<FrameBean.Frame> frames) {
            this.frames = frames;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return frames == null ? 0 : frames.size();
        }

    }

    /**
     * Receives download callbacks for its frame's URL through DownloadRegistry. Because a recycled
     * holder may have been registered for earlier URLs, every callback first checks that the URL
     * matches the currently bound frame.
     */
    public class FrameHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {

        private ImageView ivPreview;
        private DownloadProgressView downloadProgressView;
        private FrameLayout rootView;
        private FrameBean.Frame frame;

        public FrameHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView.findViewById(ViewIds.root_view);
            ivPreview = itemView.findViewById(ViewIds.iv_frame_thumb);
            downloadProgressView = itemView.findViewById(ViewIds.download_progress);
            itemView.setOnClickListener(this);
        }

        public void bind(FrameBean.Frame frame) {
            this.frame = frame;
            // Preview is loaded from UrlConfig.BASE_URL plus the frame's relative preview path,
            // with rounded corners of 8.
            ImageLoader.loadRoundImage(ShopNewActivity.this, UrlConfig.BASE_URL + frame.getPreview(), ivPreview, 8);

            // downloaded (state 3) but not yet unzipped
            if (!FrameStatus.isBuiltIn(frame)
                    && DownloadManager.getState(frame.getDownloadPath(), frame.getSavePath()) == 3
                    && !FileUtils.exists(frame.getUnzipPath())) {
                // Extraction is retried at bind time, so a finished download can become usable.
                // Once the unzip path exists, the check skips this step.
                UnzipHelper.unzipAsync(frame.getSavePath(), frame.getUnzipPath());
            }
            refreshCheckState();
        }

        @Override
        public void onClick(View v) {
            if (!FrameStatus.isBuiltIn(frame)) {
                // Only non-built-in frames need a download. Built-in frames skip straight to photo
                // selection.
                int downloadState = DownloadManager.getState(frame.getDownloadPath(), frame.getSavePath());

                // 1 and 2: download already running
                if (downloadState == 2 || downloadState == 1) {
                    return;
                }

                // 0: not downloaded yet
                if (downloadState == 0) {
                    // Without storage permission, the user sees a short toast and no download
                    // starts.
                    if (!PermissionUtils.hasStoragePermission(ShopNewActivity.this)) {
                        ToastUtil.show(ShopNewActivity.this, Strings.download_unavailable, 500);
                        return;
                    }
                    // Setting state 1 at once marks the cell as busy before onDownloadStart
                    // arrives.
                    downloadProgressView.setState(1);
                    DownloadManager.startDownload(frame.getDownloadPath(), frame.getSavePath(), true, this);
                    boolean pending = FilterManager.enabled;
                    // A new dialog is created for each download and replaces the shared field, so
                    // the callbacks below update this one.
                    dialogDownload = DialogFrameDownload.create(frame);
                    dialogDownload.show(getSupportFragmentManager(), "frame_download");
                    // A first tap only downloads. Photo selection needs a later tap once the state
                    // has left 0, 1 and 2.
                    return;
                } else {
                    // Any remaining state, such as 3, still waits until extraction has finished.
                    // Tapping earlier does nothing.
                    if (!UnzipHelper.isUnzipped(frame.getSavePath(), frame.getUnzipPath())) {
                        return;
                    }
                }
            }
            // Reached by built-in frames and by downloaded frames that have been unzipped; up to
            // 18 photos may be chosen.
            FilterManager.startPhotoSelect(ShopNewActivity.this, 0, FilterManager.getInstance().getEditorParams(),
                    new PhotoSelectParams().setMode(-1).setMaxCount(18).setFrame(frame));
        }

        @Override
        public void onDownloadStart(String url) {
            // Ignores callbacks for other URLs, as well as callbacks arriving when the holder has
            // no frame or download path.
            if (frame == null || frame.getDownloadPath() == null || !frame.getDownloadPath().equals(url)) {
                return;
            }
            downloadProgressView.setState(2);
            downloadProgressView.setProgress(0f);
            if (dialogDownload != null && dialogDownload.isVisible()) {
                dialogDownload.onDownloadStart(url);
            }
        }

        @Override
        public void onDownloadProgress(String url, long bytesWritten, long totalSize) {
            if (frame == null || frame.getDownloadPath() == null || !frame.getDownloadPath().equals(url)) {
                return;
            }
            downloadProgressView.setState(2);
            // Progress is a fraction of the total size; for example, 512 of 2048 bytes gives 0.25.
            downloadProgressView.setProgress(bytesWritten / (float) totalSize);
            if (dialogDownload != null && dialogDownload.isVisible()) {
                dialogDownload.onDownloadProgress(url, bytesWritten, totalSize);
            }
        }

        @Override
        public void onDownloadEnd(String url, int state) {
            if (frame == null || frame.getDownloadPath() == null || !frame.getDownloadPath().equals(url)) {
                return;
            }
            // end state 2: failed, 0: succeeded
            if (state == 2) {
                // A failed download resets the cell to state 0, so the next tap starts over.
                downloadProgressView.setState(0);
                DownloadManager.showDownloadError(ShopNewActivity.this);
            } else if (state == 0) {
                // On success the cell shows state 3 and extraction begins. The frame becomes
                // selectable once isUnzipped reports true.
                downloadProgressView.setState(3);
                UnzipHelper.unzipAsync(frame.getSavePath(), frame.getUnzipPath());
            } else {
                // Any other end state also resets the cell to 0.
                downloadProgressView.setState(0);
            }
            if (dialogDownload != null && dialogDownload.isVisible()) {
                dialogDownload.onDownloadEnd(url, state);
            }
        }

        public void refreshCheckState() {
            // Built-in frames never download, so their progress view stays hidden.
            if (FrameStatus.isBuiltIn(frame)) {
                downloadProgressView.setVisibility(View.GONE);
            } else {
                int downloadState = DownloadManager.getState(frame.getDownloadPath(), frame.getSavePath());
                downloadProgressView.setState(downloadState);
                // Registering on every bind ties the current holder to this frame's URL, so
                // progress updates reach the view that is actually on screen.
                DownloadRegistry.register(frame.getDownloadPath(), this);
                // The progress view is hidden only for state 3 (downloaded). Every other state
                // keeps it visible.
                downloadProgressView.setVisibility(downloadState == 3 ? View.GONE : View.VISIBLE);
            }
        }

    }

    public class TypeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tvType;

        public TypeHolder(@NonNull View itemView) {
            super(itemView);
            tvType = itemView.findViewById(ViewIds.tv_type);
            itemView.setOnClickListener(this);
        }

        public void bind(int pos) {
            // Position 0 shows the "all" string; any other position shows its own number, for
            // example "3".
            tvType.setText(pos == 0 ? getString(Strings.all) : String.valueOf(pos));
            refreshCheckState(pos);
        }

        @Override
        public void onClick(View v) {
            // Updates the shared selection, redraws the check state of every tab, and then centres
            // the tapped tab.
            currentIndex = getAdapterPosition();
            typeAdapter.notifyCheckChanged();
            centerLayoutManager.smoothScrollToPosition(rvIndex, new RecyclerView.State(), currentIndex);
            // Loads templates synchronously for the tapped count. Tab 0 gives the "all" list and
            // tab 4 gives templates for photo size 4, so both branches end up passing
            // currentIndex.
            if (currentIndex == 0) {
                layoutAdapter.setLayouts(TemplateHelper.get().getTemplatesByPhotoSize(0));
            } else {
                layoutAdapter.setLayouts(TemplateHelper.get().getTemplatesByPhotoSize(currentIndex));
            }
            // Returns the grid to its start so a newly filtered list is shown from its first
            // template.
            rvLayout.scrollToPosition(0);
        }

        public void refreshCheckState(int position) {
            // Exactly one tab is selected: the one whose position equals the shared currentIndex.
            tvType.setSelected(currentIndex == position);
        }
    }

}
