/*
 * Holds the whole state of a freestyle draft as plain fields with accessors and no logic, so the
 * object can be written to and read back from the draft's config as it stands. Photos are stored
 * by path in freestylePhotoEntities, and each card in freestyleLayoutEntities points at one of
 * them by photoIndex. The two lists must therefore stay in step: removing or reordering a photo
 * moves the indexes the cards depend on.
 */
package com.prisario.photoeditor.model.draft;

import com.prisario.photoeditor.view.collage.template.Template;

import java.util.List;

/**
 * A freestyle draft's config (JSON): the collage's size and ratio, template, border, background,
 * drawing, photos, cards and stickers. Paths are relative to the draft folder.
 */
public class DraftFreestyleEntity {

    /**
     * The view's width, height and ratioPosition are stored as given; all three are 0 in a config
     * where they were never set.
     */
    private int viewWidth;
    private int viewHeight;
    private int ratioPosition;
    private Template template;
    private int borderColor;
    private boolean pickerBorderColor;
    private int borderRatio;
    /** 0 colour, 1 gradient, 2 matte (shader), 3 picture. */
    private int bgType;
    /**
     * By their names, bgColor, gradientDrawableIndex, shaderDrawableIndex and bgImagePath match
     * bgType 0, 1, 2 and 3. A new entity has bgType 0 because an int field starts at 0.
     */
    private int bgColor;
    private boolean pickerBgColor;
    private int gradientDrawableIndex;
    private int shaderDrawableIndex;
    /**
     * These paths are relative to the draft folder, so they still hold if the whole folder is
     * moved; each is null until set.
     */
    private String bgImagePath;
    private String drawImagePath;
    private String thumbPath;
    /**
     * Each list is null until its setter runs, not empty, so code reading a config that has no
     * cards or stickers must allow for null.
     */
    private List<FreestylePhotoEntity> freestylePhotoEntities;
    private List<FreestyleLayoutEntity> freestyleLayoutEntities;
    private List<DrawableStickerEntity> drawableStickerEntities;
    private List<TextStickerEntity> textStickerEntities;

    /**
     * A photo's file.
     */
    public static class FreestylePhotoEntity {
        /**
         * A path relative to the draft folder; cards select this entry by its position in
         * freestylePhotoEntities.
         */
        private String imagePath;

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }
    }

    /**
     * A card (FreeStyleView): its photo's index, place in unit coordinates, turn and mirroring.
     */
    public static class FreestyleLayoutEntity {
        /**
         * An index into freestylePhotoEntities: photoIndex 2 is the third photo in that list.
         */
        public int photoIndex;
        /**
         * Public fields with no accessors, read and written directly; every number starts at 0 and
         * mirror starts as false.
         */
        public float centerX;
        public float centerY;
        public float width;
        public float rotation;
        public boolean mirror;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public void setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    public int getRatioPosition() {
        return ratioPosition;
    }

    public void setRatioPosition(int ratioPosition) {
        this.ratioPosition = ratioPosition;
    }

    public Template getTemplate() {
        return template;
    }

    public void setTemplate(Template template) {
        this.template = template;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public boolean isPickerBorderColor() {
        return pickerBorderColor;
    }

    public void setPickerBorderColor(boolean pickerBorderColor) {
        this.pickerBorderColor = pickerBorderColor;
    }

    public int getBorderRatio() {
        return borderRatio;
    }

    public void setBorderRatio(int borderRatio) {
        this.borderRatio = borderRatio;
    }

    public int getBgType() {
        return bgType;
    }

    public void setBgType(int bgType) {
        this.bgType = bgType;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public boolean isPickerBgColor() {
        return pickerBgColor;
    }

    public void setPickerBgColor(boolean pickerBgColor) {
        this.pickerBgColor = pickerBgColor;
    }

    public int getGradientDrawableIndex() {
        return gradientDrawableIndex;
    }

    public void setGradientDrawableIndex(int gradientDrawableIndex) {
        this.gradientDrawableIndex = gradientDrawableIndex;
    }

    public int getShaderDrawableIndex() {
        return shaderDrawableIndex;
    }

    public void setShaderDrawableIndex(int shaderDrawableIndex) {
        this.shaderDrawableIndex = shaderDrawableIndex;
    }

    public String getBgImagePath() {
        return bgImagePath;
    }

    public void setBgImagePath(String bgImagePath) {
        this.bgImagePath = bgImagePath;
    }

    public String getDrawImagePath() {
        return drawImagePath;
    }

    public void setDrawImagePath(String drawImagePath) {
        this.drawImagePath = drawImagePath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it change this config.
     */
    public List<FreestylePhotoEntity> getFreestylePhotoEntities() {
        return freestylePhotoEntities;
    }

    public void setFreestylePhotoEntities(List<FreestylePhotoEntity> freestylePhotoEntities) {
        this.freestylePhotoEntities = freestylePhotoEntities;
    }

    public List<FreestyleLayoutEntity> getFreestyleLayoutEntities() {
        return freestyleLayoutEntities;
    }

    public void setFreestyleLayoutEntities(List<FreestyleLayoutEntity> freestyleLayoutEntities) {
        this.freestyleLayoutEntities = freestyleLayoutEntities;
    }

    public List<DrawableStickerEntity> getDrawableStickerEntities() {
        return drawableStickerEntities;
    }

    public void setDrawableStickerEntities(List<DrawableStickerEntity> drawableStickerEntities) {
        this.drawableStickerEntities = drawableStickerEntities;
    }

    public List<TextStickerEntity> getTextStickerEntities() {
        return textStickerEntities;
    }

    public void setTextStickerEntities(List<TextStickerEntity> textStickerEntities) {
        this.textStickerEntities = textStickerEntities;
    }
}
