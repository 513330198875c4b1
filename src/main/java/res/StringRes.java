/*
 * String ids for the collage guide tips, the download messages and the frame and fit menus. Some
 * fields are named differently from the resources they point at.
 */
package res;

public abstract class StringRes {
    public static int collage_guide_tip_0 = R.string.collage_guide_tip_0;
    public static int collage_guide_tip_1 = R.string.collage_guide_tip_1;
    public static int collage_guide_tip_2 = R.string.collage_guide_tip_2;
    public static int collage_guide_tip_3 = R.string.collage_guide_tip_3;
    /**
     * The resource is no_network; only the field is named network_unavailable.
     */
    public static int network_unavailable = R.string.no_network;
    public static int download_failed = R.string.download_failed;
    public static int frame_group_optional = R.string.frame_group_optional;
    public static int frame_group_default = R.string.frame_group_default;
    /**
     * The border, shadow and size fields drop the fit_ and multifit_ prefixes of their resources.
     */
    public static int border = R.string.fit_border;
    public static int shadow = R.string.fit_shadow;
    public static int size = R.string.multifit_size;
    /**
     * Reuses the frame group default string rather than a string of its own.
     */
    public static int glitch_default = R.string.frame_group_default;
}
