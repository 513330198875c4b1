package utils;

import com.prisario.collagemakegrid.R;

/**
 * Drawable tables shared by the editors. A table's index is the item's place in its grid and the
 * index a draft stores.
 */
public class ShaderUtils {

    /** Matte backgrounds: tiles repeated over the background. */
    public static final int[] SHADER_DRAWABLE_IDS = {R.drawable.matte_1, R.drawable.matte_2, R.drawable.matte_3,
            R.drawable.matte_4, R.drawable.matte_5, R.drawable.matte_6, R.drawable.matte_7, R.drawable.matte_8};

    /** Text bubbles: drawables stretched behind a text sticker's text. */
    public static final int[] bubbleIds = {R.drawable.bubble_1, R.drawable.bubble_2, R.drawable.bubble_3, R.drawable.bubble_4};

    /** The bubbles' pictures in the bubble page; a placeholder bubble is its own picture. */
    public static final int[] bubbleThumbs = bubbleIds;
}
