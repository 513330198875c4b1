package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.prisario.collagemakegrid.R;

/**
 * A colour swatch. Style 0 is "no colour" (white, struck through in red), 1 the eyedropper (its
 * icon on white until a picked colour is shown), 3 a solid colour.
 */
public class ColorButton extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int style = 3;
    private int color = Color.WHITE;
    private boolean showColor;

    public ColorButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyle(int style) {
        this.style = style;
        invalidate();
    }

    /**
     * showColor: the eyedropper shows the colour instead of its icon.
     */
    public void setColor(int color, boolean showColor) {
        this.color = color;
        this.showColor = showColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getResources().getDisplayMetrics().density * 4;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(style == 3 || (style == 1 && showColor) ? color : Color.WHITE);
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), radius, radius, paint);
        if (style == 0) {
            paint.setColor(Color.RED);
            paint.setStrokeWidth(radius / 2);
            canvas.drawLine(getWidth() * 0.2f, getHeight() * 0.8f, getWidth() * 0.8f, getHeight() * 0.2f, paint);
        } else if (style == 1 && !showColor) {
            Drawable icon = ContextCompat.getDrawable(getContext(), R.drawable.ic_color_picker);
            icon.setBounds(0, 0, getWidth(), getHeight());
            icon.draw(canvas);
        }
    }
}
