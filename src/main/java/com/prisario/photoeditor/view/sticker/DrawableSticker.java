package com.prisario.photoeditor.view.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.prisario.photoeditor.model.draft.DrawableStickerEntity;

/**
 * A picture sticker, drawn at the picture's own size; path is where the picture comes from, so a
 * draft can load it again.
 */
public class DrawableSticker extends Sticker {

    private final Drawable drawable;
    private final String path;

    public DrawableSticker(Drawable drawable, String path) {
        this.drawable = drawable;
        this.path = path;
        drawable.setBounds(0, 0, getWidth(), getHeight());
    }

    @Override
    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    protected void drawContent(Canvas canvas) {
        drawable.draw(canvas);
    }

    public DrawableStickerEntity toEntity() {
        return new DrawableStickerEntity(path, getMatrixValues());
    }

    public void fromEntity(DrawableStickerEntity entity) {
        matrix.setValues(entity.getMatrixValues());
    }
}
