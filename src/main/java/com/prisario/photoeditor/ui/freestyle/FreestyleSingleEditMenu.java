/*
 * Acts on the photo that the freestyle view currently holds, through the four buttons of the
 * single-edit layout. Each tap first reads the view's current photo and does nothing without one.
 * Replace and crop hand off to the activity, and flip changes the photo and redraws. Delete builds
 * a new photo list and template and gives both to the view.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.view.View;

import com.prisario.collagemakegrid.R;
import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.view.freestyle.FreeStyleView;
import com.prisario.photoeditor.view.freestyle.FreestylePhoto;
import com.prisario.photoeditor.view.collage.template.TemplateHelper;

import java.util.ArrayList;
import java.util.List;

import p5.ImageCropLauncher;

/**
 * The long-pressed photo: replace it (the add menu in replace mode), crop it (request 65, back in
 * FreestyleActivity), flip it, or delete it while others remain (the rest take the default
 * template of their count).
 */
public class FreestyleSingleEditMenu extends BaseMenu implements View.OnClickListener {

    private final FreestyleActivity activity;
    private final FreeStyleView freeStyleView;

    public FreestyleSingleEditMenu(FreestyleActivity activity, FreeStyleView freeStyleView) {
        super(activity);
        this.activity = activity;
        this.freeStyleView = freeStyleView;
        // One listener serves all four buttons, and onClick tells them apart by view id.
        view.findViewById(R.id.single_edit_replace).setOnClickListener(this);
        view.findViewById(R.id.single_edit_crop).setOnClickListener(this);
        view.findViewById(R.id.single_edit_flip).setOnClickListener(this);
        view.findViewById(R.id.single_edit_delete).setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.freestyle_single_edit_menu;
    }

    @Override
    public void onClick(View v) {
        FreestylePhoto photo = freeStyleView.getCurrentPhoto();
        if (photo == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.single_edit_replace) {
            activity.showAddMenu(1);
        } else if (id == R.id.single_edit_crop) {
            // The result comes back to the activity under request code 65, so that code must match
            // the activity's result handling.
            ImageCropLauncher.startCrop(activity, photo.getImagePath(), 0, 65);
        } else if (id == R.id.single_edit_flip) {
            photo.setFlip(!photo.isFlip());
            freeStyleView.invalidate();
        } else if (freeStyleView.getFreestylePhotos().size() > 1) {
            // The removal happens on a new list, which is then handed to the view whole.
            List<FreestylePhoto> photos = new ArrayList<>(freeStyleView.getFreestylePhotos());
            photos.remove(photo);
            activity.hideMenu();
            freeStyleView.setFreestylePhotos(photos);
            // The template follows the new count: deleting one of three photos applies the default
            // template for two.
            freeStyleView.setTemplate(TemplateHelper.get().getDefaultTemplate(photos.size()));
        }
    }
}
