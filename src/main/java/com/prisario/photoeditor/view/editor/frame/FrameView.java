/*
 * Draws a photo scaled to fit the view whole and centred, with the chosen frame's picture
 * stretched over exactly the photo's area rather than the whole view. onDraw and createBitmap both
 * go through drawPhoto, so the frame covers the photo the same way on screen and in an export;
 * only the target size differs. The frame bitmap is decoded when setFrame is called, on the
 * caller's thread.
 */
package com.prisario.photoeditor.view.editor.frame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.prisario.photoeditor.entity.FrameBean;

import java.io.File;

/**
 * A photo fitted whole into the view with the chosen frame's picture (frame.png of its unpacked
 * archive) stretched over it; no frame shows the photo alone.
 */
public class FrameView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Bitmap bitmap;
    private FrameBean.Frame frame;
    private Bitmap frameBitmap;

    public FrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setFrame(FrameBean.Frame frame) {
        this.frame = frame;
        // BitmapFactory.decodeFile gives null for a missing or unreadable file, and a null
        // frameBitmap draws the photo alone.
        frameBitmap = frame == null ? null : BitmapFactory.decodeFile(new File(frame.getUnzipPath(), "frame.png").getPath());
        invalidate();
    }

    public FrameBean.Frame getFrame() {
        return frame;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        // Example: a 2000x1000 photo in a 1000x800 view gives scale min(0.5, 0.8) = 0.5, a
        // 1000x500 picture with left 0 and top 150.
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float left = (getWidth() - bitmap.getWidth() * scale) / 2;
        float top = (getHeight() - bitmap.getHeight() * scale) / 2;
        canvas.translate(left, top);
        drawPhoto(canvas, bitmap.getWidth() * scale, bitmap.getHeight() * scale);
    }

    /**
     * The photo with its frame at width pixels wide (the photo's aspect), e.g. for an export.
     */
    public Bitmap createBitmap(int width) {
        // An image must be set first. Example: a 4000x3000 photo at width 1080 gives height 810;
        // Math.max keeps a very wide photo from giving 0.
        int height = Math.max(1, Math.round((float) width * bitmap.getHeight() / bitmap.getWidth()));
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawPhoto(new Canvas(result), width, height);
        return result;
    }

    private void drawPhoto(Canvas canvas, float width, float height) {
        RectF rect = new RectF(0, 0, width, height);
        canvas.drawBitmap(bitmap, null, rect, paint);
        if (frameBitmap != null) {
            canvas.drawBitmap(frameBitmap, null, rect, paint);
        }
    }
}
