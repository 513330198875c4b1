/*
 * Holds the CustomEditText styleable: the attribute array, and the index within it of each
 * underline attribute for height, colour, auto colour and auto bottom padding.
 */
package com.lb.library;

import com.prisario.collagemakegrid.R;

public abstract class ResStyleable {
    public static int[] CustomEditText = R.styleable.CustomEditText;
    public static int CustomEditText_underlineHeight = R.styleable.CustomEditText_underlineHeight;
    public static int CustomEditText_underlineColor = R.styleable.CustomEditText_underlineColor;
    public static int CustomEditText_underlineAutoColor = R.styleable.CustomEditText_underlineAutoColor;
    public static int CustomEditText_underlineAutoPaddingBottom = R.styleable.CustomEditText_underlineAutoPaddingBottom;
}
