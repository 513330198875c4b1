/*
 * Runs as one of two screens, chosen once from the parcelled PosterParams: with no photos it
 * browses templates, and with photos it edits the poster. In browse mode the catalogue comes from
 * EditStateManager, or is requested and filled in when a TemplateUpdateEvent arrives. A tap goes
 * through openTemplate, the download callbacks and an async unzip before the photo picker starts
 * with the template set on the same params. In poster mode PosterView draws the photos in the
 * template, StickerView lays stickers over it, and two lazily built panels take turns, with
 * stickerFunctionView naming the one shown last so hides and back presses reach only it.
 */
package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lb.library.DensityUtils;
import com.lb.library.KeyboardUtil;
import com.prisario.collagemakegrid.R;
import com.prisario.photoeditor.base.BaseEditorActivity;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.entity.TemplateBean;
import com.prisario.photoeditor.manager.FilterManager;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.manager.params.PosterParams;
import com.prisario.photoeditor.view.ColorPickerView;
import com.prisario.photoeditor.ui.sticker.StickerFunctionView;
import com.prisario.photoeditor.ui.sticker.StickerMenuView;
import com.prisario.photoeditor.ui.sticker.StickerTextMenuView;
import com.prisario.photoeditor.view.PosterView;
import com.prisario.photoeditor.view.sticker.Sticker;
import com.prisario.photoeditor.view.sticker.StickerOperationListener;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.prisario.photoeditor.view.sticker.TextSticker;

import java.util.ArrayList;
import java.util.List;

import callback.ExitDialogListener;
import download.DownloadManager;
import download.UrlConfig;
import event.StickerSelectEvent;
import event.StickerUpdateEvent;
import event.TemplateUpdateEvent;
import eventbus.Subscribe;
import font.FontManager;
import image.ImageLoader;
import listener.DownloadListener;
import state.EditStateManager;
import sticker.StickerHistory;
import templates.TemplateTypes;
import tools.ConfigUtils;
import util.LocaleUtil;
import util.UnzipHelper;
import viewutils.ViewBitmapUtils;

/**
 * The poster templates. Opened without photos it lists the server's templates by type, a tab each;
 * a template, tapped or given, is downloaded and unzipped when it is not yet, then the picker asks
 * for a photo per cell and opens this screen again with them (mode 5). With photos it is the
 * poster: the photos in the template's cells under its image, with stickers and text over them
 * (the sticker and text panels); save writes it at the export width.
 */
public class TemplateActivity extends BaseEditorActivity implements View.OnClickListener, DownloadListener,
        ColorPickerView.OnColorPickerChangeListener {

    /**
     * Set in getLayoutId and read by every later step; its photo list decides which layout and
     * which flow the screen uses.
     */
    private PosterParams posterParams;
    /**
     * Null until EditStateManager holds a catalogue; then it is read in bindView or replaced in
     * onTemplateUpdate.
     */
    private TemplateBean templateBean;
    /**
     * Bound only in browse mode and null in poster mode, which is why onTemplateUpdate checks it
     * before use.
     */
    private TabLayout tabLayout;
    private TemplateAdapter adapter;
    /** The template being downloaded, if any. */
    private TemplateBean.Template downloading;
    /**
     * This and the poster-mode fields below are bound only in bindPoster, so they stay null in
     * browse mode.
     */
    private PosterView posterView;
    private ColorPickerView colorPickerView;
    private StickerView stickerView;
    /**
     * The text-entry overlay around editText; its visibility tells onBackPressed whether entry is
     * open.
     */
    private View editTextLayout;
    private EditText editText;
    /**
     * Both panels are built on first show and then reused, so their pages and state survive being
     * hidden.
     */
    private StickerMenuView stickerMenuView;
    private StickerTextMenuView stickerTextMenuView;
    /** The panel shown last. */
    private StickerFunctionView stickerFunctionView;

    /**
     * The params go under EditorParams.EXTRA_PARAMS, the key getLayoutId reads them back from.
     */
    public static void openActivity(Activity activity, int requestCode, PosterParams params) {
        activity.startActivityForResult(new Intent(activity, TemplateActivity.class).putExtra(EditorParams.EXTRA_PARAMS, params), requestCode);
    }

    private boolean isPoster() {
        // A non-empty photo list means poster mode, and an empty one means browse mode.
        return !posterParams.getPhotos().isEmpty();
    }

    @Override
    public int getLayoutId() {
        // The params are read here, before the layout is returned, because the layout choice
        // depends on them.
        posterParams = getIntent().getParcelableExtra(EditorParams.EXTRA_PARAMS);
        return isPoster() ? R.layout.activity_template_poster : R.layout.activity_template;
    }

    @Override
    public boolean isRegisterAppBus() {
        // The bus is registered so the @Subscribe methods get template, sticker-select and
        // sticker-update events.
        return true;
    }

    @Override
    public void bindView(View view, Bundle savedInstanceState) {
        // Back is wired in both layouts, so both must contain edit_back.
        findViewById(R.id.edit_back).setOnClickListener(this);
        if (isPoster()) {
            // Poster mode returns early because none of the browse views below exist in its
            // layout.
            bindPoster();
            return;
        }
        tabLayout = findViewById(R.id.template_tabs);
        RecyclerView list = findViewById(R.id.template_list);
        list.setLayoutManager(new GridLayoutManager(this, 2));
        list.setAdapter(adapter = new TemplateAdapter());
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab's tag holds the type string set in setupTabs, and each selection
                // replaces the grid's list whole.
                adapter.setItems(TemplateTypes.getTemplatesByType(templateBean, (String) tab.getTag()));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // A cached catalogue fills the tabs now; otherwise a request goes out and onTemplateUpdate
        // builds the tabs when it arrives.
        templateBean = EditStateManager.getTemplateBean();
        if (templateBean == null) {
            EditStateManager.requestTemplates();
        } else {
            setupTabs();
        }
        // A template passed in the params is opened at once, whether or not the tabs exist yet.
        if (posterParams.getTemplate() != null) {
            openTemplate(posterParams.getTemplate());
        }
    }

    @Subscribe
    public void onTemplateUpdate(TemplateUpdateEvent event) {
        // Tabs are built only while there are none, so a repeated update event does not add a
        // second set.
        if (tabLayout != null && tabLayout.getTabCount() == 0) {
            templateBean = EditStateManager.getTemplateBean();
            setupTabs();
        }
    }

    /**
     * A tab per type in server order; the tab of the given template's type, else of the given tab
     * index, is selected.
     */
    private void setupTabs() {
        // The tab index from the intent is the default, or 0 when the extra is absent.
        int selected = getIntent().getIntExtra(FilterManager.EXTRA_TAB_INDEX, 0);
        List<TemplateBean.Type> types = templateBean.getTypes();
        for (int i = 0; i < types.size(); i++) {
            TemplateBean.Type type = types.get(i);
            // Tabs are added unselected (false), so onTabSelected fires only for the single
            // selectTab call below.
            tabLayout.addTab(tabLayout.newTab().setTag(type.getType())
                    .setText(LocaleUtil.translate(type.getPromotion(), templateBean.getLanguages())), false);
            // The params' template overrides the extra, and when several types match, the last
            // match is kept.
            if (posterParams.getTemplate() != null && type.getType().equals(posterParams.getTemplate().getType())) {
                selected = i;
            }
        }
        // The index is clamped to the last tab, so with 3 types and an extra of 5, tab 2 is
        // selected; selecting it loads that type into the grid.
        tabLayout.selectTab(tabLayout.getTabAt(Math.min(selected, types.size() - 1)));
    }

    /**
     * Downloads and unzips the template when needed, then asks for its photos.
     */
    private void openTemplate(TemplateBean.Template template) {
        // A template that is already unzipped skips the download and goes straight to the picker.
        if (UnzipHelper.isUnzipped(template.getSavePath(), template.getUnzipPath())) {
            selectPhotos(template);
            return;
        }
        // Kept so onDownloadEnd can match the key; the busy state set next is cleared on both the
        // failure path and the unzip path there.
        downloading = template;
        processing(true);
        // When the manager reports state 3 for this path and file, onDownloadEnd is called
        // directly with code 0, so only the unzip runs.
        if (DownloadManager.getState(template.getDownloadPath(), template.getSavePath()) == 3) {
            onDownloadEnd(template.getDownloadPath(), 0);
        } else {
            DownloadManager.startDownload(template.getDownloadPath(), template.getSavePath(), true, this);
        }
    }

    private void selectPhotos(TemplateBean.Template template) {
        // The cell count is read from the unzipped layout and caps the picker, so a three-cell
        // template allows at most three photos.
        int cells = PosterView.PosterLayout.read(template.getUnzipPath()).getCellCount();
        // setTemplate's return is passed as the params, so the chosen template travels with them
        // to the picker.
        FilterManager.startPhotoSelect(this, 0, posterParams.setTemplate(template),
                new PhotoSelectParams().setMode(5).setMaxCount(cells));
    }

    @Override
    public void onDownloadStart(String key) {
    }

    @Override
    public void onDownloadProgress(String key, long current, long total) {
    }

    @Override
    public void onDownloadEnd(String key, int code) {
        final TemplateBean.Template template = downloading;
        // This ignores the end of any other download and any end that arrives after onDestroy
        // cleared downloading.
        if (template == null || !key.equals(template.getDownloadPath())) {
            return;
        }
        // A nonzero code is a failure: the busy state is cleared and an error is shown, and a
        // later tap can retry.
        if (code != 0) {
            downloading = null;
            processing(false);
            DownloadManager.showDownloadError(this);
            return;
        }
        // The unzip runs off the main thread, and its completion is posted to the UI thread
        // because it touches views and starts an activity. The local template is used because
        // downloading is cleared first.
        UnzipHelper.unzipAsync(template.getSavePath(), template.getUnzipPath(), () -> runOnUiThread(() -> {
            downloading = null;
            processing(false);
            selectPhotos(template);
        }));
    }

    private void bindPoster() {
        // These are poster-layout ids only; back was wired in bindView.
        for (int id : new int[]{R.id.edit_save, R.id.poster_sticker, R.id.poster_text, R.id.iv_edit_ok}) {
            findViewById(id).setOnClickListener(this);
        }
        editTextLayout = findViewById(R.id.edit_text_layout);
        editText = findViewById(R.id.et_edit_layout);
        stickerView = findViewById(R.id.sticker_view);
        stickerView.setOnStickerOperationListener(new StickerOperationListener() {
            @Override
            public void onStickerSelected(Sticker sticker) {
                // Only text stickers open a panel on selection.
                if (sticker instanceof TextSticker) {
                    showTextMenu(true);
                }
            }

            @Override
            public void onStickerDeselected(Sticker sticker) {
                showTextMenu(false);
            }

            @Override
            public void onStickerDoubleClick(Sticker sticker) {
                if (sticker instanceof TextSticker) {
                    showEditLayout();
                }
            }

            @Override
            public void onStickerFocusChanged(Sticker sticker) {
                // Focus moving to a text sticker shows the text panel, and focus moving to any
                // other sticker hides it.
                showTextMenu(sticker instanceof TextSticker);
            }

            @Override
            public void onStickerTouch(MotionEvent e) {
                // A touch on the sticker area closes both panels, and each hide acts only if its
                // panel was shown last.
                showStickerMenu(false);
                showTextMenu(false);
            }
        });
        colorPickerView = findViewById(R.id.color_picker_view);
        colorPickerView.setOnColorPickerChangeListener(this);
        posterView = findViewById(R.id.poster_view);
        // Only each photo's data path goes to PosterView, in the order the params hold them.
        List<String> paths = new ArrayList<>();
        for (Photo photo : posterParams.getPhotos()) {
            paths.add(photo.getData());
        }
        // This relies on the template set on the params before the picker was opened.
        posterView.setPoster(posterParams.getTemplate().getUnzipPath(), paths);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.edit_back) {
            onBackPressed();
        } else if (id == R.id.edit_save) {
            save();
        } else if (id == R.id.poster_sticker) {
            showStickerMenu(true);
        } else if (id == R.id.poster_text) {
            // Clearing the handled sticker first makes showEditLayout start empty and makes
            // commitText add a new sticker instead of editing the selected one.
            stickerView.setHandlingSticker(null);
            showEditLayout();
        } else if (id == R.id.iv_edit_ok) {
            commitText();
        }
    }

    /**
     * The sticker panel; hiding hides it only when it is the panel shown last.
     */
    private void showStickerMenu(boolean show) {
        // Showing the sticker panel hides the text panel and points stickerFunctionView at the
        // sticker panel. The panel is built on the first show and reused after that.
        if (show) {
            showTextMenu(false);
            if (stickerMenuView == null) {
                stickerFunctionView = stickerMenuView = new StickerMenuView(this);
                stickerMenuView.show(false, true);
            } else {
                stickerFunctionView = stickerMenuView;
                stickerMenuView.show(false, false);
            }
        } else if (stickerFunctionView == stickerMenuView && stickerMenuView != null) {
            stickerMenuView.hide(true);
        }
    }

    /**
     * The text panel of the current text sticker, as showStickerMenu.
     */
    private void showTextMenu(boolean show) {
        // Unlike showStickerMenu, this leaves the sticker panel alone. A repeat show calls
        // refreshData so the panel reflects the now-current text sticker.
        if (show) {
            if (stickerTextMenuView == null) {
                stickerFunctionView = stickerTextMenuView = new StickerTextMenuView(this, stickerView);
                stickerTextMenuView.show(true, true);
            } else {
                stickerFunctionView = stickerTextMenuView;
                stickerTextMenuView.show(true, false);
                stickerTextMenuView.refreshData();
            }
        } else if (stickerFunctionView == stickerTextMenuView && stickerTextMenuView != null) {
            stickerTextMenuView.hide(true);
        }
    }

    /**
     * The text entry, with the current text sticker's text.
     */
    private void showEditLayout() {
        Sticker sticker = stickerView.getCurrentSticker();
        // An existing text sticker's text is prefilled, and the cursor is placed at its end; any
        // other case starts empty.
        editText.setText(sticker instanceof TextSticker ? ((TextSticker) sticker).getText() : "");
        editText.setSelection(editText.length());
        editTextLayout.setVisibility(View.VISIBLE);
        editText.requestFocus();
        KeyboardUtil.showKeyboard(editText, this);
    }

    /**
     * The entered text goes to the current text sticker, or to a new one in the app's first font.
     */
    private void commitText() {
        KeyboardUtil.hideKeyboard(editText, this);
        editTextLayout.setVisibility(View.GONE);
        String text = editText.getText().toString();
        // Empty text only closes the entry: no sticker is added, and an existing sticker keeps its
        // old text.
        if (text.isEmpty()) {
            return;
        }
        Sticker sticker = stickerView.getCurrentSticker();
        if (sticker instanceof TextSticker) {
            ((TextSticker) sticker).setText(text);
            ((TextSticker) sticker).update();
            stickerView.invalidate();
        } else {
            TextSticker textSticker = new TextSticker(this, 0);
            textSticker.setText(text);
            // A new sticker takes the first font in FontManager's list, so that list must not be
            // empty.
            textSticker.setFont(FontManager.getInstance().getFonts().get(0));
            textSticker.update();
            stickerView.addSticker(textSticker);
            showTextMenu(true);
            // showTextMenu(true) just above ensures stickerTextMenuView is set here.
            stickerTextMenuView.showFontPager();
        }
    }

    @Subscribe
    public void onSelectedSticker(StickerSelectEvent event) {
        // Sticker events can also arrive in browse mode, where there is no sticker view.
        if (stickerView == null) {
            return;
        }
        ImageLoader.loadSticker(this, stickerView, event.getPath());
        // the menu's stickers (type 1) join its history page
        if (event.getType() == 1) {
            StickerHistory.addRecent(event.getPath());
            if (stickerMenuView != null) {
                stickerMenuView.refreshRecentSticker();
            }
        }
    }

    @Subscribe
    public void onStickerUpdate(StickerUpdateEvent event) {
        if (stickerMenuView != null) {
            stickerMenuView.refreshData();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first, so the base class sees every result before this method's own checks.
        super.onActivityResult(requestCode, resultCode, data);
        // stickers (33) and fonts (35) chosen in the shop
        if (requestCode == 33 && resultCode == RESULT_OK && stickerMenuView != null) {
            stickerMenuView.refreshData();
            // A group name returned under key_use_group opens that group's page in the panel.
            if (data != null && data.getStringExtra("key_use_group") != null) {
                stickerMenuView.setSelectPager(data.getStringExtra("key_use_group"));
            }
        } else if (requestCode == 35 && data != null && stickerTextMenuView != null) {
            // The font comes back as a parcelled FontEntity under key_use_font.
            stickerTextMenuView.useFontEntity(data.<FontEntity>getParcelableExtra("key_use_font"));
        }
    }

    /**
     * The eyedropper over a snapshot of the poster as it shows now.
     */
    public void onColorPickerStart() {
        // A fresh snapshot is taken at each start, so picked colours match the poster as it looks
        // at that moment.
        colorPickerView.setCurrentBitmap(ViewBitmapUtils.createBitmap(posterView));
        colorPickerView.reset();
        colorPickerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onColorPicker(int color) {
        // Colour 0 is ignored, and a pick applies only while the text panel is showing.
        if (color != 0 && stickerTextMenuView != null && stickerTextMenuView.isShow()) {
            stickerTextMenuView.setPickerColor(color);
        }
    }

    @Override
    public void onColorPickerEnd() {
        colorPickerView.setVisibility(View.GONE);
        // Dropping the bitmap lets the snapshot go once the eyedropper closes.
        colorPickerView.setCurrentBitmap(null);
    }

    /**
     * The poster as it shows (photos, template, stickers) at the export width.
     */
    private Bitmap createBitmap() {
        // The eyedropper is closed and no sticker is left selected before the export is drawn.
        onColorPickerEnd();
        stickerView.setHandlingSticker(null);
        // The output width comes from ConfigUtils' export width.
        return ViewBitmapUtils.createBitmap(posterView, ConfigUtils.getInstance().getExportWidth());
    }

    private void save() {
        // The bitmap is made once, before the listener is called, and the supplier returns that
        // same bitmap each time.
        final Bitmap bitmap = createBitmap();
        posterParams.getSaveListener().onSave(this, () -> bitmap, posterParams.getShareDelegate(), posterParams.getHomeDelegate());
    }

    @Override
    public void onBackPressed() {
        // Browse mode uses the default back behaviour.
        if (!isPoster()) {
            super.onBackPressed();
            return;
        }
        // Back closes the innermost open layer first: the eyedropper, then text entry, then a
        // panel that handles back, and only then the exit dialog.
        if (colorPickerView.isShown()) {
            onColorPickerEnd();
            return;
        }
        if (editTextLayout.getVisibility() == View.VISIBLE) {
            editTextLayout.setVisibility(View.GONE);
            return;
        }
        if (stickerFunctionView != null && stickerFunctionView.onBackPressed()) {
            return;
        }
        // Choosing exit finishes without saving, and the draft option does nothing on this screen.
        showExitDialog(false, new ExitDialogListener() {
            @Override
            public void onExit() {
                finish();
            }

            @Override
            public void onSaveDraft() {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // a download that ends later opens no picker
        downloading = null;
        super.onDestroy();
    }

    /**
     * The previews of one type's templates; a tap opens the template.
     */
    private class TemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * The list starts empty, so the grid shows nothing until a tab is selected.
         */
        private List<TemplateBean.Template> items = new ArrayList<>();

        void setItems(List<TemplateBean.Template> items) {
            // The given list is kept by reference, and the whole grid is rebound.
            this.items = items;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Cells are plain ImageViews built in code, each the full column width and 200 dp high
            // with 4 dp padding.
            ImageView imageView = new ImageView(parent.getContext());
            int padding = DensityUtils.dp2px(parent.getContext(), 4);
            imageView.setPadding(padding, padding, padding, padding);
            imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(parent.getContext(), 200)));
            return new RecyclerView.ViewHolder(imageView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final TemplateBean.Template template = items.get(position);
            // Preview paths are relative to UrlConfig.BASE_URL.
            ImageLoader.loadImage(TemplateActivity.this, UrlConfig.BASE_URL + template.getPreview(), (ImageView) holder.itemView);
            // The listener is set again on each bind, so a recycled cell opens the template it now
            // shows.
            holder.itemView.setOnClickListener(v -> openTemplate(template));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
