/*
 * Builds the collage editor from the intent's CollageParams. bindView either restores a saved
 * draft from its folder or assembles a new one from the picked photos, then passes photo paths,
 * template and frame to the collage, frame and background views. The bottom-bar buttons open one
 * of three menus, each built on first use, through a single MenuManager whose show and hide
 * callbacks pad the collage above the menu and close the eyedropper. Eyedropper colours go to the
 * layout or background menu, whichever is showing. Saving renders collageFrameView at the export
 * width and queues it with SaveManager; leaving with a draft writes thumb, background and config
 * on a pool thread and then finishes.
 */
package com.prisario.photoeditor.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.lb.library.IoUtil;

import com.prisario.collagemakegrid.R;
import com.prisario.photoeditor.base.BaseEditorActivity;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.params.ShareParams;
import com.prisario.photoeditor.manager.save.PhotoSaveTask;
import com.prisario.photoeditor.manager.save.SaveManager;
import com.prisario.photoeditor.model.draft.DraftEntity;
import com.prisario.photoeditor.model.draft.DraftManager;
import com.prisario.photoeditor.manager.params.CollageParams;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.ui.base.MenuListener;
import com.prisario.photoeditor.ui.base.MenuManager;
import com.prisario.photoeditor.ui.collage.CollageBgMenu;
import com.prisario.photoeditor.ui.collage.CollageFrameMenu;
import com.prisario.photoeditor.ui.collage.CollageGuideView;
import com.prisario.photoeditor.ui.collage.CollageLayoutMenu;
import com.prisario.photoeditor.view.ColorPickerView;
import com.prisario.photoeditor.view.collage.CollageBgView;
import com.prisario.photoeditor.view.collage.CollageFrameView;
import com.prisario.photoeditor.view.collage.CollageSettings;
import com.prisario.photoeditor.view.collage.CollageView;
import com.prisario.photoeditor.view.collage.template.Template;
import com.prisario.photoeditor.view.collage.template.TemplateHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import callback.ExitDialogListener;
import event.BackgroundUpdateEvent;
import event.FrameUpdateEvent;
import eventbus.Subscribe;
import executor.ThreadPool;
import tools.ConfigUtils;
import v4.MediaUtils;
import viewutils.ViewBitmapUtils;
import z6.BitmapFileUtils;
import z6.JsonUtils;
import download.DownloadRegistry;

/**
 * The collage editor (mode 1): the chosen photos laid out by a template over a background inside
 * a frame, with the layout, frame and background menus. With mode 3 (stitch) the photos lie one
 * under another.
 */
public class CollageActivity extends BaseEditorActivity implements View.OnClickListener, MenuListener,
        ColorPickerView.OnColorPickerChangeListener {

    public CollageBgView collageBgView;
    private CollageView collageView;
    private CollageFrameView collageFrameView;
    private ColorPickerView colorPickerView;
    private View collageParent;
    private View bottomBar;
    private MenuManager menuManager;
    private CollageLayoutMenu collageLayoutMenu;
    private CollageFrameMenu collageFrameMenu;
    private CollageBgMenu collageBgMenu;
    private CollageGuideView collageGuideView;
    /**
     * Read from the intent in bindView; its photo list is then replaced by the draft's, so
     * getPhotoSize, getBackgroundBlurPictures and saveDraft all see the same photos.
     */
    private CollageParams collageParams;
    /** The draft this collage was reopened from or last saved to. */
    private DraftEntity draftEntity;
    /**
     * Paths the user added for the blurred background, kept newest first and without duplicates by
     * addBackgroundBlurPicture.
     */
    private final List<String> backgroundBlurPictures = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_collage;
    }

    @Override
    public boolean isRegisterAppBus() {
        // Opts this screen in to the app event bus; the @Subscribe handlers onBackgroundUpdate and
        // onFrameUpdate rely on it.
        return true;
    }

    @Override
    public void bindView(View view, Bundle savedInstanceState) {
        // The intent must carry CollageParams under EXTRA_PARAMS; every step below dereferences
        // it.
        collageParams = getIntent().getParcelableExtra(EditorParams.EXTRA_PARAMS);
        collageBgView = findViewById(R.id.collage_bg_view);
        collageView = findViewById(R.id.collage_view);
        collageFrameView = findViewById(R.id.collage_frame_view);
        colorPickerView = findViewById(R.id.color_picker_view);
        colorPickerView.setOnColorPickerChangeListener(this);
        collageParent = findViewById(R.id.collage_parent);
        bottomBar = findViewById(R.id.collage_bottom_bar);
        for (int id : new int[]{R.id.edit_back, R.id.edit_save, R.id.collage_layout, R.id.collage_frame, R.id.collage_bg}) {
            findViewById(id).setOnClickListener(this);
        }
        menuManager = new MenuManager(this, this);

        draftEntity = collageParams.getDraftEntity();
        CollageDraft draft;
        if (draftEntity != null) {
            // readDraft also copies the saved spacing, corner and border values into
            // CollageSettings and sets the background image, so it has to run before the collage
            // loads its bitmaps.
            draft = readDraft();
        } else {
            // A new collage: the picker's photos, with the template and frame chosen before them.
            draft = new CollageDraft();
            draft.photos = collageParams.getPhotos();
            PhotoSelectParams selectParams = collageParams.getSelectParams();
            if (selectParams != null) {
                draft.frame = selectParams.getFrame();
                draft.template = selectParams.getTemplate();
            }
            // A stitch (mode 3) keeps a null template; any other mode with no chosen template
            // takes the first template for the photo count, so four photos get the first
            // four-photo template. get(0) needs at least one template for that count.
            if (draft.template == null && (selectParams == null || selectParams.getMode() != 3)) {
                draft.template = TemplateHelper.get().getTemplatesByPhotoSize(draft.photos.size()).get(0);
            }
        }
        // Puts the draft's photos back into the params, so a reopened draft and a new collage are
        // read the same way afterwards.
        collageParams.setPhotos(draft.photos);
        List<String> paths = new ArrayList<>();
        for (Photo photo : draft.photos) {
            paths.add(photo.getData());
        }
        collageView.setPhotoPaths(paths);
        // A null template (stitch) leaves collageView with the layout it already has.
        if (draft.template != null) {
            collageView.setTemplate(draft.template);
        }
        collageFrameView.setFrame(draft.frame);
        // Loading comes last, after paths, template and frame are all set.
        collageView.loadBitmaps(true);

        collageGuideView = new CollageGuideView(this);
        // The guide shows once per install: the flag is written before it shows, so it won't come
        // back even if the screen closes at once.
        SharedPreferences preferences = getSharedPreferences("collage", MODE_PRIVATE);
        if (!preferences.getBoolean("guide_shown", false)) {
            preferences.edit().putBoolean("guide_shown", true).apply();
            collageGuideView.show();
        }
    }

    public int getPhotoSize() {
        return collageParams.getPhotos().size();
    }

    public void hideMenu() {
        menuManager.dismiss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.edit_back) {
            onBackPressed();
        } else if (id == R.id.edit_save) {
            save();
        } else if (id == R.id.collage_layout) {
            if (collageLayoutMenu == null) {
                collageLayoutMenu = new CollageLayoutMenu(this, collageView);
            }
            menuManager.showMenu(collageLayoutMenu);
        } else if (id == R.id.collage_frame) {
            if (collageFrameMenu == null) {
                collageFrameMenu = new CollageFrameMenu(this, collageFrameView);
            }
            menuManager.showMenu(collageFrameMenu);
        } else if (id == R.id.collage_bg) {
            if (collageBgMenu == null) {
                collageBgMenu = new CollageBgMenu(this);
            }
            menuManager.showMenu(collageBgMenu);
        }
    }

    /**
     * Worked example: a 500 px menu over a 150 px bottom bar pads the collage by 350; a menu
     * shorter than the bar gives 0 through Math.max.
     */
    @Override
    public void onMenuShow(BaseMenu menu) {
        // The collage moves up above the menu, which covers the bottom bar.
        collageParent.setPadding(0, 0, 0, Math.max(0, menu.getHeight() - bottomBar.getHeight()));
    }

    @Override
    public void onMenuHide(BaseMenu menu) {
        // Closing any menu also ends the eyedropper, since picked colours only go to a showing
        // menu.
        onColorPickerEnd();
        collageParent.setPadding(0, 0, 0, 0);
    }

    /**
     * The eyedropper over a snapshot of the collage as it shows now.
     */
    public void onColorPickerStart() {
        // The snapshot is taken once at start, so edits made while picking don't show in the
        // picker.
        colorPickerView.setCurrentBitmap(ViewBitmapUtils.createBitmap(collageFrameView));
        colorPickerView.reset();
        colorPickerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onColorPicker(int color) {
        // A picked value of 0 (a fully transparent ARGB int) is dropped. Other colours go to the
        // layout menu or the background menu; the frame menu gets none.
        if (color == 0) {
            return;
        }
        if (menuManager.isMenuShowing(collageLayoutMenu)) {
            collageLayoutMenu.setPickerColor(color);
        } else if (menuManager.isMenuShowing(collageBgMenu)) {
            collageBgMenu.setPickerColor(color);
        }
    }

    @Override
    public void onColorPickerEnd() {
        colorPickerView.setVisibility(View.GONE);
        // Drops the reference to the snapshot bitmap.
        colorPickerView.setCurrentBitmap(null);
    }

    /**
     * Newest first; a path already in the list is not added again.
     */
    public void addBackgroundBlurPicture(Photo photo) {
        // Removing first turns a repeat into a move to the front: [a, b] plus b gives [b, a].
        backgroundBlurPictures.remove(photo.getData());
        backgroundBlurPictures.add(0, photo.getData());
    }

    /**
     * The added pictures, then the collage's photos, each path once.
     */
    public List<String> getBackgroundBlurPictures() {
        // Example: added [x] with photos [p, x] gives [x, p].
        List<String> pictures = new ArrayList<>(backgroundBlurPictures);
        for (Photo photo : collageParams.getPhotos()) {
            if (!pictures.contains(photo.getData())) {
                pictures.add(photo.getData());
            }
        }
        return pictures;
    }

    @Subscribe
    public void onBackgroundUpdate(BackgroundUpdateEvent event) {
        // An event that arrives before the menu has been built does nothing.
        if (collageBgMenu != null) {
            collageBgMenu.refreshData();
        }
    }

    @Subscribe
    public void onFrameUpdate(FrameUpdateEvent event) {
        if (collageFrameMenu != null) {
            collageFrameMenu.initData();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A frame chosen in the shop's frame page.
        if (requestCode == 36 && resultCode == RESULT_OK && data != null && collageFrameMenu != null) {
            // Hands the menu whatever parcelable the result carries under key_use_frame.
            collageFrameMenu.useFrame(data.getParcelableExtra("key_use_frame"));
        }
    }

    /**
     * The collage as it shows (background, photos, frame) at the export width.
     */
    private Bitmap createBitmap() {
        // Closes the eyedropper and drops its snapshot before rendering, so both save and
        // saveDraft leave the picker hidden.
        onColorPickerEnd();
        return ViewBitmapUtils.createBitmap(collageFrameView, ConfigUtils.getInstance().getExportWidth());
    }

    /**
     * Saves the collage in the background and opens the share screen.
     */
    private void save() {
        // Rendered now on the UI thread; the provider lambda returns this same bitmap, so edits
        // made after the tap don't reach the saved file.
        final Bitmap bitmap = createBitmap();
        SaveManager.getInstance().addTask(new PhotoSaveTask(() -> bitmap, null, MediaUtils.SUFFIXES[0]));
        // The share screen opens at once, while the task may still be writing.
        ShareActivity.openActivity(this, new ShareParams());
    }

    /**
     * A draft of module 1: the thumb, the background as a picture and the rest as config.
     */
    private static class CollageDraft {
        List<Photo> photos;
        Template template;
        FrameBean.Frame frame;
        /**
         * space through borderColor mirror the static CollageSettings fields: readDraft copies
         * them in and saveDraft copies them out, so the two must keep the same fields.
         */
        int space;
        int corner;
        boolean borderEnabled;
        int borderProgress;
        int borderColor;
    }

    private CollageDraft readDraft() {
        File dir = new File(draftEntity.getDraftDir());
        CollageDraft draft = null;
        try {
            // A missing or unreadable config file becomes an IllegalStateException, which ends
            // bindView with a crash rather than an empty collage.
            draft = JsonUtils.fromJson(IoUtil.readString(new FileInputStream(new File(dir, "config"))), CollageDraft.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        CollageSettings.space = draft.space;
        CollageSettings.corner = draft.corner;
        CollageSettings.borderEnabled = draft.borderEnabled;
        CollageSettings.borderProgress = draft.borderProgress;
        CollageSettings.borderColor = draft.borderColor;
        // The background is restored from the saved picture in the draft folder, not rebuilt from
        // settings.
        collageBgView.setImageBg(BitmapFactory.decodeFile(new File(dir, "background").getPath()));
        return draft;
    }

    /**
     * Writes the draft and leaves.
     */
    private void saveDraft() {
        // isSaving is set first so onBackPressed ignores back while the files are written.
        isSaving = true;
        processing(true);
        if (draftEntity == null) {
            // A first save creates a module-1 draft; a reopened draft only gets a new modification
            // time and keeps its folder.
            draftEntity = DraftManager.createDraft(1);
        } else {
            draftEntity.setModifyTime(System.currentTimeMillis());
        }
        final CollageDraft draft = new CollageDraft();
        draft.photos = collageParams.getPhotos();
        draft.template = collageView.getTemplate();
        draft.frame = collageFrameView.getFrame();
        draft.space = CollageSettings.space;
        draft.corner = CollageSettings.corner;
        draft.borderEnabled = CollageSettings.borderEnabled;
        draft.borderProgress = CollageSettings.borderProgress;
        draft.borderColor = CollageSettings.borderColor;
        // Both bitmaps and the config object are built on the UI thread before execute, so the
        // background job writes a fixed state.
        final Bitmap thumb = createBitmap();
        final Bitmap background = ViewBitmapUtils.createBitmap(collageBgView);
        final String dir = draftEntity.getDraftDir();
        ThreadPool.getExecutor().execute(() -> {
            BitmapFileUtils.saveBitmap(thumb, dir + "/thumb", Bitmap.CompressFormat.JPEG, true);
            BitmapFileUtils.saveBitmap(background, dir + "/background", Bitmap.CompressFormat.PNG, true);
            IoUtil.writeString(JsonUtils.toJson(draft), new File(dir, "config"));
            // The draft is registered on the UI thread only after all three files exist, and the
            // screen closes right after.
            runOnUiThread(() -> {
                DraftManager.addAndUpdateDraft(draftEntity);
                finish();
            });
        });
    }

    @Override
    public void onBackPressed() {
        // Back is handled in this order: the guide, a running draft save, the eyedropper, an open
        // menu, then the exit dialog. Closing the eyedropper doesn't return, so the same press can
        // still close a menu.
        if (collageGuideView.isShow()) {
            collageGuideView.hide();
            return;
        }
        if (isSaving) {
            return;
        }
        if (colorPickerView.isShown()) {
            onColorPickerEnd();
        }
        if (menuManager.handleBackPressed()) {
            return;
        }
        // Unlike MultiFitActivity, passes true and implements onSaveDraft, which leads to
        // saveDraft.
        showExitDialog(true, new ExitDialogListener() {
            @Override
            public void onExit() {
                finish();
            }

            @Override
            public void onSaveDraft() {
                saveDraft();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // as FreestyleActivity does: the frame rows of this screen stop hearing downloads
        DownloadRegistry.clear();
        // The registry is cleared before super.onDestroy runs.
        super.onDestroy();
    }
}
