package com.prisario.collagemakegrid.app;

import android.app.Application;

import download.UrlConfig;

/**
 * The app process: sets up the download folders before any screen opens.
 */
public class CollageApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        UrlConfig.init(this);
    }
}
