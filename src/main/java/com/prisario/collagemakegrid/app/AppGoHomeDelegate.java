package com.prisario.collagemakegrid.app;

import android.app.Activity;
import android.os.Parcel;

import com.prisario.photoeditor.manager.IGoHomeDelegate;

/**
 * Going home needs no step of the app's own (it shows no ad on the way): home at once.
 */
public class AppGoHomeDelegate implements IGoHomeDelegate {

    @Override
    public void goHome(Activity activity, Runnable goHome) {
        goHome.run();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AppGoHomeDelegate> CREATOR = new Creator<AppGoHomeDelegate>() {
        @Override
        public AppGoHomeDelegate createFromParcel(Parcel in) {
            return new AppGoHomeDelegate();
        }

        @Override
        public AppGoHomeDelegate[] newArray(int size) {
            return new AppGoHomeDelegate[size];
        }
    };
}
