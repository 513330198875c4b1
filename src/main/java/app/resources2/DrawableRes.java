package app.resources2;

public abstract class DrawableRes {
    public static int ic_menu_done = R.drawable.ic_menu_done;
}
