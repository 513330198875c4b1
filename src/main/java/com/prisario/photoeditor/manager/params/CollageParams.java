package com.prisario.photoeditor.manager.params;

import android.os.Parcel;

/**
 * What the collage editor opens with.
 */
public class CollageParams extends EditorParams {

    public CollageParams() {
    }

    public CollageParams(EditorParams other) {
        super(other);
    }

    protected CollageParams(Parcel in) {
        super(in);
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
