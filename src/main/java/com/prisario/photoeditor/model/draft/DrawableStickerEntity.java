package com.prisario.photoeditor.model.draft;

/**
 * A picture sticker in a draft: the picture's path, its matrix (9 values) and its place in the
 * sticker stack.
 */
public class DrawableStickerEntity {

    private String drawablePath;
    private float[] matrixValues;
    private int position;

    public DrawableStickerEntity(String drawablePath, float[] matrixValues) {
        this.drawablePath = drawablePath;
        this.matrixValues = matrixValues;
    }

    public String getDrawablePath() {
        return drawablePath;
    }

    public float[] getMatrixValues() {
        return matrixValues;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
