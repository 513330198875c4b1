/*
 * Extends WebView so that every action mode it or its children start runs through a wrapper
 * callback. The wrapper catches and logs exceptions from the caller's callback and answers with
 * fixed defaults when no callback is given. All four startActionMode entry points pass the
 * callback through wrapCallback, which picks the Callback2 wrapper on Android M and later and the
 * plain wrapper otherwise. Both constructors build the view on the context from getFixedContext.
 * canGoBack also answers true when the first history entry's URL differs from the current page.
 */
package com.lb.library.web;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;

import com.lb.library.LogUtil;
import com.lb.library.UrlUtils;

/**
 * 可自定义ActionMod，防止崩溃
 */
public class CustomWebView extends WebView {

    @SuppressWarnings("deprecation")
    public CustomWebView(Context context) {
        super(getFixedContext(context));
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(getFixedContext(context), attrs);
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        return super.startActionMode(wrapCallback(callback));
    }

    @Override
    public ActionMode startActionModeForChild(View originalView, ActionMode.Callback callback) {
        return super.startActionModeForChild(originalView, wrapCallback(callback));
    }

    /**
     * The typed overloads exist from Android M (API 23); they wrap the callback the same way as
     * the untyped ones and pass the type through unchanged.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        return super.startActionMode(wrapCallback(callback), type);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public ActionMode startActionModeForChild(View originalView, ActionMode.Callback callback, int type) {
        return super.startActionModeForChild(originalView, wrapCallback(callback), type);
    }

    /**
     * Below Android M, the caller's context is replaced by a new one from
     * createConfigurationContext built on an empty Configuration; on M and later the context is
     * returned as is.
     */
    public static Context getFixedContext(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return context.createConfigurationContext(new Configuration());
        }
        return context;
    }

    /**
     * The SDK check runs first, so the Callback2 type is only tested on M and later. There, a null
     * callback or a Callback2 gets the Callback2 wrapper, so onGetContentRect still reaches the
     * base, and a null cast gives a wrapper that answers only with defaults; everything else gets
     * CustomActionCallBack.
     */
    private ActionMode.Callback wrapCallback(ActionMode.Callback callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && (callback == null || callback instanceof ActionMode.Callback2)) {
            return new CustomActionCallBack2((ActionMode.Callback2) callback);
        }
        return new CustomActionCallBack(callback);
    }

    /**
     * Each call is forwarded to mBaseCallBack inside a try block; an Exception thrown there is
     * logged under the tag CustomActionCallBack and the method falls through to its default.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public class CustomActionCallBack2 extends ActionMode.Callback2 {
        private final ActionMode.Callback2 mBaseCallBack;

        public CustomActionCallBack2(ActionMode.Callback2 baseCallBack) {
            this.mBaseCallBack = baseCallBack;
        }

        @Override
        public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
            if (null != mBaseCallBack) {
                try {
                    return mBaseCallBack.onCreateActionMode(actionMode, menu);
                } catch (Exception e) {
                    LogUtil.error("CustomActionCallBack", e);
                }
            }
            // Default when the base is null or threw: true, so the action mode is still created.
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
            if (null != mBaseCallBack) {
                try {
                    return mBaseCallBack.onPrepareActionMode(actionMode, menu);
                } catch (Exception e) {
                    LogUtil.error("CustomActionCallBack", e);
                }
            }
            // false tells the framework that this prepare pass did not change the menu.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
            if (null != mBaseCallBack) {
                try {
                    return mBaseCallBack.onActionItemClicked(actionMode, menuItem);
                } catch (Exception e) {
                    LogUtil.error("CustomActionCallBack", e);
                }
            }
            // true reports the click as handled.
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode actionMode) {
            if (null != mBaseCallBack) {
                try {
                    mBaseCallBack.onDestroyActionMode(actionMode);
                } catch (Exception e) {
                    LogUtil.error("CustomActionCallBack", e);
                }
            }
        }

        /**
         * Without a base, outRect keeps whatever the framework passed in, because the superclass
         * default is not called.
         */
        @Override
        public void onGetContentRect(ActionMode mode, View view, Rect outRect) {
            if (null != mBaseCallBack) {
                try {
                    mBaseCallBack.onGetContentRect(mode, view, outRect);
                } catch (Exception e) {
                    LogUtil.error("CustomActionCallBack", e);
                }
            }
        }
    }

    /**
     * Static counterpart for a plain Callback, used before M or for callbacks that are not
     * Callback2; it has the same forwarding, logging and defaults (true, false, true) and no
     * onGetContentRect.
     */
    public static class CustomActionCallBack implements ActionMode.Callback {
        private final ActionMode.Callback mBaseCallBack;

        public CustomActionCallBack(ActionMode.Callback baseCallBack) {
            this.mBaseCallBack = baseCallBack;
        }

        @Override
        public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
            if (null != mBaseCallBack) {
                try {
                    return mBaseCallBack.onCreateActionMode(actionMode, menu);
                } catch (Exception e) {
                    LogUtil.error("CustomActionCallBack", e);
                }
            }
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
            if (null != mBaseCallBack) {
                try {
                    return mBaseCallBack.onPrepareActionMode(actionMode, menu);
                } catch (Exception e) {
                    LogUtil.error("CustomActionCallBack", e);
                }
            }
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
            if (null != mBaseCallBack) {
                try {
                    return mBaseCallBack.onActionItemClicked(actionMode, menuItem);
                } catch (Exception e) {
                    LogUtil.error("CustomActionCallBack", e);
                }
            }
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode actionMode) {
            if (null != mBaseCallBack) {
                try {
                    mBaseCallBack.onDestroyActionMode(actionMode);
                } catch (Exception e) {
                    LogUtil.error("CustomActionCallBack", e);
                }
            }
        }
    }

    /**
     * If the platform finds nothing to go back to, the first history entry is compared with
     * getUrl() by UrlUtils.isSameUrl. Example: history holds only page A while the view shows page
     * B, so super gives false, item 0 is A, the URLs differ and true is returned. An empty or null
     * list, or a null first item, keeps false.
     */
    @Override
    public boolean canGoBack() {
        boolean canGoBack = super.canGoBack();
        if (!canGoBack) {
            WebBackForwardList list = copyBackForwardList();
            if (list != null && list.getSize() > 0) {
                WebHistoryItem item0 = list.getItemAtIndex(0);
                if (item0 != null) {
                    canGoBack = !UrlUtils.isSameUrl(getUrl(), item0.getUrl());
                }
            }
        }
        return canGoBack;
    }

    /**
     * The script runs through evaluateJavascript with no result callback, so any value it returns
     * is discarded; it should be called on the UI thread.
     */
    public void loadJavaScript(String javaScript) {
        this.evaluateJavascript(javaScript, null);
    }
}
