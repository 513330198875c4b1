package com.prisario.photoeditor.view.collage;

import android.graphics.Color;

/**
 * How the collage is drawn, set by its menus and read by CollageView (progress values 0..100).
 */
public class CollageSettings {
    /** The gap between the photos and around them. */
    public static int space = 20;
    /** The corner radius of plain cells. */
    public static int corner;
    /** The outline of shaped cells (see Template.hasBorderOption). */
    public static boolean borderEnabled;
    public static int borderProgress = 30;
    public static int borderColor = Color.WHITE;
}
