package com.prisario.photoeditor.manager;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.photoeditor.activity.ShareActivity;
import com.prisario.photoeditor.manager.params.ShareParams;
import com.prisario.photoeditor.manager.save.PhotoSaveTask;
import com.prisario.photoeditor.manager.save.SaveManager;

import v4.MediaUtils;

/**
 * What an editor does with its finished image: queues its save and opens the share screen, through
 * the share delegate when there is one. Parcelable, as the poster's params carry it.
 */
public class PhotoSaveListener implements Parcelable {

    public void onSave(final Activity activity, BitmapProvider bitmapProvider, IGoShareDelegate shareDelegate, final IGoHomeDelegate homeDelegate) {
        SaveManager.getInstance().addTask(new PhotoSaveTask(bitmapProvider, null, MediaUtils.SUFFIXES[0]));
        Runnable openShare = () -> ShareActivity.openActivity(activity, new ShareParams().setHomeDelegate(homeDelegate));
        if (shareDelegate != null) {
            shareDelegate.share(activity, openShare);
        } else {
            openShare.run();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PhotoSaveListener> CREATOR = new Creator<PhotoSaveListener>() {
        @Override
        public PhotoSaveListener createFromParcel(Parcel in) {
            return new PhotoSaveListener();
        }

        @Override
        public PhotoSaveListener[] newArray(int size) {
            return new PhotoSaveListener[size];
        }
    };
}
