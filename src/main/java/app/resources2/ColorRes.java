package app.resources2;

public abstract class ColorRes {
    public static int toggle_background = R.color.toggle_background;
    public static int theme_color = R.color.theme_color;
}
