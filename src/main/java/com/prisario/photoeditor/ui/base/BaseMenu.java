package com.prisario.photoeditor.ui.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A bottom menu of an editor, shown by MenuManager. Its view is inflated from getLayoutId when it
 * is made; show and hide are told when it opens and closes.
 */
public abstract class BaseMenu {

    protected View view;

    public BaseMenu(AppCompatActivity activity) {
        view = activity.getLayoutInflater().inflate(getLayoutId(), null);
    }

    public abstract int getLayoutId();

    /**
     * The menu's height on screen.
     */
    public int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public void show() {
    }

    public void hide() {
    }

    /**
     * True when the menu handled back itself (e.g. closed a sub-list); else the menu closes.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Whether the screen hides its action bar while this menu shows.
     */
    public boolean isHideActionBar() {
        return false;
    }

    /**
     * With isHideActionBar: whether the menu lies over the content rather than beside it.
     */
    public boolean isOverlay() {
        return false;
    }
}
