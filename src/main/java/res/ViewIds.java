package res;

public abstract class ViewIds {
    public static int recyclerView = R.id.recycler_view;
    public static int blurSeekBar = R.id.blur_seek_bar;
    public static int imageIcon = R.id.image_icon;
    public static int progressIcon = R.id.progress_icon;
    public static int bubble_image = R.id.bubble_image;
}
