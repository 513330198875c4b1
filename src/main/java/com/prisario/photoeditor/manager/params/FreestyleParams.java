package com.prisario.photoeditor.manager.params;

import android.os.Parcel;

import com.prisario.photoeditor.manager.FilterManager;
import com.prisario.photoeditor.manager.IGoHomeDelegate;
import com.prisario.photoeditor.manager.IGoShareDelegate;
import com.prisario.photoeditor.model.draft.DraftEntity;

import config.FilterConfig;

/**
 * What the freestyle editor opens with.
 */
public class FreestyleParams extends EditorParams {

    public FreestyleParams() {
    }

    public FreestyleParams(EditorParams other) {
        super(other);
    }

    protected FreestyleParams(Parcel in) {
        super(in);
    }

    @Override
    public FreestyleParams setDraftEntity(DraftEntity draftEntity) {
        super.setDraftEntity(draftEntity);
        return this;
    }

    @Override
    public FreestyleParams setFilterConfig(FilterConfig filterConfig) {
        super.setFilterConfig(filterConfig);
        return this;
    }

    /**
     * The export's folder: null, the app's folder in Pictures (PhotoSaveTask).
     */
    public String getSaveDir() {
        return null;
    }

    /**
     * No app step runs before the share screen opens from this editor.
     */
    public IGoShareDelegate getShareDelegate() {
        return null;
    }

    /**
     * The app's step on the way home from this editor, as FilterManager's config holds it.
     */
    public IGoHomeDelegate getHomeDelegate() {
        return FilterManager.getInstance().getConfig().getHomeDelegate();
    }

    public static final Creator<FreestyleParams> CREATOR = new Creator<FreestyleParams>() {
        @Override
        public FreestyleParams createFromParcel(Parcel in) {
            return new FreestyleParams(in);
        }

        @Override
        public FreestyleParams[] newArray(int size) {
            return new FreestyleParams[size];
        }
    };
}
