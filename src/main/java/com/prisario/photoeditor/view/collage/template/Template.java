package com.prisario.photoeditor.view.collage.template;

import android.graphics.Path;
import android.graphics.RectF;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One collage layout of assets/collage/templates.json: a named set of cells, one per photo, in unit
 * coordinates of a square canvas. A shape template ("heart" or "oval") cuts every cell to that shape.
 */
public class Template implements Serializable {

    private String name;
    private String shape;
    /** Each cell as {left, top, right, bottom}, from 0 to 1. */
    private float[][] cells;
    /** Width over height of the canvas; 0 (the data file's) is square. */
    private float ratio;

    /**
     * A template made in code (the stitch), in unit coordinates of a canvas of that ratio.
     */
    public Template(String name, float[][] cells, float ratio) {
        this.name = name;
        this.cells = cells;
        this.ratio = ratio;
    }

    public float getRatio() {
        return ratio > 0 ? ratio : 1;
    }

    /**
     * The thumbnail inside the app's assets (DraftPathUtils.PATH_PREFIX makes it loadable).
     */
    public String getThumbPath() {
        return "collage/thumb/" + name + ".png";
    }

    /**
     * The shape badge shown over the thumbnail inside the assets, or null for plain rectangles.
     */
    public String getShapePath() {
        return shape == null ? null : "collage/shape/" + shape + ".png";
    }

    /**
     * Only shaped cells get the border (an outline of the shape).
     */
    public boolean hasBorderOption() {
        return shape != null;
    }

    /**
     * The number of photos the template lays out.
     */
    public int getAmount() {
        return cells.length;
    }

    /**
     * The cells in photo order, in unit coordinates.
     */
    public List<RectF> getCells() {
        List<RectF> list = new ArrayList<>();
        for (float[] cell : cells) {
            list.add(new RectF(cell[0], cell[1], cell[2], cell[3]));
        }
        return list;
    }

    /**
     * The outline of a cell laid out at rect: the rect itself, or the template's shape inside it.
     */
    public Path createCellPath(RectF rect) {
        Path path = new Path();
        if ("oval".equals(shape)) {
            path.addOval(rect, Path.Direction.CW);
        } else if ("heart".equals(shape)) {
            float cx = rect.centerX();
            float w = rect.width();
            float h = rect.height();
            float top = rect.top + h * 0.3f;
            path.moveTo(cx, top);
            path.cubicTo(cx, rect.top, rect.left, rect.top, rect.left, top);
            path.cubicTo(rect.left, rect.top + h * 0.6f, cx - w * 0.1f, rect.top + h * 0.8f, cx, rect.bottom);
            path.cubicTo(cx + w * 0.1f, rect.top + h * 0.8f, rect.right, rect.top + h * 0.6f, rect.right, top);
            path.cubicTo(rect.right, rect.top, cx, rect.top, cx, top);
            path.close();
        } else {
            path.addRect(rect, Path.Direction.CW);
        }
        return path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Template && name.equals(((Template) o).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
