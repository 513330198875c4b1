/*
 * Carries one picked picture's file path between screens as a Parcelable. The parcel holds only
 * that one string, written and read back in the same place.
 */
package com.prisario.photoeditor.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picture the user picked; data is its file path.
 */
public class Photo implements Parcelable {

    /**
     * Null until setData is called; a null value is written to the parcel and read back as null.
     */
    private String data;

    public Photo() {
    }

    protected Photo(Parcel in) {
        data = in.readString();
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };
}
