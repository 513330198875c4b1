package com.prisario.photoeditor.view.freestyle;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * The room the collage (FreestyleParentView) is centred in. A touch that starts beside the collage
 * is handed to it, so a card pushed partly out of the collage can still be moved from there.
 */
public class FreestyleSpaceView extends FrameLayout {

    private FreestyleParentView parentView;

    public FreestyleSpaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindView(FreestyleParentView parentView) {
        this.parentView = parentView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (parentView == null) {
            return false;
        }
        MotionEvent copy = MotionEvent.obtain(event);
        // Into the collage's own coordinates: its place and its scale (a tall collage is shrunk).
        copy.offsetLocation(-parentView.getLeft(), -parentView.getTop());
        Matrix matrix = new Matrix();
        parentView.getMatrix().invert(matrix);
        copy.transform(matrix);
        boolean handled = parentView.dispatchTouchEvent(copy);
        copy.recycle();
        return handled;
    }
}
