package res;

public abstract class IdRes {
    public static int photo = R.id.photo;
    public static int photo_button = R.id.photo_button;
    public static int lottie_view = R.id.lottie_view;
    public static int guide_text = R.id.guide_text;
    public static int recycler_view = R.id.recycler_view;
}
