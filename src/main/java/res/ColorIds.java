/*
 * Aliases of the four bubble background colour ids, in fields that are static but not final, so
 * any code can reassign them.
 */
package res;

public abstract class ColorIds {
    public static int bubble_background_first = R.color.bubble_background_first;
    public static int bubble_background_second = R.color.bubble_background_second;
    public static int bubble_background_third = R.color.bubble_background_third;
    public static int bubble_background_fourth = R.color.bubble_background_fourth;
}
