package com.prisario.photoeditor.manager;

import android.graphics.Bitmap;

/**
 * Renders the image a save task writes; called on the save thread.
 */
public interface BitmapProvider {

    Bitmap getBitmap();
}
