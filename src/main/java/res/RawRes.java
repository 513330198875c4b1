/*
 * The four collage guide raw resources, numbered 0 to 3 in their field names.
 */
package res;

public abstract class RawRes {
    public static int collage_guide_0 = R.raw.collage_guide_0;
    public static int collage_guide_1 = R.raw.collage_guide_1;
    public static int collage_guide_2 = R.raw.collage_guide_2;
    public static int collage_guide_3 = R.raw.collage_guide_3;
}
