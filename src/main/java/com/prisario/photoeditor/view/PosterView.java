/*
 * Draws a poster in the template's own pixel space. setPoster reads the template's layout, its
 * overlay image and the photos. onMeasure sizes the view to the template's width:height. onDraw
 * scales the canvas so each photo is centre-cropped into its cell before the overlay covers the
 * whole area, and children are drawn afterwards, over it.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lb.library.IoUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import tools.ConfigUtils;
import z6.BitmapFileUtils;
import z6.JsonUtils;

/**
 * A poster: the chosen photos, each filling its cell of the template (centre-cropped), under the
 * template's image, at the template's width:height. Its children (the stickers) lie over it.
 */
public class PosterView extends FrameLayout {

    /**
     * An unzipped template's template.json: its size and its photo cells, in the pixels of its
     * template.png.
     */
    public static class PosterLayout {
        /**
         * Filled from template.json by JsonUtils by field name; width and height set the aspect
         * ratio used by onMeasure and the scale used by onDraw.
         */
        int width;
        int height;
        List<Rect> cells;

        public static PosterLayout read(String dir) {
            try {
                return JsonUtils.fromJson(IoUtil.readString(new FileInputStream(new File(dir, "template.json"))), PosterLayout.class);
            } catch (IOException e) {
                // A missing or unreadable template.json surfaces as an unchecked
                // IllegalStateException instead of the checked IOException.
                throw new IllegalStateException(e);
            }
        }

        public int getCellCount() {
            return cells.size();
        }
    }

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final List<Bitmap> photos = new ArrayList<>();
    private PosterLayout layout;
    private Bitmap templateBitmap;

    public PosterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout skips its own drawing by default, so without this onDraw would never run.
        setWillNotDraw(false);
    }

    /**
     * The template unzipped in dir, with the photos in its cells in order.
     */
    public void setPoster(String dir, List<String> photoPaths) {
        layout = PosterLayout.read(dir);
        templateBitmap = BitmapFactory.decodeFile(new File(dir, "template.png").getPath());
        for (String path : photoPaths) {
            photos.add(BitmapFileUtils.decodeFile(path, ConfigUtils.getInstance().getExportWidth()));
        }
        // The template's size decides the measured size, so layout must run again.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (layout != null) {
            // Keeps the largest box of the template's width:height inside the offered size, with
            // long products so the comparison cannot overflow; with 1080 by 1920 offered and a
            // 1000 by 1500 template, 1,620,000 is not above 1,920,000, so height becomes 1620.
            if ((long) width * layout.height > (long) height * layout.width) {
                width = height * layout.width / layout.height;
            } else {
                height = width * layout.height / layout.width;
            }
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (layout == null) {
            return;
        }
        canvas.save();
        // From here on coordinates are template pixels, matching the cells and the overlay.
        canvas.scale((float) getWidth() / layout.width, (float) getHeight() / layout.height);
        for (int i = 0; i < Math.min(photos.size(), layout.cells.size()); i++) {
            Bitmap photo = photos.get(i);
            Rect cell = layout.cells.get(i);
            if (photo == null) {
                continue;
            }
            // the middle of the photo at the cell's width:height
            float scale = Math.max((float) cell.width() / photo.getWidth(), (float) cell.height() / photo.getHeight());
            // A 1200 by 600 photo in a 300 by 200 cell gives scale max(0.25, 0.333) = 0.333, a 900
            // by 600 source, left 150 and top 0.
            int width = Math.round(cell.width() / scale);
            int height = Math.round(cell.height() / scale);
            int left = (photo.getWidth() - width) / 2;
            int top = (photo.getHeight() - height) / 2;
            canvas.drawBitmap(photo, new Rect(left, top, left + width, top + height), cell, paint);
        }
        if (templateBitmap != null) {
            canvas.drawBitmap(templateBitmap, null, new Rect(0, 0, layout.width, layout.height), paint);
        }
        canvas.restore();
    }
}
