package com.prisario.collagemakegrid.app;

import android.app.Activity;
import android.os.Parcel;

import com.prisario.photoeditor.manager.IGoShareDelegate;

/**
 * Sharing needs no step of the app's own (it shows no ad on the way): the share screen opens
 * at once.
 */
public class AppGoShareDelegate implements IGoShareDelegate {

    @Override
    public void share(Activity activity, Runnable openShare) {
        openShare.run();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AppGoShareDelegate> CREATOR = new Creator<AppGoShareDelegate>() {
        @Override
        public AppGoShareDelegate createFromParcel(Parcel in) {
            return new AppGoShareDelegate();
        }

        @Override
        public AppGoShareDelegate[] newArray(int size) {
            return new AppGoShareDelegate[size];
        }
    };
}
