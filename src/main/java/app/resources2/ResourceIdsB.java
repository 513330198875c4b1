package app.resources2;

public abstract class ResourceIdsB {
    public static int activity_draft = R.layout.activity_draft;
    public static int item_draft = R.layout.item_draft;
}
