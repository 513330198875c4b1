package app.resources2;

public abstract class ColorRes {
    public static int colorNormal = R.color.color_normal;
    public static int colorSelected = R.color.color_selected;
    public static int selected_color = R.color.color_selected;
    public static int add_picture_bg = R.color.add_picture_bg;
}
