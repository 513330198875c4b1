/*
 * setListener attaches a global layout listener to the activity's decor view, replacing any
 * earlier one, and removeListener detaches it. On each layout the visible window height is
 * compared with the last accepted height. The first layout only records that height. A change of
 * at least a fifth of the root's height is stored and reported: a shrink as the keyboard showing
 * and a rise as it hiding.
 */
package com.lfj.common;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Reports the soft keyboard showing and hiding, seen as a large change of the window's visible
 * height. One listener per activity.
 */
public class SoftKeyBoardListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    /**
     * Weak keys keep this map from holding a destroyed activity alive.
     */
    private static final Map<Activity, SoftKeyBoardListener> LISTENERS = new WeakHashMap<>();

    private final View rootView;
    private final OnSoftKeyBoardChangeListener listener;
    private final Rect frame = new Rect();
    private int visibleHeight;

    private SoftKeyBoardListener(View rootView, OnSoftKeyBoardChangeListener listener) {
        this.rootView = rootView;
        this.listener = listener;
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        // Removing first means a second call for the same activity never leaves two listeners
        // attached.
        removeListener(activity);
        SoftKeyBoardListener keyBoardListener = new SoftKeyBoardListener(activity.getWindow().getDecorView(), listener);
        keyBoardListener.rootView.getViewTreeObserver().addOnGlobalLayoutListener(keyBoardListener);
        LISTENERS.put(activity, keyBoardListener);
    }

    public static void removeListener(Activity activity) {
        SoftKeyBoardListener keyBoardListener = LISTENERS.remove(activity);
        if (keyBoardListener != null) {
            keyBoardListener.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(keyBoardListener);
        }
    }

    @Override
    public void onGlobalLayout() {
        rootView.getWindowVisibleDisplayFrame(frame);
        int height = frame.height();
        if (visibleHeight == 0) {
            visibleHeight = height;
            return;
        }
        // With a root height of 2000 the threshold is 400. A visible height falling from 2000 to
        // 1200 reports keyBoardShow(800). A 100 pixel change is ignored and leaves the stored
        // height as it was.
        int change = visibleHeight - height;
        // Smaller changes, such as the navigation bar showing or hiding, are not the keyboard.
        if (Math.abs(change) < rootView.getHeight() / 5) {
            return;
        }
        visibleHeight = height;
        if (change > 0) {
            listener.keyBoardShow(change);
        } else {
            listener.keyBoardHide(-change);
        }
    }
}
