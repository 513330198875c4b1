/*
 * Holds one parsed server list. Only one of stickers or backgrounds belongs to a given file. Each
 * GroupBean is passed between screens as a Parcelable that keeps its five string fields and its
 * picture urls. It does not keep localStickerGroup.
 */
package com.prisario.photoeditor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The server's sticker groups (sticker.json, in stickers) or background groups (background.json,
 * in backgrounds), with their types.
 */
public class ResourceBean {

    private List<Type> types;
    private List<GroupBean> stickers;
    private List<GroupBean> backgrounds;
    /** Language code to (server text to its translation). */
    private Map<String, Map<String, String>> languages;

    public List<Type> getTypes() {
        return types;
    }

    public List<GroupBean> getStickers() {
        return stickers;
    }

    public List<GroupBean> getBackgrounds() {
        return backgrounds;
    }

    public Map<String, Map<String, String>> getLanguages() {
        return languages;
    }

    public static class Type extends TypeEntity {
    }

    /**
     * One group: its icon (group_bg_url), its shop previews and its pictures (dataList), all
     * relative to the server. The group name tells groups apart and keys their download.
     */
    public static class GroupBean implements Parcelable {
        private String type;
        private String group_name;
        private String group_bg_url;
        private String preview_bg_url;
        private String preview_d_bg_url;
        private List<DataListBean> dataList;
        /** Set for a group shipped with the app, which has no server fields. */
        private LocalStickerGroup localStickerGroup;

        /**
         * Leaves every field null. A group built this way has only what its setters give it, such
         * as a name and a localStickerGroup.
         */
        public GroupBean() {
        }

        /**
         * Reads the fields in the same order writeToParcel writes them, since a parcel is read by
         * position.
         */
        protected GroupBean(Parcel in) {
            type = in.readString();
            group_name = in.readString();
            group_bg_url = in.readString();
            preview_bg_url = in.readString();
            preview_d_bg_url = in.readString();
            // Each DataListBean is rebuilt from its url alone. The writer always writes a list, so
            // a group read back always has a dataList, empty when none were written.
            dataList = new ArrayList<>();
            for (String url : in.createStringArrayList()) {
                DataListBean data = new DataListBean();
                data.url = url;
                dataList.add(data);
            }
        }

        public String getType() {
            return type;
        }

        public String getGroup_name() {
            return group_name;
        }

        /**
         * Since equality of groups rests on this name, changing it changes which group this one
         * counts as.
         */
        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public LocalStickerGroup getLocalStickerGroup() {
            return localStickerGroup;
        }

        public void setLocalStickerGroup(LocalStickerGroup localStickerGroup) {
            this.localStickerGroup = localStickerGroup;
        }

        public String getGroup_bg_url() {
            return group_bg_url;
        }

        public String getPreview_bg_url() {
            return preview_bg_url;
        }

        /**
         * Null when the group has no second preview.
         */
        public String getPreview_d_bg_url() {
            return preview_d_bg_url;
        }

        public List<DataListBean> getDataList() {
            return dataList;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(type);
            dest.writeString(group_name);
            dest.writeString(group_bg_url);
            dest.writeString(preview_bg_url);
            dest.writeString(preview_d_bg_url);
            // Only each picture's url is kept, flattened to a string list, and localStickerGroup
            // is not written. So a group read back from a parcel has localStickerGroup null even
            // if the sent one had it set.
            List<String> urls = new ArrayList<>();
            for (DataListBean data : dataList) {
                urls.add(data.url);
            }
            dest.writeStringList(urls);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<GroupBean> CREATOR = new Creator<GroupBean>() {
            @Override
            public GroupBean createFromParcel(Parcel in) {
                return new GroupBean(in);
            }

            @Override
            public GroupBean[] newArray(int size) {
                return new GroupBean[size];
            }
        };

        /**
         * Has no setter; the enclosing GroupBean reads and sets url directly when parcelling,
         * which Java allows for a nested class's private field.
         */
        public static class DataListBean {
            private String url;

            public String getUrl() {
                return url;
            }
        }
    }
}
