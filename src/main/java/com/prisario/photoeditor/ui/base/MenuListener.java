/*
 * MenuManager calls onMenuShow on each showMenu and calls onMenuHide after removing a menu's view.
 */
package com.prisario.photoeditor.ui.base;

public interface MenuListener {

    void onMenuShow(BaseMenu menu);

    void onMenuHide(BaseMenu menu);
}
