package app.resources2;

public abstract class DrawableRes {
    public static int font_preview = R.drawable.font_preview;
    public static int selectOverlay = R.drawable.select_overlay;
}
