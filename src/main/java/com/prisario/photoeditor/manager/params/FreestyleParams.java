package com.prisario.photoeditor.manager.params;

import android.os.Parcel;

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
