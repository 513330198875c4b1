package res;

public abstract class IdRes {
    public static int photo = R.id.photo;
    public static int photo_button = R.id.photo_button;
    public static int fit_fragment = R.id.fit_fragment;
    public static int recycler_view = R.id.recycler_view;
    public static int blur_seek_bar = R.id.blur_seek_bar;
    public static int image_icon = R.id.image_icon;
    public static int progress_icon = R.id.progress_icon;
    public static int preview = R.id.preview;
    public static int download_button = R.id.download_button;
    public static int ratio_icon = R.id.ratio_icon;
    public static int ratio_name = R.id.ratio_name;
    public static int frame = R.id.frame;
    public static int group_icon = R.id.group_icon;
    public static int group_name = R.id.group_name;
    public static int layout_seek_bar = R.id.layout_seek_bar;
    public static int filter_set_recycler_view = R.id.filter_set_recycler_view;
    public static int filter_layout = R.id.filter_layout;
    public static int filter_recycler_view = R.id.filter_recycler_view;
    public static int btn_filter_back = R.id.btn_filter_back;
    public static int btn_close = R.id.btn_close;
    public static int fit_one_level_view = R.id.fit_one_level_view;
    public static int btn_border = R.id.btn_border;
    public static int btn_shadow = R.id.btn_shadow;
    public static int btn_size = R.id.btn_size;
    public static int item_icon = R.id.item_icon;
    public static int item_text = R.id.item_text;
    public static int btn_done = R.id.btn_done;
    public static int btn_frame_list_back = R.id.btn_frame_list_back;
    public static int rv_frame_group = R.id.rv_frame_group;
    public static int layout_frame_list = R.id.layout_frame_list;
    public static int rv_frame_list = R.id.rv_frame_list;
    public static int glitch_thumb = R.id.glitch_thumb;
    public static int glitch_name = R.id.glitch_name;
    public static int select_frame = R.id.select_frame;
    public static int mosaic_thumb = R.id.mosaic_thumb;
}
