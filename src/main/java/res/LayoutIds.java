/*
 * Layout ids under other names; item_home_layout refers to the layout named item_layout, not to
 * one named item_home_layout.
 */
package res;

public abstract class LayoutIds {
    public static int activityMain = R.layout.activity_main;
    public static int activitySetting = R.layout.activity_setting;
    public static int item_home_layout = R.layout.item_layout;
    public static int item_home_frame = R.layout.item_home_frame;
    public static int item_home_template = R.layout.item_home_template;
    public static int item_sticker = R.layout.item_sticker;
}
