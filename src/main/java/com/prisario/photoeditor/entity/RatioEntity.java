/*
 * Builds one ratio from the same index into two resource arrays, the names and the icons, so both
 * arrays must have the same length and order. The constructor splits the name at the colon into
 * numeric width and height, so "16:9" gives width 16 and height 9.
 */
package com.prisario.photoeditor.entity;

import android.content.Context;
import android.content.res.TypedArray;

import com.prisario.collagemakegrid.R;

/**
 * A canvas aspect ratio; the list is the arrays ratio_names ("width:height") and ratio_icons.
 */
public class RatioEntity {

    private final int position;
    private final String ratioName;
    private final int drawableId;
    private final float width;
    private final float height;

    private RatioEntity(int position, String ratioName, int drawableId) {
        this.position = position;
        this.ratioName = ratioName;
        this.drawableId = drawableId;
        // A name with no colon throws ArrayIndexOutOfBoundsException below, and a side that is not
        // a number throws NumberFormatException.
        String[] sides = ratioName.split(":");
        this.width = Float.parseFloat(sides[0]);
        this.height = Float.parseFloat(sides[1]);
    }

    public static RatioEntity getRatioEntity(Context context, int position) {
        String name = context.getResources().getStringArray(R.array.ratio_names)[position];
        TypedArray icons = context.getResources().obtainTypedArray(R.array.ratio_icons);
        // Gives 0 when the entry at this position is not a resource.
        int drawableId = icons.getResourceId(position, 0);
        // The TypedArray must be recycled once read; the id has already been copied out.
        icons.recycle();
        return new RatioEntity(position, name, drawableId);
    }

    public int getPosition() {
        return position;
    }

    public String getRatioName() {
        return ratioName;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
