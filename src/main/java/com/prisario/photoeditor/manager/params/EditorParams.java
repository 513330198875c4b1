package com.prisario.photoeditor.manager.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.model.draft.DraftEntity;

import java.util.ArrayList;
import java.util.List;

import config.FilterConfig;

/**
 * What an editor opens with, under EXTRA_PARAMS: the chosen photos in order and the picker's
 * params they were chosen with (mode, frame, font, resource group), or the draft to reopen. The
 * other editors' params extend it.
 */
public class EditorParams implements Parcelable {

    public static final String EXTRA_PARAMS = "key_editor_params";

    private ArrayList<Photo> photos = new ArrayList<>();
    private PhotoSelectParams selectParams;
    private DraftEntity draftEntity;
    /**
     * Kept in this process only: an editor started by Intent reads FilterManager's.
     */
    private FilterConfig filterConfig;

    public EditorParams() {
    }

    /**
     * A copy of what other holds, for another editor's params.
     */
    protected EditorParams(EditorParams other) {
        photos = other.photos;
        selectParams = other.selectParams;
        draftEntity = other.draftEntity;
        filterConfig = other.filterConfig;
    }

    protected EditorParams(Parcel in) {
        photos = in.createTypedArrayList(Photo.CREATOR);
        selectParams = in.readParcelable(PhotoSelectParams.class.getClassLoader());
        draftEntity = in.readParcelable(DraftEntity.class.getClassLoader());
    }

    public EditorParams setPhotos(List<Photo> photos) {
        this.photos = new ArrayList<>(photos);
        return this;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public EditorParams setSelectParams(PhotoSelectParams selectParams) {
        this.selectParams = selectParams;
        return this;
    }

    public PhotoSelectParams getSelectParams() {
        return selectParams;
    }

    /**
     * The draft the editor reopens as it was saved.
     */
    public EditorParams setDraftEntity(DraftEntity draftEntity) {
        this.draftEntity = draftEntity;
        return this;
    }

    public DraftEntity getDraftEntity() {
        return draftEntity;
    }

    public EditorParams setFilterConfig(FilterConfig filterConfig) {
        this.filterConfig = filterConfig;
        return this;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(photos);
        dest.writeParcelable(selectParams, flags);
        dest.writeParcelable(draftEntity, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EditorParams> CREATOR = new Creator<EditorParams>() {
        @Override
        public EditorParams createFromParcel(Parcel in) {
            return new EditorParams(in);
        }

        @Override
        public EditorParams[] newArray(int size) {
            return new EditorParams[size];
        }
    };
}
