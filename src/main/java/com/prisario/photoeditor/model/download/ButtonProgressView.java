package com.prisario.photoeditor.model.download;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.prisario.collagemakegrid.R;

/**
 * A download button that turns into its own progress bar. State 0 shows "Download" and may be
 * clicked to start; setProgress (0 to 100) switches to state 2 and fills the button as far as the
 * progress, with the percentage as its text.
 */
public class ButtonProgressView extends View {

    private static final int COLOR = 0xFF1A9EF1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int state;
    private float progress;

    public ButtonProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(getResources().getDisplayMetrics().scaledDensity * 14);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        invalidate();
    }

    public void setProgress(float progress) {
        this.state = 2;
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        bounds.set(0, 0, getWidth(), getHeight());
        paint.setColor(state == 0 ? COLOR : 0xFFB0D8F5);
        canvas.drawRoundRect(bounds, radius, radius, paint);
        String text;
        if (state == 0) {
            text = getContext().getString(R.string.download);
        } else {
            bounds.right = getWidth() * progress / 100f;
            paint.setColor(COLOR);
            canvas.drawRoundRect(bounds, radius, radius, paint);
            text = (int) progress + "%";
        }
        paint.setColor(0xFFFFFFFF);
        canvas.drawText(text, getWidth() / 2f, getHeight() / 2f - (paint.ascent() + paint.descent()) / 2, paint);
    }
}
