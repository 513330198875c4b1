package com.prisario.photoeditor.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.prisario.collagemakegrid.R;
import com.prisario.photoeditor.base.BaseEditorActivity;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.params.CollageParams;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.ui.base.MenuListener;
import com.prisario.photoeditor.ui.base.MenuManager;
import com.prisario.photoeditor.ui.collage.CollageBgMenu;
import com.prisario.photoeditor.ui.collage.CollageGuideView;
import com.prisario.photoeditor.ui.collage.CollageLayoutMenu;
import com.prisario.photoeditor.view.ColorPickerView;
import com.prisario.photoeditor.view.collage.CollageBgView;
import com.prisario.photoeditor.view.collage.CollageFrameView;
import com.prisario.photoeditor.view.collage.CollageView;
import com.prisario.photoeditor.view.collage.template.TemplateHelper;

import java.util.ArrayList;
import java.util.List;

import callback.ExitDialogListener;
import event.BackgroundUpdateEvent;
import eventbus.Subscribe;
import viewutils.ViewBitmapUtils;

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
    private CollageBgMenu collageBgMenu;
    private CollageGuideView collageGuideView;
    private CollageParams collageParams;
    private final List<String> backgroundBlurPictures = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_collage;
    }

    @Override
    public boolean isRegisterAppBus() {
        return true;
    }

    @Override
    public void bindView(View view, Bundle savedInstanceState) {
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

        List<String> paths = new ArrayList<>();
        for (Photo photo : collageParams.getPhotos()) {
            paths.add(photo.getData());
        }
        collageView.setPhotoPaths(paths);
        PhotoSelectParams selectParams = collageParams.getSelectParams();
        if (selectParams == null || selectParams.getMode() != 3) {
            collageView.setTemplate(TemplateHelper.get().getTemplatesByPhotoSize(paths.size()).get(0));
        }
        if (selectParams != null) {
            collageFrameView.setFrame(selectParams.getFrame());
        }
        collageView.loadBitmaps(true);

        collageGuideView = new CollageGuideView(this);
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
        } else if (id == R.id.collage_layout) {
            if (collageLayoutMenu == null) {
                collageLayoutMenu = new CollageLayoutMenu(this, collageView);
            }
            menuManager.showMenu(collageLayoutMenu);
        } else if (id == R.id.collage_bg) {
            if (collageBgMenu == null) {
                collageBgMenu = new CollageBgMenu(this);
            }
            menuManager.showMenu(collageBgMenu);
        }
    }

    @Override
    public void onMenuShow(BaseMenu menu) {
        // The collage moves up above the menu, which covers the bottom bar.
        collageParent.setPadding(0, 0, 0, Math.max(0, menu.getHeight() - bottomBar.getHeight()));
    }

    @Override
    public void onMenuHide(BaseMenu menu) {
        onColorPickerEnd();
        collageParent.setPadding(0, 0, 0, 0);
    }

    /**
     * The eyedropper over a snapshot of the collage as it shows now.
     */
    public void onColorPickerStart() {
        colorPickerView.setCurrentBitmap(ViewBitmapUtils.createBitmap(collageFrameView));
        colorPickerView.reset();
        colorPickerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onColorPicker(int color) {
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
        colorPickerView.setCurrentBitmap(null);
    }

    /**
     * Newest first; a path already in the list is not added again.
     */
    public void addBackgroundBlurPicture(Photo photo) {
        backgroundBlurPictures.remove(photo.getData());
        backgroundBlurPictures.add(0, photo.getData());
    }

    /**
     * The added pictures, then the collage's photos, each path once.
     */
    public List<String> getBackgroundBlurPictures() {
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
        if (collageBgMenu != null) {
            collageBgMenu.refreshData();
        }
    }

    @Override
    public void onBackPressed() {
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
}
