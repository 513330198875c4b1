package com.prisario.photoeditor.model.draft;

import com.google.gson.JsonSyntaxException;
import com.lb.library.IoUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import bus.AppBus;
import event.DraftUpdateEvent;
import image.DraftPathUtils;
import util.FileUtils;
import v4.MediaUtils;
import z6.DateFormatUtils;
import z6.JsonUtils;

/**
 * The saved drafts. Each is a folder under the draft path holding what its editor wrote ("thumb",
 * its images, "config") and the entity itself as JSON in "draft". Every change posts
 * DraftUpdateEvent, so the draft screen reloads.
 */
public class DraftManager {

    private static final String DRAFT_FOLDER = "Draft_New";
    private static final String ENTITY_FILE = "draft";

    /**
     * A new draft of module (0 photo editor, 1 collage, 2 freestyle) with its own folder under the
     * draft path, named by the time. The editor writes "thumb" and "config" into getDraftDir(),
     * then calls addAndUpdateDraft.
     */
    public static DraftEntity createDraft(int module) {
        long timeMillis = System.currentTimeMillis();
        while (new File(getDraftDir(timeMillis)).exists()) {
            timeMillis++;
        }
        DraftEntity draftEntity = new DraftEntity();
        draftEntity.setModule(module);
        draftEntity.setDraftName(DateFormatUtils.getFormat().format(timeMillis));
        draftEntity.setCreateTime(timeMillis);
        draftEntity.setModifyTime(timeMillis);
        draftEntity.setDraftDir(getDraftDir(timeMillis));
        draftEntity.setSuffix(MediaUtils.SUFFIXES[0]);
        return draftEntity;
    }

    private static String getDraftDir(long timeMillis) {
        return DraftPathUtils.getDraftPath(DRAFT_FOLDER).concat(File.separator).concat(String.valueOf(timeMillis));
    }

    /**
     * The drafts, the last modified first.
     */
    public static List<DraftEntity> queryDrafts() {
        List<DraftEntity> drafts = new ArrayList<>();
        File[] dirs = new File(DraftPathUtils.getDraftPath(DRAFT_FOLDER)).listFiles();
        if (dirs != null) {
            for (File dir : dirs) {
                try {
                    DraftEntity draftEntity = JsonUtils.fromJson(IoUtil.readString(new FileInputStream(new File(dir, ENTITY_FILE))), DraftEntity.class);
                    if (draftEntity != null) {
                        drafts.add(draftEntity);
                    }
                } catch (FileNotFoundException | JsonSyntaxException e) {
                    // a folder whose draft was removed without its files, or is being written
                }
            }
        }
        Collections.sort(drafts, (a, b) -> Long.compare(b.getModifyTime(), a.getModifyTime()));
        return drafts;
    }

    /**
     * Keeps a new draft, or the changes to a kept one, once its editor has written its files.
     */
    public static void addAndUpdateDraft(DraftEntity draftEntity) {
        File dir = new File(draftEntity.getDraftDir());
        dir.mkdirs();
        IoUtil.writeString(JsonUtils.toJson(draftEntity), new File(dir, ENTITY_FILE));
        AppBus.getInstance().post(new DraftUpdateEvent(true));
    }

    /**
     * Takes the draft off the list; with deleteFiles its whole folder goes too.
     */
    public static void removeDraft(DraftEntity draftEntity, boolean deleteFiles) {
        delete(draftEntity, deleteFiles);
        AppBus.getInstance().post(new DraftUpdateEvent(true));
    }

    /**
     * Removes the drafts with their folders.
     */
    public static void removeDrafts(List<DraftEntity> draftEntities) {
        for (DraftEntity draftEntity : draftEntities) {
            delete(draftEntity, true);
        }
        AppBus.getInstance().post(new DraftUpdateEvent(true));
    }

    private static void delete(DraftEntity draftEntity, boolean deleteFiles) {
        File dir = new File(draftEntity.getDraftDir());
        new File(dir, ENTITY_FILE).delete();
        if (deleteFiles) {
            FileUtils.deleteRecursively(dir);
        }
    }
}
