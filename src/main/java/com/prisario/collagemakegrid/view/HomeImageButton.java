/*
 * A LinearLayout that paints an optional drawable, named by a styled resource attribute, near its
 * bottom-right corner. The drawable is reloaded and repositioned on every size change and painted
 * in onDraw.
 */
package com.prisario.collagemakegrid.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import styles.ViewStyleable;

public class HomeImageButton extends LinearLayout {

	private int resourceId;

	private Drawable drawable;

	public HomeImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, ViewStyleable.styleableAttrs);
		// -1 means no drawable was given, and onSizeChanged then loads nothing.
		resourceId = typedArray.getResourceId(ViewStyleable.attrResourceId, -1);
		typedArray.recycle();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (drawable != null) {
			drawable.draw(canvas);
		}
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (resourceId != -1){
			drawable = getResources().getDrawable(resourceId);
			// The bounds are anchored to the bottom-right corner. For example, a 500×300 view gets
			// left 272, top 216, right 500 and bottom 300.
			drawable.setBounds(getWidth() - 228, getHeight() - 3 * 28, w, h);
		}
	}
}
