package com.prisario.photoeditor.manager;

import android.app.Activity;
import android.os.Parcelable;

/**
 * The app's step before the share screen opens from activity; it runs openShare when the app is
 * ready. Parcelable, as the editors' params carry it.
 */
public interface IGoShareDelegate extends Parcelable {

    void share(Activity activity, Runnable openShare);
}
