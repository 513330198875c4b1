package com.prisario.photoeditor.model.draft;

import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.utils.color.ColorEntity;

/**
 * A text sticker's state, as its TextSticker keeps it and a draft saves it. Alphas, the radius,
 * the stroke width and the shadow angle are on the panels' 0-100 scale; a saved value is the one
 * the panel returns to when its colour is set again. A colour of (0, 0) is "no colour".
 */
public class TextStickerEntity {

    public String text = "";
    public FontEntity font;
    public ColorEntity textColor = new ColorEntity(0, 0xFFFFFFFF);
    public boolean textColorSet;
    public boolean textColorPicked;
    public int textAlpha = 100;
    public int savedTextAlpha = 100;
    public ColorEntity backgroundColor = new ColorEntity(0, 0);
    public boolean backgroundColorPicked;
    public int backgroundAlpha = 100;
    public int savedBackgroundAlpha = 100;
    public int backgroundRadius;
    public int savedBackgroundRadius = 30;
    public ColorEntity strokeColor = new ColorEntity(0, 0);
    public boolean strokeColorPicked;
    public int strokeWidth;
    public int savedStrokeWidth = 20;
    public ColorEntity shadowColor = new ColorEntity(0, 0);
    public boolean shadowColorPicked;
    public int shadowAlpha;
    public int savedShadowAlpha = 60;
    public int shadowAngle;
    public int savedShadowAngle = 12;
    /** Index into ShaderUtils.bubbleIds, -1 for no bubble. */
    public int bubbleIndex = -1;
    public float[] matrixValues;
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
