package app.resources2;

public abstract class ResourceIdsA {
    public static int toolbar = R.id.toolbar;
    public static int tab_layout = R.id.tab_layout;
    public static int view_pager = R.id.view_pager;
    public static int tab_title = R.id.tab_title;
    public static int btn_all_select = R.id.btn_all_select;
    public static int btn_delete = R.id.btn_delete;
    public static int btn_create = R.id.btn_create;
    public static int rv_draft = R.id.rv_draft;
    public static int empty_layout = R.id.empty_layout;
    public static int layout_select = R.id.layout_select;
    public static int iv_thumb = R.id.iv_thumb;
    public static int iv_select = R.id.iv_select;
}
