package com.prisario.photoeditor.ui.sticker;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.lb.library.ThreadHelper;
import com.prisario.photoeditor.activity.FreestyleActivity;

import executor.ThreadPool;
import res.R;

/**
 * A panel that slides up over the editor's bottom bar: the sticker menu or the text menu. The
 * panels share the editor's function layout (R.id.sticker_function_layout), each adds its view to
 * it once and brings it to the front when shown. The boolean of show and hide animates the slide.
 */
public abstract class StickerFunctionView {

    protected AppCompatActivity mActivity;
    protected ViewGroup mFunctionViewGroup;
    private boolean isShow;
    private boolean isWholeShow;

    public StickerFunctionView(AppCompatActivity activity) {
        mActivity = activity;
        mFunctionViewGroup = activity.findViewById(R.id.sticker_function_layout);
    }

    /**
     * Runs loadDataInBackgroundThread(key) off the main thread, then onDataLoaded(key, result) on it.
     */
    public void loadData(final Object key) {
        ThreadPool.getExecutor().execute(() -> {
            final Object data = loadDataInBackgroundThread(key);
            ThreadHelper.getInstance().post(() -> onDataLoaded(key, data));
        });
    }

    public Object loadDataInBackgroundThread(Object key) {
        return null;
    }

    public void onDataLoaded(Object key, Object data) {
    }

    /**
     * Shows the panel; firstShow adds its view to the function layout.
     */
    public abstract void show(boolean animate, boolean firstShow);

    public void show(boolean animate) {
        isShow = true;
        if (mActivity instanceof FreestyleActivity) {
            ((FreestyleActivity) mActivity).hideOperationBar(false);
        }
        mFunctionViewGroup.setVisibility(View.VISIBLE);
        mFunctionViewGroup.animate().cancel();
        if (animate) {
            mFunctionViewGroup.setTranslationY(mFunctionViewGroup.getHeight());
            mFunctionViewGroup.animate().translationY(0).withEndAction(() -> isWholeShow = isShow).start();
        } else {
            mFunctionViewGroup.setTranslationY(0);
            isWholeShow = true;
        }
    }

    public void hide(boolean animate) {
        isShow = false;
        isWholeShow = false;
        if (mActivity instanceof FreestyleActivity) {
            ((FreestyleActivity) mActivity).showOperationBar();
        }
        mFunctionViewGroup.animate().cancel();
        if (animate) {
            mFunctionViewGroup.animate().translationY(mFunctionViewGroup.getHeight())
                    .withEndAction(() -> mFunctionViewGroup.setVisibility(View.GONE)).start();
        } else {
            mFunctionViewGroup.setVisibility(View.GONE);
        }
    }

    public boolean isShow() {
        return isShow;
    }

    /**
     * Whether the panel is shown and its slide has ended.
     */
    public boolean isWholeShow() {
        return isWholeShow;
    }

    public int getViewHeight() {
        return mFunctionViewGroup.getHeight();
    }

    /**
     * Hides a shown panel; true when it did.
     */
    public boolean onBackPressed() {
        if (!isShow) {
            return false;
        }
        hide(true);
        return true;
    }
}
