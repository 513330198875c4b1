package com.prisario.collagemakegrid.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;

import com.prisario.collagemakegrid.activity.MainActivity;
import com.prisario.photoeditor.manager.IGoHomeDelegate;

/**
 * Going home shows no ad on the way: goHome closes the screens at once, and the home screen is
 * brought up (opened again when goHome closed it too).
 */
public class AppGoHomeDelegate implements IGoHomeDelegate {

    @Override
    public void goHome(Activity activity, Runnable goHome) {
        goHome.run();
        activity.startActivity(new Intent(activity, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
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
