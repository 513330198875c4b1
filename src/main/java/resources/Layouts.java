/*
 * Layout ids of the second shop screen and its items; item_frame repeats LayoutRes.item_frame.
 */
package resources;

public abstract class Layouts {
    public static int activity_shop2 = R.layout.activity_shop2;
    public static int item_layout_type = R.layout.item_layout_type;
    public static int item_layout = R.layout.item_layout;
    public static int item_frame = R.layout.item_frame;
}
