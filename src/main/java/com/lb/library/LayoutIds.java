/*
 * Holds the web_layout layout resource id as a static field.
 */
package com.lb.library;

import com.prisario.collagemakegrid.R;

public abstract class LayoutIds {
    public static int webLayout = R.layout.web_layout;
}
