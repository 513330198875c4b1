package res;

public abstract class StringRes {
    public static int collage_guide_tip_0 = R.string.collage_guide_tip_0;
    public static int collage_guide_tip_1 = R.string.collage_guide_tip_1;
    public static int collage_guide_tip_2 = R.string.collage_guide_tip_2;
    public static int collage_guide_tip_3 = R.string.collage_guide_tip_3;
}
