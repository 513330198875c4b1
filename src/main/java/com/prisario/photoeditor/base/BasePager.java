package com.prisario.photoeditor.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.lb.library.ThreadHelper;

import executor.ThreadPool;

/**
 * A page of a menu that is a plain view (mContentView, set by the subclass), not a fragment.
 */
public abstract class BasePager {

    protected AppCompatActivity mActivity;
    protected View mContentView;

    public BasePager(AppCompatActivity activity) {
        mActivity = activity;
    }

    public void attachToParent(ViewGroup parent) {
        parent.addView(mContentView);
    }

    public void detachFromParent() {
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
    }

    /**
     * Runs loadDataInBackgroundThread off the main thread, then onDataLoaded with its result on it.
     */
    public void loadData() {
        ThreadPool.getExecutor().execute(() -> {
            final Object data = loadDataInBackgroundThread(null);
            ThreadHelper.getInstance().post(() -> onDataLoaded(null, data));
        });
    }

    public Object loadDataInBackgroundThread(Object param) {
        return null;
    }

    public void onDataLoaded(Object param, Object data) {
    }

    public void refreshData() {
    }

    /**
     * Whether the page's view has this visibility (View.VISIBLE, INVISIBLE or GONE).
     */
    public boolean isVisible(int visibility) {
        return mContentView.getVisibility() == visibility;
    }

    /**
     * True when the page handled back itself.
     */
    public boolean onBackPressed() {
        return false;
    }
}
