package com.prisario.photoeditor.manager.save;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;

import com.prisario.collagemakegrid.R;
import com.prisario.photoeditor.manager.BitmapProvider;

import java.io.File;

import z6.BitmapFileUtils;

/**
 * Saves the provider's bitmap as JPEG, or PNG for the suffix ".png", under a new name in saveDir
 * (by default the app's folder in the device's Pictures) and adds it to the device's media.
 */
public class PhotoSaveTask extends SaveTask {

    private final BitmapProvider bitmapProvider;
    private final String saveDir;
    private final String suffix;

    public PhotoSaveTask(BitmapProvider bitmapProvider, String saveDir, String suffix) {
        this.bitmapProvider = bitmapProvider;
        this.saveDir = saveDir;
        this.suffix = suffix;
    }

    @Override
    protected String save(Context context) {
        File dir = saveDir != null ? new File(saveDir)
                : new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES + File.separator + context.getString(R.string.app_name));
        String name = "IMG_" + System.currentTimeMillis();
        File file = new File(dir, name + suffix);
        for (int i = 1; file.exists(); i++) {
            file = new File(dir, name + "_" + i + suffix);
        }
        boolean png = ".png".equalsIgnoreCase(suffix);
        Bitmap bitmap = bitmapProvider.getBitmap();
        if (bitmap == null || !BitmapFileUtils.saveBitmap(bitmap, file.getPath(), png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, true)) {
            return null;
        }
        MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, new String[]{png ? "image/png" : "image/jpeg"}, null);
        return file.getPath();
    }
}
