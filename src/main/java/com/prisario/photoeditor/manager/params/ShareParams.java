/*
 * Carries the share screen's home delegate across an Intent. writeToParcel and the Parcel
 * constructor handle only homeDelegate, so filterConfig is dropped when the params are parcelled
 * and is null afterwards.
 */
package com.prisario.photoeditor.manager.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.photoeditor.manager.IGoHomeDelegate;

import config.FilterConfig;

/**
 * What the share screen opens with: the app's step on the way home, if any.
 */
public class ShareParams implements Parcelable {

    private IGoHomeDelegate homeDelegate;
    /**
     * Kept in this process only, as in EditorParams.
     */
    private FilterConfig filterConfig;

    public ShareParams() {
    }

    protected ShareParams(Parcel in) {
        // Finds the delegate's concrete class through the interface's class loader; a null written
        // by writeToParcel comes back as null.
        homeDelegate = in.readParcelable(IGoHomeDelegate.class.getClassLoader());
    }

    public ShareParams setHomeDelegate(IGoHomeDelegate homeDelegate) {
        this.homeDelegate = homeDelegate;
        return this;
    }

    public IGoHomeDelegate getHomeDelegate() {
        return homeDelegate;
    }

    /**
     * Returns this, so it can be chained after setHomeDelegate; the value it sets is never written
     * to the parcel.
     */
    public ShareParams setFilterConfig(FilterConfig filterConfig) {
        this.filterConfig = filterConfig;
        return this;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(homeDelegate, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ShareParams> CREATOR = new Creator<ShareParams>() {
        @Override
        public ShareParams createFromParcel(Parcel in) {
            return new ShareParams(in);
        }

        @Override
        public ShareParams[] newArray(int size) {
            return new ShareParams[size];
        }
    };
}
