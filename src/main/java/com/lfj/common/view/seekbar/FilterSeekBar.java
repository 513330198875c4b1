package com.lfj.common.view.seekbar;

import android.content.Context;
import android.util.AttributeSet;

/** The slider of a filter's strength; see SeekBar. */
public class FilterSeekBar extends SeekBar {

    public FilterSeekBar(Context context) {
        super(context);
    }

    public FilterSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
