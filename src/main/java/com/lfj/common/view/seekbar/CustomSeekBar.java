/*
 * Adds no behaviour of its own: both constructors pass straight to SeekBar, so it draws and tracks
 * touches just as SeekBar does.
 */
package com.lfj.common.view.seekbar;

import android.content.Context;
import android.util.AttributeSet;

/** A plain slider; see SeekBar. */
public class CustomSeekBar extends SeekBar {

    public CustomSeekBar(Context context) {
        super(context);
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
