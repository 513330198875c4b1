package res;

public abstract class ViewIds {
    public static int recyclerView = R.id.recycler_view;
    public static int blurSeekBar = R.id.blur_seek_bar;
    public static int imageIcon = R.id.image_icon;
    public static int progressIcon = R.id.progress_icon;
    public static int bubble_image = R.id.bubble_image;
    public static int history_recycler_view = R.id.history_recycler_view;
    public static int history_empty_view = R.id.history_empty_view;
    public static int sticker_delete = R.id.sticker_delete;
    public static int sticker_thumb = R.id.sticker_thumb;
    public static int local_recycler_view = R.id.local_recycler_view;
}
