package com.prisario.photoeditor.manager;

import android.app.Activity;
import android.os.Parcelable;

/**
 * The app's step on the way home from activity; it runs goHome, which closes the screens, when
 * the app is ready. Parcelable, as the editors' and the share screen's params carry it.
 */
public interface IGoHomeDelegate extends Parcelable {

    void goHome(Activity activity, Runnable goHome);
}
