package com.prisario.photoeditor.view.freestyle;

import android.content.Context;
import android.graphics.Bitmap;

import com.lfj.crop.CropConfig;
import com.prisario.photoeditor.entity.Photo;

import filter.Filter;
import tools.ConfigUtils;
import z6.BitmapFileUtils;

/**
 * One photo of the freestyle collage: the picked photo, the file it is shown from (a crop or
 * mosaic result replaces it), its filter and the decoded bitmap.
 */
public class FreestylePhoto {

    private final Photo photo;
    private String imagePath;
    private CropConfig cropConfig;
    private Filter filter;
    private Bitmap source;
    private Bitmap bitmap;
    private boolean flip;

    public FreestylePhoto(Context context, Photo photo) {
        this.photo = photo;
        this.imagePath = photo.getData();
    }

    public Photo getPhoto() {
        return photo;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setCropConfig(CropConfig cropConfig) {
        this.cropConfig = cropConfig;
    }

    public Filter getFilter() {
        return filter;
    }

    /**
     * The bitmap becomes the file's picture with that filter (null for none).
     */
    public void setFilter(Filter filter) {
        this.filter = filter;
        bitmap = source == null || filter == null ? source : filter.apply(source);
    }

    public boolean isFlip() {
        return flip;
    }

    /**
     * Whether the photo is drawn mirrored left to right.
     */
    public void setFlip(boolean flip) {
        this.flip = flip;
    }

    /**
     * The picture as shown, filter included; null until loadBitmap has run or when the file
     * cannot be read.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Reads the image file, at most the export width on its longer side; blocking.
     */
    public void loadBitmap() {
        source = BitmapFileUtils.decodeFile(imagePath, ConfigUtils.getInstance().getExportWidth());
        setFilter(filter);
    }
}
