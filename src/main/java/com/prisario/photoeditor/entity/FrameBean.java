package com.prisario.photoeditor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Map;

import download.UrlConfig;

/**
 * The server's frame list (frame.json): the frame types and every frame with its type.
 */
public class FrameBean {

    private List<Type> types;
    private List<Frame> frames;
    /** Language code to (server text to its translation). */
    private Map<String, Map<String, String>> languages;

    public List<Type> getTypes() {
        return types;
    }

    public List<Frame> getFrames() {
        return frames;
    }

    public Map<String, Map<String, String>> getLanguages() {
        return languages;
    }

    public static class Type extends TypeEntity {
    }

    /**
     * One frame: a preview and an archive on the server, unpacked into a folder named after it.
     */
    public static class Frame implements Parcelable {
        private String type;
        private String name;
        private String preview;
        private String url;

        protected Frame(Parcel in) {
            type = in.readString();
            name = in.readString();
            preview = in.readString();
            url = in.readString();
        }

        public String getType() {
            return type;
        }

        public String getPreview() {
            return preview;
        }

        /**
         * Null for a frame that comes with the app (no archive on the server).
         */
        public String getDownloadPath() {
            return url == null ? null : UrlConfig.BASE_URL + url;
        }

        public String getSavePath() {
            return UrlConfig.FRAME_PATH + name + ".zip";
        }

        public String getUnzipPath() {
            return UrlConfig.FRAME_PATH + name;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Frame && name.equals(((Frame) o).name);
        }

        @Override
        public int hashCode() {
            return name.hashCode();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(type);
            dest.writeString(name);
            dest.writeString(preview);
            dest.writeString(url);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Frame> CREATOR = new Creator<Frame>() {
            @Override
            public Frame createFromParcel(Parcel in) {
                return new Frame(in);
            }

            @Override
            public Frame[] newArray(int size) {
                return new Frame[size];
            }
        };
    }
}
