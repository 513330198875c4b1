/*
 * Draws the photos into the cells of a Template. onMeasure fits the template's ratio into the
 * offered size, and loadBitmaps decodes on a pool thread and swaps the result in on the main
 * thread. onDraw maps unit cells to pixels, clips each photo to its cell outline and may stroke
 * it. CollageSettings is read at every draw.
 */
package com.prisario.photoeditor.view.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.prisario.photoeditor.view.BackgroundView;
import com.prisario.photoeditor.view.collage.template.Template;

import java.util.ArrayList;
import java.util.List;

import executor.ThreadPool;
import tools.ConfigUtils;
import z6.BitmapFileUtils;

/**
 * The photos, one per cell of the template, with the space, corners and border of
 * CollageSettings. Without a template the photos are stitched: one under another, each as wide
 * as the collage.
 */
public class CollageView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> photoPaths = new ArrayList<>();
    private List<Bitmap> bitmaps = new ArrayList<>();
    /**
     * null until setTemplate or a stitch; onMeasure then uses ratio 1 and onDraw draws nothing.
     */
    private Template template;

    public CollageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setPhotoPaths(List<String> photoPaths) {
        this.photoPaths = photoPaths;
    }

    public Template getTemplate() {
        return template;
    }

    public void setTemplate(Template template) {
        this.template = template;
        requestLayout();
    }

    /**
     * Lays the photos out again; with reload they are first read from their files (off the main
     * thread), at most the export width each.
     */
    public void loadBitmaps(boolean reload) {
        if (template == null) {
            // The stitch sets the template, so later calls keep that stitch until another template
            // is set.
            stitch();
        }
        invalidate();
        if (!reload) {
            return;
        }
        // Copied so a later setPhotoPaths cannot change the list while the pool thread walks it.
        final List<String> paths = new ArrayList<>(photoPaths);
        ThreadPool.getExecutor().execute(() -> {
            final List<Bitmap> list = new ArrayList<>();
            for (String path : paths) {
                list.add(BitmapFileUtils.decodeFile(path, ConfigUtils.getInstance().getExportWidth()));
            }
            post(() -> {
                // The whole list is replaced on the main thread, so onDraw never sees a
                // half-filled list; null entries are skipped when drawing.
                bitmaps = list;
                invalidate();
            });
        });
    }

    public void updateLayout() {
        // Only a redraw is needed, because onDraw reads CollageSettings each time.
        invalidate();
    }

    /**
     * A template of the photos one under another, each cell as high as its photo at full width.
     */
    private void stitch() {
        float[] heights = new float[photoPaths.size()];
        float total = 0;
        for (int i = 0; i < heights.length; i++) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(photoPaths.get(i), options);
            // Each photo's height over width comes from its header alone, without decoding pixels.
            heights[i] = (float) options.outHeight / options.outWidth;
            total += heights[i];
        }
        float[][] cells = new float[heights.length][];
        float top = 0;
        for (int i = 0; i < heights.length; i++) {
            cells[i] = new float[]{0, top / total, 1, (top + heights[i]) / total};
            top += heights[i];
        }
        // Photos of 1000 by 500 and 1000 by 1500 give 0.5 and 1.5, cells 0..0.25 and 0.25..1, and
        // ratio 0.5, so at width W the first cell is 0.5W high, matching its photo.
        setTemplate(new Template("stitch", cells, 1 / total));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        float ratio = template == null ? 1 : template.getRatio();
        if (width > height * ratio) {
            width = Math.round(height * ratio);
        } else {
            height = Math.round(width / ratio);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (template == null) {
            return;
        }
        float width = getWidth();
        float height = getHeight();
        // Space is per mille of the width: 20 at width 1000 is 20 pixels.
        float space = CollageSettings.space * width / 1000f;
        List<RectF> cells = template.getCells();
        for (int i = 0; i < cells.size() && i < bitmaps.size(); i++) {
            RectF cell = cells.get(i);
            RectF rect = new RectF(space / 2 + cell.left * (width - space), space / 2 + cell.top * (height - space),
                    space / 2 + cell.right * (width - space), space / 2 + cell.bottom * (height - space));
            // Cells are laid into the area shrunk by one space and shifted by half, then inset by
            // half on each side, so both the outer margin and the gap between touching cells come
            // to one space.
            rect.inset(space / 2, space / 2);
            Path path;
            if (template.getShapePath() != null) {
                path = template.createCellPath(rect);
            } else {
                // Corner is a percentage of half the shorter side; 100 rounds the short sides
                // fully.
                float radius = CollageSettings.corner * Math.min(rect.width(), rect.height()) / 200f;
                path = new Path();
                path.addRoundRect(rect, radius, radius, Path.Direction.CW);
            }
            Bitmap bitmap = bitmaps.get(i);
            if (bitmap != null) {
                canvas.save();
                canvas.clipPath(path);
                canvas.drawBitmap(bitmap, BackgroundView.centerCrop(bitmap, rect.width(), rect.height()), rect, paint);
                canvas.restore();
            }
            if (CollageSettings.borderEnabled && template.hasBorderOption()) {
                borderPaint.setColor(CollageSettings.borderColor);
                // Stroke width is per mille of the width like the space; the stroke is centred on
                // the outline, so half of it lies over the photo.
                borderPaint.setStrokeWidth(CollageSettings.borderProgress * width / 1000f);
                canvas.drawPath(path, borderPaint);
            }
        }
    }
}
