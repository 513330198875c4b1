/*
 * Holds the collage editor's params. Every field and its parcel form come from EditorParams; the
 * setters are overridden only to return CollageParams, so chained calls keep the subclass type.
 */
package com.prisario.photoeditor.manager.params;

import android.os.Parcel;

import com.prisario.photoeditor.model.draft.DraftEntity;

import config.FilterConfig;

/**
 * What the collage editor opens with.
 */
public class CollageParams extends EditorParams {

    public CollageParams() {
    }

    /**
     * Shares other's photos list, picker params, draft and filter config by reference, so a later
     * change to that list shows in both params.
     */
    public CollageParams(EditorParams other) {
        super(other);
    }

    protected CollageParams(Parcel in) {
        super(in);
    }

    @Override
    public CollageParams setDraftEntity(DraftEntity draftEntity) {
        super.setDraftEntity(draftEntity);
        return this;
    }

    @Override
    public CollageParams setFilterConfig(FilterConfig filterConfig) {
        super.setFilterConfig(filterConfig);
        return this;
    }

    public static final Creator<CollageParams> CREATOR = new Creator<CollageParams>() {
        @Override
        public CollageParams createFromParcel(Parcel in) {
            return new CollageParams(in);
        }

        @Override
        public CollageParams[] newArray(int size) {
            return new CollageParams[size];
        }
    };
}
