package app.resources2;

public abstract class ResourceIdsA {
    public static int toolbar = R.id.toolbar;
    public static int tab_layout = R.id.tab_layout;
    public static int view_pager = R.id.view_pager;
    public static int tab_title = R.id.tab_title;
}
