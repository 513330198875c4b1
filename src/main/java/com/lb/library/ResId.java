/*
 * Holds dialog view ids as static fields: the button panel and its negative, neutral and positive
 * buttons, the custom view container, the message, the title and the list view.
 */
package com.lb.library;

import com.prisario.collagemakegrid.R;

public abstract class ResId {
    public static int dialog_button_panel = R.id.dialog_button_panel;
    public static int dialog_button_negative = R.id.dialog_button_negative;
    public static int dialog_button_neutral = R.id.dialog_button_neutral;
    public static int dialog_button_positive = R.id.dialog_button_positive;
    public static int dialog_custom_view_container = R.id.dialog_custom_view_container;
    public static int dialog_message = R.id.dialog_message;
    public static int dialog_title = R.id.dialog_title;
    public static int dialog_list_view = R.id.dialog_list_view;
}
