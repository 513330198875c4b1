package com.lfj.crop;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * How a photo was cropped: the kept part as parts of the original's width and height, handed
 * back with the cropped file (key_crop_config).
 */
public class CropConfig implements Parcelable {

    private final RectF rect;

    public CropConfig(RectF rect) {
        this.rect = rect;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(rect, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CropConfig> CREATOR = new Creator<CropConfig>() {
        @Override
        public CropConfig createFromParcel(Parcel in) {
            return new CropConfig(in.readParcelable(RectF.class.getClassLoader()));
        }

        @Override
        public CropConfig[] newArray(int size) {
            return new CropConfig[size];
        }
    };
}
