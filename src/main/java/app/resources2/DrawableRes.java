/*
 * Holds drawable resource ids as static fields. Because the fields are not final, they are read at
 * run time instead of being copied in as constants. Some names share one drawable, so changing
 * that drawable changes what each of those names shows.
 */
package app.resources2;

public abstract class DrawableRes {
    public static int ic_menu_done = R.drawable.ic_menu_done;
    public static int font_preview = R.drawable.font_preview;
    public static int frame_selected_foreground = R.drawable.frame_selected_foreground;
    public static int ic_frame_group_optional = R.drawable.ic_frame_group_optional;
    public static int ic_frame_group_default = R.drawable.ic_frame_group_default;
    public static int ic_add_picture = R.drawable.ic_add_picture;
    public static int ic_border = R.drawable.ic_border;
    public static int ic_shadow = R.drawable.ic_shadow;
    public static int ic_size = R.drawable.ic_size;
    public static int ic_glitch_default = R.drawable.ic_glitch_default;
    public static int ic_glitch_default_selected = R.drawable.ic_glitch_default_selected;
    public static int ic_glitch_selected = R.drawable.ic_glitch_selected;
    /**
     * filter_set_selected_foreground and mosaic_selected_frame both reuse
     * frame_selected_foreground, the same drawable as frame_selected_foreground above.
     */
    public static int filter_set_selected_foreground = R.drawable.frame_selected_foreground;
    public static int mosaic_selected_frame = R.drawable.frame_selected_foreground;
    public static int selectOverlay = R.drawable.select_overlay;
    public static int icon_pic_used = R.drawable.icon_pic_used;
    /**
     * ic_add holds the same add-picture drawable as ic_add_picture.
     */
    public static int ic_add = R.drawable.ic_add_picture;
}
