package com.prisario.photoeditor.ui.base;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

/**
 * Shows one menu at a time at the bottom of a screen (the activity's content) or of a page (the
 * fragment's root view, a FrameLayout).
 */
public class MenuManager {

    private final Activity activity;
    private final Fragment fragment;
    private final MenuListener listener;
    private BaseMenu current;

    public MenuManager(Activity activity, MenuListener listener) {
        this.activity = activity;
        this.fragment = null;
        this.listener = listener;
    }

    public MenuManager(Fragment fragment, MenuListener listener) {
        this.activity = null;
        this.fragment = fragment;
        this.listener = listener;
    }

    public boolean isMenuShowing(BaseMenu menu) {
        return menu != null && menu == current;
    }

    /**
     * Closes the menu showing, if another, and shows this one.
     */
    public void showMenu(BaseMenu menu) {
        if (current != menu) {
            dismiss();
            ViewGroup container = activity != null ? activity.findViewById(android.R.id.content) : (ViewGroup) fragment.getView();
            container.addView(menu.view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    menu.getHeight(), Gravity.BOTTOM));
            current = menu;
        }
        menu.show();
        listener.onMenuShow(menu);
    }

    public void dismiss() {
        if (current == null) {
            return;
        }
        BaseMenu menu = current;
        current = null;
        menu.hide();
        ((ViewGroup) menu.view.getParent()).removeView(menu.view);
        listener.onMenuHide(menu);
    }

    /**
     * Back while a menu shows goes to the menu first, then closes it; false when none shows.
     */
    public boolean handleBackPressed() {
        if (current == null) {
            return false;
        }
        if (!current.onBackPressed()) {
            dismiss();
        }
        return true;
    }
}
