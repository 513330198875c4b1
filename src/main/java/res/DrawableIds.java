/*
 * An alias of the bubble_selected_foreground drawable id, in a field that is not final.
 */
package res;

public abstract class DrawableIds {
    public static int bubble_selected_foreground = R.drawable.bubble_selected_foreground;
}
