/*
 * A screen that lists saved drafts in a two-column grid and lets the user open, select, delete or
 * start a draft. A long press enters select mode, and taps then toggle entries in selectDrafts.
 * The delete dialog removes those entries, and back leaves the mode. Selection changes rebind
 * items with a "check" payload, so only the overlay and checkbox are refreshed, not the thumbnail.
 * When the app bus reports an update, the whole list is reloaded.
 */
package com.prisario.photoeditor.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources2.DrawableRes;
import app.resources2.ResourceIdsA;
import app.resources2.ResourceIdsB;

import decoration.SpaceItemDecoration;

import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.dialog.DialogDraftDelete;
import com.prisario.photoeditor.dialog.DialogDraftEdit;
import com.prisario.photoeditor.manager.FilterManager;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.model.draft.DraftEntity;
import com.prisario.photoeditor.model.draft.DraftManager;
import com.lb.library.DensityUtils;
import com.lb.library.PermissionUtils;
import com.lfj.common.view.recycler.EmptyRecyclerView;

import eventbus.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import image.ImageLoader;

import event.DraftUpdateEvent;

public class DraftActivity extends BaseActivity implements View.OnClickListener {

    private ImageView btnAllSelect, btnDelete, btnCreate;
    private EmptyRecyclerView recyclerView;
    private DraftAdapter draftAdapter;
    /**
     * True while in multi-select mode, which is entered by a long press and left through
     * setSelect(false).
     */
    private boolean select;
    /**
     * drafts stays null until bindView queries it, which is why getItemCount checks for null.
     * selectDrafts holds the checked entries and is emptied whenever select mode ends.
     */
    private List<DraftEntity> drafts, selectDrafts = new ArrayList<>();
    private DialogDraftDelete dialogDraftDelete;

    @Subscribe
    public void onDraftUpdate(DraftUpdateEvent draftUpdateEvent) {
        if (draftUpdateEvent.isUpdated()) {
            drafts = DraftManager.queryDrafts();
            draftAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean isRegisterAppBus() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return ResourceIdsB.activity_draft;
    }

    @Override
    public void bindView(View view, Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(ResourceIdsA.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        btnAllSelect = findViewById(ResourceIdsA.btn_all_select);
        btnDelete = findViewById(ResourceIdsA.btn_delete);
        btnCreate = findViewById(ResourceIdsA.btn_create);

        btnAllSelect.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        btnCreate.setOnClickListener(this);

        // The list is loaded before the adapter is attached, so the first count and binds see it.
        drafts = DraftManager.queryDrafts();

        recyclerView = findViewById(ResourceIdsA.rv_draft);
        // Eight dp is converted to pixels for the spacing between grid cells.
        int space = DensityUtils.dp2px(this, 8);
        recyclerView.addItemDecoration(new SpaceItemDecoration(space));
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(draftAdapter = new DraftAdapter(this));
        // The empty layout takes the list's place while there are no items.
        recyclerView.setEmptyView(findViewById(ResourceIdsA.empty_layout));

        if (!PermissionUtils.hasStoragePermission(this)) {
            PermissionUtils.requestPermission(this, 0x90);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves select mode and clears the selection. It only closes the screen when
        // not selecting.
        if (select) {
            setSelect(false);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceIdsA.btn_all_select) {
            // Toggles the selection: if every draft is already checked, all are cleared, otherwise
            // all are checked. With 3 drafts and 1 checked, the sizes 1 and 3 differ, so all 3
            // become checked. With no drafts both sizes are 0, so the branch clears.
            if (selectDrafts.size() == drafts.size()) {
                selectDrafts.clear();
                btnAllSelect.setSelected(false);
            } else {
                selectDrafts.clear();
                selectDrafts.addAll(drafts);
                btnAllSelect.setSelected(true);
            }
            draftAdapter.notifyCheckChanged();
        } else if (view.getId() == ResourceIdsA.btn_delete) {
            // Nothing happens with an empty selection. The one dialog instance is reused but gets
            // a new listener each time. On confirm, that listener removes the drafts selected at
            // that moment and leaves select mode.
            if (selectDrafts.size() > 0) {
                if (dialogDraftDelete == null) dialogDraftDelete = new DialogDraftDelete();
                dialogDraftDelete.setListener(new DialogDraftDelete.OnDeleteListener() {
                    @Override
                    public void onDelete() {
                        DraftManager.removeDrafts(selectDrafts);
                        setSelect(false);
                    }
                });
                // An already visible dialog fragment is not shown a second time.
                if (!dialogDraftDelete.isVisible()) {
                    dialogDraftDelete.show(getSupportFragmentManager(), DialogDraftDelete.class.getSimpleName());
                }
            }
        } else if (view.getId() == ResourceIdsA.btn_create) {
            // Starts a new draft through photo selection in mode 0, limited to one photo.
            FilterManager.startPhotoSelect(this, 0, FilterManager.getInstance().getEditorParams(), new PhotoSelectParams().setMode(0).setMaxCount(1));
        }
    }

    /**
     * Turning the mode off also drops the selection and the all-select state. The buttons swap, so
     * all-select and delete show only while selecting and create shows only otherwise.
     */
    private void setSelect(boolean val) {
        select = val;
        if (!select) {
            selectDrafts.clear();
            btnAllSelect.setSelected(false);
        }
        draftAdapter.notifyCheckChanged();
        btnAllSelect.setVisibility(select ? View.VISIBLE : View.GONE);
        btnDelete.setVisibility(select ? View.VISIBLE : View.GONE);
        btnCreate.setVisibility(select ? View.GONE : View.VISIBLE);
    }

    public class DraftHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private FrameLayout layoutSelect;
        private ImageView ivThumb, ivSelect;
        private DraftEntity draftEntity;

        public DraftHolder(View itemView) {
            super(itemView);
            layoutSelect = itemView.findViewById(ResourceIdsA.layout_select);
            ivThumb = itemView.findViewById(ResourceIdsA.iv_thumb);
            ivSelect = itemView.findViewById(ResourceIdsA.iv_select);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        public void bind(int position) {
            draftEntity = drafts.get(position);
            // The thumbnail is read from a file named thumb inside the draft's directory.
            ImageLoader.loadImage(DraftActivity.this, draftEntity.getDraftDir().concat(File.separator).concat("thumb"), ivThumb);
            refreshCheckState(position);
        }

        /**
         * This is also called on its own for a check payload, using the draftEntity stored by the
         * last bind. The overlay shows only in select mode, and the foreground highlight marks
         * membership in selectDrafts.
         */
        public void refreshCheckState(int position) {
            layoutSelect.setVisibility(select ? View.VISIBLE : View.GONE);
            boolean isSelected = selectDrafts.contains(draftEntity);
            layoutSelect.setForeground(isSelected ? ContextCompat.getDrawable(DraftActivity.this, DrawableRes.selectOverlay) : null);
            ivSelect.setSelected(isSelected);
        }

        @Override
        public void onClick(View view) {
            if (select) {
                // The checkbox's selected flag, set by refreshCheckState, tells whether this item
                // is currently checked.
                if (ivSelect.isSelected()) {
                    selectDrafts.remove(draftEntity);
                    // All-select stays lit only while every draft is checked.
                    btnAllSelect.setSelected(selectDrafts.size() == drafts.size());
                } else {
                    selectDrafts.add(draftEntity);
                    btnAllSelect.setSelected(selectDrafts.size() == drafts.size());
                }
                // A partial rebind with the check payload leaves the thumbnail untouched.
                draftAdapter.notifyItemChanged(getAdapterPosition(), "check");
            } else {
                // Outside select mode, a tap opens the edit dialog for this draft, throttled by
                // ClickGuard.
                if (com.lb.library.ClickGuard.canClick())
                    new DialogDraftEdit(DraftActivity.this, draftEntity).show();
            }
        }

        @Override
        public boolean onLongClick(View view) {
            // A long press checks this item and enters select mode. setSelect(true) then rebinds
            // every item so the overlays appear.
            if (!select) {
                selectDrafts.add(draftEntity);
                btnAllSelect.setSelected(selectDrafts.size() == drafts.size());
                setSelect(true);
            }
            // Returning true consumes the press, so no click follows it.
            return true;
        }
    }

    public class DraftAdapter extends RecyclerView.Adapter<DraftHolder> {
        public AppCompatActivity activity;

        public DraftAdapter(AppCompatActivity activity) {
            this.activity = activity;
        }

        @Override
        public DraftHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DraftHolder(LayoutInflater.from(activity).inflate(ResourceIdsB.item_draft, parent, false));
        }

        @Override
        public void onBindViewHolder(DraftHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public void onBindViewHolder(DraftHolder holder, int position, List<Object> payloads) {
            // An empty payload list goes to super, which calls the two-argument onBindViewHolder
            // for a full bind with the thumbnail.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                // a "check" payload only refreshes the selection state
                holder.refreshCheckState(position);
            }
        }

        @Override
        public int getItemCount() {
            return drafts == null ? 0 : drafts.size();
        }

        /**
         * Marks every item changed with the check payload, so only the selection state is redrawn.
         */
        private void notifyCheckChanged() {
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

    }
}
