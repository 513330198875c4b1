package com.prisario.photoeditor.view.freestyle;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The collage itself: background, photos, guide lines, stickers and the drawing layer, one over
 * another, sized by the ratio.
 */
public class FreestyleParentView extends FrameLayout {

    public FreestyleParentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
