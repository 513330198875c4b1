package res;

public abstract class StringRes {
    public static int network_unavailable = R.string.no_network;
    public static int download_failed = R.string.download_failed;
    public static int frame_group_optional = R.string.frame_group_optional;
    public static int frame_group_default = R.string.frame_group_default;
    public static int border = R.string.fit_border;
    public static int shadow = R.string.fit_shadow;
    public static int size = R.string.multifit_size;
    public static int glitch_default = R.string.frame_group_default;
}
