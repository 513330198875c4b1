/*
 * Wraps a WebView in a FrameLayout inflated from LayoutIds.webLayout, together with a progress bar
 * and an error panel that holds a tip text. The constructor configures the WebView settings. It
 * installs a chrome client that drives the progress bar and a view client that switches between
 * the page and the error panel. Page events, navigation and lifecycle calls each post a coalesced
 * message to a main-thread handler through notifyStackChanged. loadUrl checks connectivity before
 * loading, and onDestroy must be the last call because it destroys the WebView.
 */
package com.lb.library.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lb.library.LayoutIds;
import com.lb.library.NetworkUtils;
import com.lb.library.StringIds;
import com.lb.library.ViewIds;

public class SimpleWebView extends FrameLayout {

    private ProgressBar mProgressBar;
    private WebView mWebView;
    private View mStateLayout;
    private TextView mStateTip;
    /**
     * When false, load errors only hide the progress bar and the WebView stays visible.
     */
    private boolean mShowErrorView = true;
    /**
     * When not null, this text is shown on error instead of StringIds.loadFailed.
     */
    private String mLoadFailedMessage;
    private OnWebLongClickListener mOnWebLongClickListener;
    private OnStackChangedListener mOnStackChangedListener;

    private int mBackState = -1;
    private int mForwardState = -1;
    /**
     * Bound to the main looper, so messages from notifyStackChanged are handled on the UI thread
     * whichever thread sent them.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            // Stack changes are not reported to any listener.
        }
    };

    @SuppressLint("SetJavaScriptEnabled")
    public SimpleWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, LayoutIds.webLayout, this);
        mProgressBar = findViewById(ViewIds.progressBar);
        mStateLayout = findViewById(ViewIds.stateLayout);
        mStateTip = findViewById(ViewIds.stateTip);
        mWebView = findViewById(ViewIds.webView);
        WebSettings settings = mWebView.getSettings();
        // Compatibility mode lets a secure page load some insecure subresources as the platform
        // decides; wide viewport with overview mode lays the page out at its viewport width and
        // zooms out to fit the screen.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // The bar shows only while a load is under way: a progress of 45 shows it, and 0
                // or 100 hides it.
                mProgressBar.setVisibility((newProgress == 0 || newProgress == 100) ? INVISIBLE : VISIBLE);
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mProgressBar.setVisibility(INVISIBLE);
                notifyStackChanged();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each new load hides the error panel, so a retry after a failure shows the
                // WebView again.
                showErrorView(false);
                notifyStackChanged();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                mProgressBar.setVisibility(INVISIBLE);
                // The custom message takes precedence over the default string; neither is written
                // when the error view is disabled.
                if (mShowErrorView) {
                    showErrorView(true);
                    if (null != mLoadFailedMessage) {
                        mStateTip.setText(mLoadFailedMessage);
                    } else {
                        mStateTip.setText(StringIds.loadFailed);
                    }
                }
                notifyStackChanged();
            }
        });
    }

    /**
     * Removing any pending message 0 before sending a new one keeps at most one queued, so a burst
     * of page events leads to a single handled message.
     */
    private void notifyStackChanged(){
        mHandler.removeMessages(0);
        mHandler.sendEmptyMessage(0);
    }

    private final OnLongClickListener mOnLongClickListener = new OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            return false;
        }
    };

    /**
     * GONE rather than INVISIBLE, so the hidden view takes no layout space.
     */
    private void showErrorView(boolean show) {
        if (show) {
            mStateLayout.setVisibility(VISIBLE);
            mWebView.setVisibility(GONE);
        } else {
            mStateLayout.setVisibility(GONE);
            mWebView.setVisibility(VISIBLE);
        }
    }

    /**
     * 当前页面能否后退
     */
    public boolean canGoBack() {
        return mWebView.canGoBack();
    }

    /**
     * 当前页面能否前进
     */
    public boolean canGoForward() {
        return mWebView.canGoForward();
    }

    /**
     * 获取进度条
     */
    public ProgressBar getProgressBar() {
        return mProgressBar;
    }

    /**
     * 获取WebView
     */
    public WebView getWebView() {
        return mWebView;
    }

    /**
     * 返回到上一个页面
     */
    public void goBack() {
        mWebView.goBack();
        notifyStackChanged();
    }

    /**
     * 前进到下一个页面
     */
    public void goForward() {
        mWebView.goForward();
        notifyStackChanged();
    }

    /**
     * 加载url
     */
    public void loadUrl(String url) {
        // When offline, the given url is ignored and a bundled asset page is loaded instead,
        // without showing the progress bar.
        if (NetworkUtils.isConnected(getContext())) {
            if (mProgressBar != null) {
                mProgressBar.setVisibility(VISIBLE);
            }
            mWebView.loadUrl(url);
        } else {
            mWebView.loadUrl("file:///android_asset/prisario_not_exist.html");
        }
    }

    /**
     * 销毁WebView
     */
    public void onDestroy() {
        // Pending messages are dropped first so that none is handled after teardown; the WebView
        // is detached from its parent before destroy, and after that this view must not be used.
        mHandler.removeMessages(0);
        if (mWebView.getParent() != null) {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
        }
        mWebView.removeAllViews();
        mWebView.destroy();
    }

    /**
     * 暂停WebView
     */
    public void onPause() {
        mWebView.onPause();
        notifyStackChanged();
    }

    public void onResume() {
        mWebView.onResume();
        notifyStackChanged();
    }

    /**
     * 加载失败的文案
     */
    public void setLoadFailedMessage(String loadFailedMessage) {
        mLoadFailedMessage = loadFailedMessage;
    }

    public void setOnStackChangedListener(OnStackChangedListener onStackChangedListener) {
        // The listener is not kept.
    }

    public void setOnWebLongClickListener(OnWebLongClickListener onWebLongClickListener) {
        // The listener is not kept.
    }

    /**
     * Takes effect at the next load error; an error panel that is already shown stays visible.
     */
    public void setShowErrorView(boolean showErrorView) {
        mShowErrorView = showErrorView;
    }
}
