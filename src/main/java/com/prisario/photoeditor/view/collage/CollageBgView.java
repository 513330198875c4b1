package com.prisario.photoeditor.view.collage;

import android.content.Context;
import android.util.AttributeSet;

import com.prisario.photoeditor.view.BackgroundView;

/**
 * The collage's background, set by the background pages.
 */
public class CollageBgView extends BackgroundView {

    public CollageBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
