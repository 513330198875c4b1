package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lb.library.DensityUtils;
import com.prisario.collagemakegrid.R;
import com.prisario.photoeditor.base.BaseEditorActivity;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.entity.TemplateBean;
import com.prisario.photoeditor.manager.FilterManager;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.manager.params.PosterParams;
import com.prisario.photoeditor.view.ColorPickerView;
import com.prisario.photoeditor.view.PosterView;

import java.util.ArrayList;
import java.util.List;

import callback.ExitDialogListener;
import download.DownloadManager;
import download.UrlConfig;
import event.TemplateUpdateEvent;
import eventbus.Subscribe;
import image.ImageLoader;
import listener.DownloadListener;
import state.EditStateManager;
import templates.TemplateTypes;
import tools.ConfigUtils;
import util.LocaleUtil;
import util.UnzipHelper;
import viewutils.ViewBitmapUtils;

/**
 * The poster templates. Opened without photos it lists the server's templates by type, a tab each;
 * a template, tapped or given, is downloaded and unzipped when it is not yet, then the picker asks
 * for a photo per cell and opens this screen again with them (mode 5). With photos it is the
 * poster: the photos in the template's cells under its image, with stickers and text over them;
 * save writes it at the export width.
 */
public class TemplateActivity extends BaseEditorActivity implements View.OnClickListener, DownloadListener,
        ColorPickerView.OnColorPickerChangeListener {

    private PosterParams posterParams;
    private TemplateBean templateBean;
    private TabLayout tabLayout;
    private TemplateAdapter adapter;
    /** The template being downloaded, if any. */
    private TemplateBean.Template downloading;
    private PosterView posterView;
    private ColorPickerView colorPickerView;

    public static void openActivity(Activity activity, int requestCode, PosterParams params) {
        activity.startActivityForResult(new Intent(activity, TemplateActivity.class).putExtra(EditorParams.EXTRA_PARAMS, params), requestCode);
    }

    private boolean isPoster() {
        return !posterParams.getPhotos().isEmpty();
    }

    @Override
    public int getLayoutId() {
        posterParams = getIntent().getParcelableExtra(EditorParams.EXTRA_PARAMS);
        return isPoster() ? R.layout.activity_template_poster : R.layout.activity_template;
    }

    @Override
    public boolean isRegisterAppBus() {
        return true;
    }

    @Override
    public void bindView(View view, Bundle savedInstanceState) {
        findViewById(R.id.edit_back).setOnClickListener(this);
        if (isPoster()) {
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
                adapter.setItems(TemplateTypes.getTemplatesByType(templateBean, (String) tab.getTag()));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        templateBean = EditStateManager.getTemplateBean();
        if (templateBean == null) {
            EditStateManager.requestTemplates();
        } else {
            setupTabs();
        }
        if (posterParams.getTemplate() != null) {
            openTemplate(posterParams.getTemplate());
        }
    }

    @Subscribe
    public void onTemplateUpdate(TemplateUpdateEvent event) {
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
        int selected = getIntent().getIntExtra(FilterManager.EXTRA_TAB_INDEX, 0);
        List<TemplateBean.Type> types = templateBean.getTypes();
        for (int i = 0; i < types.size(); i++) {
            TemplateBean.Type type = types.get(i);
            tabLayout.addTab(tabLayout.newTab().setTag(type.getType())
                    .setText(LocaleUtil.translate(type.getPromotion(), templateBean.getLanguages())), false);
            if (posterParams.getTemplate() != null && type.getType().equals(posterParams.getTemplate().getType())) {
                selected = i;
            }
        }
        tabLayout.selectTab(tabLayout.getTabAt(Math.min(selected, types.size() - 1)));
    }

    /**
     * Downloads and unzips the template when needed, then asks for its photos.
     */
    private void openTemplate(TemplateBean.Template template) {
        if (UnzipHelper.isUnzipped(template.getSavePath(), template.getUnzipPath())) {
            selectPhotos(template);
            return;
        }
        downloading = template;
        processing(true);
        if (DownloadManager.getState(template.getDownloadPath(), template.getSavePath()) == 3) {
            onDownloadEnd(template.getDownloadPath(), 0);
        } else {
            DownloadManager.startDownload(template.getDownloadPath(), template.getSavePath(), true, this);
        }
    }

    private void selectPhotos(TemplateBean.Template template) {
        int cells = PosterView.PosterLayout.read(template.getUnzipPath()).getCellCount();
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
        if (template == null || !key.equals(template.getDownloadPath())) {
            return;
        }
        if (code != 0) {
            downloading = null;
            processing(false);
            DownloadManager.showDownloadError(this);
            return;
        }
        UnzipHelper.unzipAsync(template.getSavePath(), template.getUnzipPath(), () -> runOnUiThread(() -> {
            downloading = null;
            processing(false);
            selectPhotos(template);
        }));
    }

    private void bindPoster() {
        findViewById(R.id.edit_save).setOnClickListener(this);
        colorPickerView = findViewById(R.id.color_picker_view);
        colorPickerView.setOnColorPickerChangeListener(this);
        posterView = findViewById(R.id.poster_view);
        List<String> paths = new ArrayList<>();
        for (Photo photo : posterParams.getPhotos()) {
            paths.add(photo.getData());
        }
        posterView.setPoster(posterParams.getTemplate().getUnzipPath(), paths);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.edit_back) {
            onBackPressed();
        } else if (id == R.id.edit_save) {
            save();
        }
    }

    /**
     * The eyedropper over a snapshot of the poster as it shows now.
     */
    public void onColorPickerStart() {
        colorPickerView.setCurrentBitmap(ViewBitmapUtils.createBitmap(posterView));
        colorPickerView.reset();
        colorPickerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onColorPicker(int color) {
    }

    @Override
    public void onColorPickerEnd() {
        colorPickerView.setVisibility(View.GONE);
        colorPickerView.setCurrentBitmap(null);
    }

    /**
     * The poster as it shows (photos, template, stickers) at the export width.
     */
    private Bitmap createBitmap() {
        onColorPickerEnd();
        int width = ConfigUtils.getInstance().getExportWidth();
        float scale = (float) width / posterView.getWidth();
        Bitmap bitmap = Bitmap.createBitmap(width, Math.round(posterView.getHeight() * scale), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(scale, scale);
        posterView.draw(canvas);
        return bitmap;
    }

    private void save() {
        final Bitmap bitmap = createBitmap();
        posterParams.getSaveListener().onSave(this, () -> bitmap, posterParams.getShareDelegate(), posterParams.getHomeDelegate());
    }

    @Override
    public void onBackPressed() {
        if (!isPoster()) {
            super.onBackPressed();
            return;
        }
        if (colorPickerView.isShown()) {
            onColorPickerEnd();
            return;
        }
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

        private List<TemplateBean.Template> items = new ArrayList<>();

        void setItems(List<TemplateBean.Template> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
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
            ImageLoader.loadImage(TemplateActivity.this, UrlConfig.BASE_URL + template.getPreview(), (ImageView) holder.itemView);
            holder.itemView.setOnClickListener(v -> openTemplate(template));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
