package res;

public abstract class LayoutRes {
    public static int item_photo_select = R.layout.item_photo_select;
    public static int fragment_collage_guide = R.layout.fragment_collage_guide;
    public static int fragment_recycler = R.layout.fragment_recycler;
}
