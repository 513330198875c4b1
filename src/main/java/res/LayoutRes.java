/*
 * Aliases of layout ids for the collage and fit screens. Several fields share one layout, so
 * changing one field does not change the others that hold the same id.
 */
package res;

public abstract class LayoutRes {
    public static int item_photo_select = R.layout.item_photo_select;
    public static int fragment_collage_guide = R.layout.fragment_collage_guide;
    public static int fragment_recycler = R.layout.fragment_recycler;
    public static int fragment_fit_bg_blur = R.layout.fragment_fit_bg_blur;
    public static int item_bg_blur = R.layout.item_bg_blur;
    /**
     * The same layout as fragment_recycler, under a second name.
     */
    public static int layout_recycler_view = R.layout.fragment_recycler;
    public static int fragment_bg_image = R.layout.fragment_bg_image;
    public static int item_ratio = R.layout.item_ratio;
    public static int item_frame_group = R.layout.item_frame_group;
    public static int multifit_filter_pager = R.layout.multifit_filter_pager;
    public static int multifit_fit_menu = R.layout.multifit_fit_menu;
    public static int multifit_frame_menu = R.layout.multifit_frame_menu;
    public static int item_glitch = R.layout.item_glitch;
    public static int item_mosaic = R.layout.item_mosaic;
    public static int bottom_menu_font_pager_item = R.layout.bottom_menu_font_pager_item;
    public static int bottom_menu_typeface_item = R.layout.bottom_menu_typeface_item;
    public static int layout_text_bubble_pager = R.layout.layout_text_bubble_pager;
    public static int item_text_bubble = R.layout.item_text_bubble;
    /**
     * The same layout as fragment_fit_bg_blur, so the fit blur screen and the general blur screen
     * inflate one file.
     */
    public static int fragment_bg_blur = R.layout.fragment_fit_bg_blur;
}
