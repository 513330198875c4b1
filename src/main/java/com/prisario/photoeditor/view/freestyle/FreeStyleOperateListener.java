package com.prisario.photoeditor.view.freestyle;

/**
 * Taps and long presses on FreeStyleView.
 */
public interface FreeStyleOperateListener {

    /**
     * A tap on the photo that is already the current one.
     */
    void onFilterClick();

    /**
     * A card was moved, scaled or turned by touch, or the cards were shuffled.
     */
    void onLayoutClick();

    /**
     * A tap beside every card; the current photo is cleared.
     */
    void onBlankClick();

    /**
     * A tap on a card, which becomes the current one.
     */
    void onPhotoClick(FreestyleLayout layout);

    /**
     * A long press on a card, which becomes the current one.
     */
    void onPhotoLongClick(FreestyleLayout layout);
}
