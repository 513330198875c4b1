package res;

public abstract class LayoutRes {
    public static int item_photo_select = R.layout.item_photo_select;
}
