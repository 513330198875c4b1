package res;

public abstract class IdRes {
    public static int photo = R.id.photo;
    public static int photo_button = R.id.photo_button;
    public static int fit_fragment = R.id.fit_fragment;
    public static int recycler_view = R.id.recycler_view;
    public static int blur_seek_bar = R.id.blur_seek_bar;
    public static int image_icon = R.id.image_icon;
    public static int progress_icon = R.id.progress_icon;
    public static int preview = R.id.preview;
    public static int download_button = R.id.download_button;
    public static int ratio_icon = R.id.ratio_icon;
    public static int ratio_name = R.id.ratio_name;
    public static int frame = R.id.frame;
    public static int group_icon = R.id.group_icon;
    public static int group_name = R.id.group_name;
}
