package res;

public abstract class LayoutIds {
    public static int item_sticker = R.layout.item_sticker;
}
