/*
 * enterAnim is the AppCompat fade-in animation, abc_fade_in.
 */
package resources;

public abstract class AnimRes {
    public static int enterAnim = R.anim.abc_fade_in;
}
