package com.prisario.photoeditor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import download.UrlConfig;

/**
 * A text font. Type 0 comes with the app, 1 is downloaded from the server (url, an archive), 2 is a
 * font file the user picked from storage. The name tells fonts apart.
 */
public class FontEntity implements Parcelable {

    private String name;
    private int type;
    /** The preview: relative to the server for type 1, else a local path. */
    private String thumb;
    private String url;
    private String fontPath;
    private int sort;

    public FontEntity(String name, int type, String thumb, String fontPath) {
        this.name = name;
        this.type = type;
        this.thumb = thumb;
        this.fontPath = fontPath;
    }

    protected FontEntity(Parcel in) {
        name = in.readString();
        type = in.readInt();
        thumb = in.readString();
        url = in.readString();
        fontPath = in.readString();
        sort = in.readInt();
    }

    public boolean isLocalFont() {
        return type == 0;
    }

    public boolean isStorageFont() {
        return type == 2;
    }

    public String getThumbPath() {
        return thumb;
    }

    public String getDownloadPath() {
        return UrlConfig.BASE_URL + url;
    }

    /**
     * Where the archive of a server font is downloaded to.
     */
    public String getSavePath() {
        return UrlConfig.FONT_PATH + name + ".zip";
    }

    public String getUnzipPath() {
        return UrlConfig.FONT_PATH + name;
    }

    /**
     * A server font is font.ttf in the folder its archive is unpacked to.
     */
    public String getFontPath() {
        return type == 1 ? getUnzipPath() + "/font.ttf" : fontPath;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FontEntity && name.equals(((FontEntity) o).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(type);
        dest.writeString(thumb);
        dest.writeString(url);
        dest.writeString(fontPath);
        dest.writeInt(sort);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FontEntity> CREATOR = new Creator<FontEntity>() {
        @Override
        public FontEntity createFromParcel(Parcel in) {
            return new FontEntity(in);
        }

        @Override
        public FontEntity[] newArray(int size) {
            return new FontEntity[size];
        }
    };
}
