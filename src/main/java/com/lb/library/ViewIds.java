/*
 * Maps progress, state, tip and web view roles to this app's generated resource ids.
 */
package com.lb.library;

import com.prisario.collagemakegrid.R;

public abstract class ViewIds {
    /**
     * These fields are not final, so other code can assign different ids at runtime.
     */
    public static int progressBar = R.id.progress_bar;
    public static int stateLayout = R.id.state_layout;
    public static int stateTip = R.id.state_tip;
    public static int webView = R.id.web_view;
}
