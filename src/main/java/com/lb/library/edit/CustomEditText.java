/*
 * Draws a solid underline strip along the bottom edge of an AppCompatEditText. The constructor
 * reads the height, color and two auto flags from XML attributes and raises the bottom padding to
 * make room for the strip. Then onDraw paints it on each pass, using the current text color while
 * auto color is on. The setters change this state and request a redraw.
 */
package com.lb.library.edit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.lb.library.DensityUtils;
import com.lb.library.ResStyleable;

public class CustomEditText extends AppCompatEditText {

	/**
	 * Fill paint for the underline rectangle; its color is refreshed in onDraw when
	 * mUnderlineAutoColor is true.
	 */
	private Paint mPaint;
	private int mUnderlineColor = Color.WHITE;
	private int mUnderlineHeight;
	private boolean mUnderlineAutoColor = true;
	private boolean mUnderlineAutoPaddingBottom = true;
	/**
	 * Reused on each draw so onDraw allocates nothing.
	 */
	private final Rect mRect = new Rect();

	public CustomEditText(Context context) {
		this(context, null);
	}

	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The default is the pixel result of dp2px(context, 1). XML attributes below override it
		// only when present.
		mUnderlineHeight = DensityUtils.dp2px(context, 1);
		if (attrs != null) {
			TypedArray a = getResources().obtainAttributes(attrs, ResStyleable.CustomEditText);
			mUnderlineHeight = a.getDimensionPixelOffset(ResStyleable.CustomEditText_underlineHeight, mUnderlineHeight);
			mUnderlineColor = a.getColor(ResStyleable.CustomEditText_underlineColor, Color.WHITE);
			mUnderlineAutoColor = a.getBoolean(ResStyleable.CustomEditText_underlineAutoColor, true);
			mUnderlineAutoPaddingBottom = a.getBoolean(ResStyleable.CustomEditText_underlineAutoPaddingBottom, true);
			a.recycle();
		}
		// Reserve room at the bottom so the underline is not drawn over the text
		if (mUnderlineAutoPaddingBottom && getPaddingBottom() < mUnderlineHeight) {
			// Padding is adjusted only here. A later setUnderlineHeight call does not change it.
			setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), mUnderlineHeight);
		}
		mPaint.setStrokeWidth(mUnderlineHeight);
		mPaint.setColor(mUnderlineColor);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A height of 0 or less turns the underline off.
		if (mUnderlineHeight > 0) {
			if (mUnderlineAutoColor) {
				mPaint.setColor(getCurrentTextColor());
			}
			mRect.set(0, 0, getWidth(), mUnderlineHeight);
			// The canvas is scrolled along with the text, so adding getScrollX and getScrollY
			// keeps the strip at the visible bottom. For example, with height 100, underline 3 and
			// scrollY 40, the rect covers 137 to 140, which appears on screen at 97 to 100.
			mRect.offsetTo(getScrollX(), getScrollY() + getHeight() - mUnderlineHeight);
			canvas.drawRect(mRect, mPaint);
		}
	}

	/**
	 * Turning auto color off restores the stored mUnderlineColor. postInvalidate lets this be
	 * called off the UI thread.
	 */
	public void setUnderlineAutoColor(boolean autoColor) {
		mUnderlineAutoColor = autoColor;
		if (!autoColor) {
			mPaint.setColor(mUnderlineColor);
		}
		postInvalidate();
	}

	/**
	 * Choosing an explicit color also turns auto color off, or onDraw would overwrite it with the
	 * text color.
	 */
	public void setUnderlineColor(int color) {
		mUnderlineColor = color;
		mPaint.setColor(color);
		mUnderlineAutoColor = false;
		postInvalidate();
	}

	public void setUnderlineHeight(int height) {
		mUnderlineHeight = height;
		postInvalidate();
	}
}
