/*
 * Camel-case names for the blur and recycler layouts, which LayoutRes also holds.
 */
package res;

public abstract class Layouts {
    public static int fragmentMultiFitBgBlur = R.layout.fragment_fit_bg_blur;
    public static int itemMultiFitBgBlur = R.layout.item_bg_blur;
    public static int fragmentMultiFitBgList = R.layout.fragment_recycler;
}
