package com.prisario.photoeditor.view.freestyle;

import android.content.Context;
import android.util.AttributeSet;

import com.prisario.photoeditor.view.BackgroundView;

/**
 * The freestyle collage's background, set by the background pages.
 */
public class FreestyleBgView extends BackgroundView {

    public FreestyleBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
