package com.prisario.collagemakegrid.app;

import android.app.Application;

import com.prisario.photoeditor.manager.FilterManager;
import com.prisario.photoeditor.manager.save.SaveManager;
import com.prisario.photoeditor.view.collage.template.TemplateHelper;

import download.UrlConfig;
import image.DraftPathUtils;
import sticker.StickerHistory;

/**
 * The app process: sets up the download and draft folders, the template store and the save
 * queue before any screen opens.
 */
public class CollageApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        UrlConfig.init(this);
        DraftPathUtils.init(this);
        TemplateHelper.init(this);
        SaveManager.init(this);
        StickerHistory.init(this);
        FilterManager.getInstance().getConfig().setHomeDelegate(new AppGoHomeDelegate());
    }
}
