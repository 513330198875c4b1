package app.resources2;

public abstract class DrawableRes {
    public static int selectOverlay = R.drawable.select_overlay;
}
