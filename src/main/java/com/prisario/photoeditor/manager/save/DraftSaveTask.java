package com.prisario.photoeditor.manager.save;

import android.graphics.BitmapFactory;

import com.prisario.photoeditor.model.draft.DraftEntity;

import java.io.File;

/**
 * Saves a draft as an image: its thumb, rendered by its editor at the export size, written with
 * the draft's suffix.
 */
public class DraftSaveTask extends PhotoSaveTask {

    public DraftSaveTask(DraftEntity draftEntity) {
        super(() -> BitmapFactory.decodeFile(draftEntity.getDraftDir().concat(File.separator).concat("thumb")), null, draftEntity.getSuffix());
    }
}
