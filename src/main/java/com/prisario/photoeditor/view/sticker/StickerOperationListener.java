package com.prisario.photoeditor.view.sticker;

import android.view.MotionEvent;

/**
 * Hears the StickerView: a sticker became current (selected when none was, focus changed when it
 * replaced another), none is current any more (deselected, also after a delete), a double tap on
 * the current sticker, and a touch that met no sticker.
 */
public interface StickerOperationListener {

    void onStickerSelected(Sticker sticker);

    void onStickerDeselected(Sticker sticker);

    void onStickerDoubleClick(Sticker sticker);

    void onStickerFocusChanged(Sticker sticker);

    void onStickerTouch(MotionEvent e);
}
