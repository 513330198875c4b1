/*
 * Aliases of the add-picture and blur-original icon drawable ids.
 */
package res;

public abstract class Drawables {
    public static int iconAddPhoto = R.drawable.ic_add_picture;
    public static int iconBlurOriginal = R.drawable.ic_blur_original;
}
