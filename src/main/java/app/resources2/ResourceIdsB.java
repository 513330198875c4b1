package app.resources2;

public abstract class ResourceIdsB {
    public static int activity_shop = R.layout.activity_shop;
    public static int item_shop_tab = R.layout.item_shop_tab;
    public static int activity_draft = R.layout.activity_draft;
    public static int item_draft = R.layout.item_draft;
}
