/*
 * Closes a picker that was started for a result and hands one photo back to the caller. It holds
 * no state, so the Parcel constructor and writeToParcel read and write nothing, and a callback
 * rebuilt from a parcel acts the same as the one sent.
 */
package com.prisario.photoeditor.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.photoeditor.entity.Photo;

import java.util.List;

/**
 * Given to a picker started for a result: on done it returns the first chosen photo in
 * "key_selected_photo".
 */
public class PhotoSelectCallback implements Parcelable {

    public PhotoSelectCallback() {
    }

    protected PhotoSelectCallback(Parcel in) {
    }

    /**
     * An empty photos list throws IndexOutOfBoundsException before setResult runs, so the activity
     * stays open with no result; any photos after the first are dropped.
     */
    public void onPhotoSelected(Activity activity, List<Photo> photos) {
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("key_selected_photo", photos.get(0)));
        activity.finish();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PhotoSelectCallback> CREATOR = new Creator<PhotoSelectCallback>() {
        @Override
        public PhotoSelectCallback createFromParcel(Parcel in) {
            return new PhotoSelectCallback(in);
        }

        @Override
        public PhotoSelectCallback[] newArray(int size) {
            return new PhotoSelectCallback[size];
        }
    };
}
