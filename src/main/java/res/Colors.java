/*
 * iconBackground refers to the add_picture_bg colour under another name.
 */
package res;

public abstract class Colors {
    public static int iconBackground = R.color.add_picture_bg;
}
