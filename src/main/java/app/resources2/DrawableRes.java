package app.resources2;

public abstract class DrawableRes {
    public static int font_preview = R.drawable.font_preview;
    public static int frame_selected_foreground = R.drawable.frame_selected_foreground;
    public static int ic_frame_group_optional = R.drawable.ic_frame_group_optional;
    public static int ic_frame_group_default = R.drawable.ic_frame_group_default;
    public static int ic_add_picture = R.drawable.ic_add_picture;
}
