/*
 * Layout ids of the frame, filter and filter set list items.
 */
package resources;

public abstract class LayoutRes {
    public static int item_frame = R.layout.item_frame;
    public static int item_filter = R.layout.item_filter;
    public static int item_filter_set = R.layout.item_filter_set;
}
