/*
 * String ids for the titles of the collage, love and template screens. Fields named Format refer
 * to string resources with Format in the name.
 */
package res;

public abstract class StringIds {
    public static int featureCollageTitle = R.string.feature_collage_title;
    public static int featureCollageTitleSuffix = R.string.feature_collage_title_suffix;
    public static int loveCollageTitle = R.string.love_collage_title;
    public static int templatePushTitleFormat = R.string.template_push_title_format;
    public static int templatePushSubTitleFormat = R.string.template_push_sub_title_format;
    public static int stickerSubTitleFormat = R.string.sticker_sub_title_format;
    public static int loveTemplateNames = R.string.love_template_names;
    /**
     * Points at the same string as StringRes.network_unavailable.
     */
    public static int no_network = R.string.no_network;
}
