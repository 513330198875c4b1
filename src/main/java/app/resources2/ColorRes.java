/*
 * Holds colour resource ids as static fields so that code reads them through this class. Several
 * names hold the same color_selected id: colorSelected, selected_color, color_theme and
 * filter_text_selected.
 */
package app.resources2;

public abstract class ColorRes {
    public static int toggle_background = R.color.toggle_background;
    public static int theme_color = R.color.theme_color;
    public static int colorNormal = R.color.color_normal;
    public static int colorSelected = R.color.color_selected;
    public static int selected_color = R.color.color_selected;
    public static int add_picture_bg = R.color.add_picture_bg;
    public static int color_theme = R.color.color_selected;
    public static int filter_text_selected = R.color.color_selected;
    public static int filter_text_normal = R.color.editor_bar_text;
    public static int selected_background = R.color.multifit_selected_background;
    public static int text_normal_color = R.color.text_normal_color;
    public static int add_item_background = R.color.add_picture_bg;
}
