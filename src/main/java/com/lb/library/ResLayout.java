/*
 * Holds the dialog_material layout resource id as a static field.
 */
package com.lb.library;

import com.prisario.collagemakegrid.R;

public abstract class ResLayout {
    public static int dialog_material = R.layout.dialog_material;
}
