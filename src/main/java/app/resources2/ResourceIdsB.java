/*
 * Holds layout resource ids from R.layout as static fields: the collage menus, pager and item, the
 * shop screen and its tab item, and the draft screen and its item.
 */
package app.resources2;

public abstract class ResourceIdsB {
    public static int collage_frame_menu = R.layout.collage_frame_menu;
    public static int collage_layout_menu = R.layout.collage_layout_menu;
    public static int collage_layout_pager = R.layout.collage_layout_pager;
    public static int item_collage_layout = R.layout.item_collage_layout;
    public static int activity_shop = R.layout.activity_shop;
    public static int item_shop_tab = R.layout.item_shop_tab;
    public static int activity_draft = R.layout.activity_draft;
    public static int item_draft = R.layout.item_draft;
}
