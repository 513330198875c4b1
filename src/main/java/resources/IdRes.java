package resources;

public abstract class IdRes {
    public static int root_view = R.id.root_view;
    /** FrameAdapter's name for the frame preview of item_frame, which ShopNewActivity reads as ViewIds.iv_frame_thumb. */
    public static int preview = R.id.iv_frame_thumb;
    public static int download_progress = R.id.download_progress;
}
