package resources;

public abstract class IdRes {
    public static int root_view = R.id.root_view;
    /** FrameAdapter's name for the frame preview of item_frame, which ShopNewActivity reads as ViewIds.iv_frame_thumb. */
    public static int preview = R.id.iv_frame_thumb;
    public static int download_progress = R.id.download_progress;
    public static int filter_thumb = R.id.filter_thumb;
    public static int filter_frame = R.id.filter_frame;
    public static int filter_name = R.id.filter_name;
    public static int filter_set_thumb = R.id.filter_set_thumb;
    public static int filter_set_name = R.id.filter_set_name;
}
