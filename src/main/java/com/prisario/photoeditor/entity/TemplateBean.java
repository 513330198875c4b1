/*
 * Holds the parsed template list. Each Template turns its server-relative url into a full download
 * address, and its name into a zip path and an unpack folder under TEMPLATE_PATH. So a template
 * named X is saved as X.zip and unpacked into folder X. Templates travel between screens as
 * Parcelables that carry all six fields.
 */
package com.prisario.photoeditor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Map;

import download.UrlConfig;

/**
 * The server's poster templates (template.json): the template types and every template with its
 * type.
 */
public class TemplateBean {

    private List<Type> types;
    private List<Template> templates;
    /** Language code to (server text to its translation). */
    private Map<String, Map<String, String>> languages;

    public List<Type> getTypes() {
        return types;
    }

    public List<Template> getTemplates() {
        return templates;
    }

    public Map<String, Map<String, String>> getLanguages() {
        return languages;
    }

    public static class Type extends TypeEntity {
    }

    /**
     * One template: a preview and an archive on the server. The archive holds template.png, the
     * poster with transparent photo cells, and template.json, the cells' rectangles in its pixels.
     */
    public static class Template implements Parcelable {
        private String type;
        private String name;
        private int width;
        private int height;
        private String preview;
        private String url;

        /**
         * Reads strings and ints in exactly the order writeToParcel writes them; reordering either
         * side shifts every later value.
         */
        protected Template(Parcel in) {
            type = in.readString();
            name = in.readString();
            width = in.readInt();
            height = in.readInt();
            preview = in.readString();
            url = in.readString();
        }

        public String getType() {
            return type;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public String getPreview() {
            return preview;
        }

        /**
         * Joins BASE_URL and url by plain concatenation, adding no separator, so url must already
         * fit onto BASE_URL as it stands.
         */
        public String getDownloadPath() {
            return UrlConfig.BASE_URL + url;
        }

        /**
         * The zip path and unpack folder both derive from name alone, so two templates with the
         * same name share one archive and one folder.
         */
        public String getSavePath() {
            return UrlConfig.TEMPLATE_PATH + name + ".zip";
        }

        public String getUnzipPath() {
            return UrlConfig.TEMPLATE_PATH + name;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(type);
            dest.writeString(name);
            dest.writeInt(width);
            dest.writeInt(height);
            dest.writeString(preview);
            dest.writeString(url);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android uses this to rebuild a Template, or a sized array of them, when one arrives in a
         * parcel.
         */
        public static final Creator<Template> CREATOR = new Creator<Template>() {
            @Override
            public Template createFromParcel(Parcel in) {
                return new Template(in);
            }

            @Override
            public Template[] newArray(int size) {
                return new Template[size];
            }
        };
    }
}
