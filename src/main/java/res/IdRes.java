package res;

public abstract class IdRes {
    public static int photo = R.id.photo;
    public static int photo_button = R.id.photo_button;
}
