/*
 * Each check needs a colour other than NO_COLOR and an amount above zero: alpha for text,
 * background and shadow, stroke width for the stroke; the text colour also needs isTextColorSet.
 * TextSticker.drawContent uses the stroke and shadow checks to decide its passes.
 */
package com.prisario.photoeditor.view.sticker;

import com.prisario.photoeditor.utils.color.ColorEntity;

/**
 * Which effects a text sticker shows; the colour page marks its tabs with them.
 */
public class TextStickerState {

    private static final ColorEntity NO_COLOR = new ColorEntity(0, 0);

    public static boolean hasTextColor(TextSticker sticker) {
        return sticker.isTextColorSet() && !sticker.getTextColor().equals(NO_COLOR) && sticker.getTextAlpha() > 0;
    }

    public static boolean hasBackgroundColor(TextSticker sticker) {
        return !sticker.getBackgroundColor().equals(NO_COLOR) && sticker.getBackgroundAlpha() > 0;
    }

    public static boolean hasStrokeColor(TextSticker sticker) {
        return !sticker.getStrokeColor().equals(NO_COLOR) && sticker.getStrokeWidth() > 0;
    }

    public static boolean hasShadowColor(TextSticker sticker) {
        return !sticker.getShadowColor().equals(NO_COLOR) && sticker.getShadowAlpha() > 0;
    }
}
