/*
 * Holds view id resources from R.id as static fields, so views are looked up through this class
 * rather than through R directly. Each field keeps the name of the id it holds.
 */
package app.resources2;

public abstract class ResourceIdsA {
    /**
     * menu_done and menu_back are separate ids, so a clicked menu view can be told apart by
     * comparing its id with either field.
     */
    public static int menu_done = R.id.menu_done;
    public static int menu_back = R.id.menu_back;
    public static int group_recycler = R.id.group_recycler;
    public static int frame_list_layout = R.id.frame_list_layout;
    public static int frame_recycler = R.id.frame_recycler;
    public static int guide_stub = R.id.guide_stub;
    public static int view_pager = R.id.view_pager;
    public static int guide_skip = R.id.guide_skip;
    public static int guide_next = R.id.guide_next;
    public static int menu_hidden_view = R.id.menu_hidden_view;
    public static int tab_layout = R.id.tab_layout;
    public static int border_panel = R.id.border_panel;
    public static int border_toggle = R.id.border_toggle;
    public static int border_seek_bar = R.id.border_seek_bar;
    public static int border_progress_text = R.id.border_progress_text;
    public static int layout_recycler = R.id.layout_recycler;
    public static int iv_layout = R.id.iv_layout;
    public static int iv_shape = R.id.iv_shape;
    public static int toolbar = R.id.toolbar;
    public static int tab_title = R.id.tab_title;
    public static int btn_all_select = R.id.btn_all_select;
    public static int btn_delete = R.id.btn_delete;
    public static int btn_create = R.id.btn_create;
    public static int rv_draft = R.id.rv_draft;
    public static int empty_layout = R.id.empty_layout;
    public static int layout_select = R.id.layout_select;
    public static int iv_thumb = R.id.iv_thumb;
    public static int iv_select = R.id.iv_select;
    /**
     * Every field is static and not final, so code that reads it gets the value at run time rather
     * than a constant copied in at compile time.
     */
    public static int app_num = R.id.app_num;
}
