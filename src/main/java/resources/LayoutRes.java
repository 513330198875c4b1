package resources;

public abstract class LayoutRes {
    public static int item_frame = R.layout.item_frame;
}
