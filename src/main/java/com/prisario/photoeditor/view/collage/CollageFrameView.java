package com.prisario.photoeditor.view.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.prisario.collagemakegrid.R;
import com.prisario.photoeditor.entity.FrameBean;

/**
 * Holds the collage over its background, sized by the collage, and draws the chosen frame's
 * image (frame.png of the unzipped frame) over them.
 */
public class CollageFrameView extends FrameLayout {

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private FrameBean.Frame frame;
    private Bitmap frameBitmap;

    public CollageFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrameBean.Frame getFrame() {
        return frame;
    }

    /**
     * null removes the frame.
     */
    public void setFrame(FrameBean.Frame frame) {
        this.frame = frame;
        frameBitmap = frame == null ? null : BitmapFactory.decodeFile(frame.getUnzipPath() + "/frame.png");
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The collage takes the largest size of its ratio; the other children cover it.
        View collage = findViewById(R.id.collage_view);
        collage.measure(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(MeasureSpec.makeMeasureSpec(collage.getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(collage.getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (frameBitmap != null) {
            canvas.drawBitmap(frameBitmap, null, new Rect(0, 0, getWidth(), getHeight()), paint);
        }
    }
}
