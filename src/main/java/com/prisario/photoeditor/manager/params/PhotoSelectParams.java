package com.prisario.photoeditor.manager.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.view.collage.template.Template;

/**
 * What the photo picker asks for. Mode: 0 edit, 1 collage, 2 freestyle, 3 stitch, 4 multi-fit, 5 poster,
 * -1 the editor (one photo) or the collage (more) with a resource from the home screen or the shop.
 * The frame, font, resource group or category goes on to the editor with the chosen photos.
 */
public class PhotoSelectParams implements Parcelable {

    private int mode;
    private int maxCount = 1;
    private int spanCount = 4;
    private boolean enableCamera = true;
    private String category;
    private int resourceType;
    private String resourceGroup;
    private FrameBean.Frame frame;
    private FontEntity font;
    private Template template;

    public PhotoSelectParams() {
    }

    protected PhotoSelectParams(Parcel in) {
        mode = in.readInt();
        maxCount = in.readInt();
        spanCount = in.readInt();
        enableCamera = in.readInt() == 1;
        category = in.readString();
        resourceType = in.readInt();
        resourceGroup = in.readString();
        frame = in.readParcelable(FrameBean.Frame.class.getClassLoader());
        font = in.readParcelable(FontEntity.class.getClassLoader());
        template = (Template) in.readSerializable();
    }

    public PhotoSelectParams setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public int getMode() {
        return mode;
    }

    /**
     * The most photos that can be chosen (1 unless set).
     */
    public PhotoSelectParams setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public int getMaxCount() {
        return maxCount;
    }

    /**
     * Columns of the photo grid (4 unless set).
     */
    public PhotoSelectParams setSpanCount(int spanCount) {
        this.spanCount = spanCount;
        return this;
    }

    public int getSpanCount() {
        return spanCount;
    }

    /**
     * Whether the grid starts with a camera cell (on unless set).
     */
    public PhotoSelectParams setEnableCamera(boolean enableCamera) {
        this.enableCamera = enableCamera;
        return this;
    }

    public boolean isEnableCamera() {
        return enableCamera;
    }

    public PhotoSelectParams setCategory(String category) {
        this.category = category;
        return this;
    }

    public String getCategory() {
        return category;
    }

    public PhotoSelectParams setResourceType(int resourceType) {
        this.resourceType = resourceType;
        return this;
    }

    public int getResourceType() {
        return resourceType;
    }

    public PhotoSelectParams setResourceGroup(String resourceGroup) {
        this.resourceGroup = resourceGroup;
        return this;
    }

    public String getResourceGroup() {
        return resourceGroup;
    }

    public PhotoSelectParams setFrame(FrameBean.Frame frame) {
        this.frame = frame;
        return this;
    }

    public FrameBean.Frame getFrame() {
        return frame;
    }

    public PhotoSelectParams setFont(FontEntity font) {
        this.font = font;
        return this;
    }

    public FontEntity getFont() {
        return font;
    }

    /**
     * A collage layout chosen before the photos: the collage opens with it.
     */
    public PhotoSelectParams setTemplate(Template template) {
        this.template = template;
        return this;
    }

    public Template getTemplate() {
        return template;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mode);
        dest.writeInt(maxCount);
        dest.writeInt(spanCount);
        dest.writeInt(enableCamera ? 1 : 0);
        dest.writeString(category);
        dest.writeInt(resourceType);
        dest.writeString(resourceGroup);
        dest.writeParcelable(frame, flags);
        dest.writeParcelable(font, flags);
        dest.writeSerializable(template);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PhotoSelectParams> CREATOR = new Creator<PhotoSelectParams>() {
        @Override
        public PhotoSelectParams createFromParcel(Parcel in) {
            return new PhotoSelectParams(in);
        }

        @Override
        public PhotoSelectParams[] newArray(int size) {
            return new PhotoSelectParams[size];
        }
    };
}
