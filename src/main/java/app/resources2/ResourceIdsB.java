package app.resources2;

public abstract class ResourceIdsB {
    public static int collage_frame_menu = R.layout.collage_frame_menu;
    public static int collage_layout_menu = R.layout.collage_layout_menu;
    public static int collage_layout_pager = R.layout.collage_layout_pager;
    public static int item_collage_layout = R.layout.item_collage_layout;
}
