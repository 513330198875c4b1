package com.prisario.photoeditor.model.draft;

import android.content.Context;

import com.prisario.photoeditor.utils.color.ColorEntity;

import java.util.List;

import colors.ColorManager;
import utils.ShaderUtils;

/**
 * Backgrounds as drafts keep them: by their place in the lists the background pages show.
 */
public class DraftHelper {

    /**
     * The gradient's index in ColorManager's gradients.
     */
    public static int getGradientDrawableIndex(Context context, ColorEntity colorEntity) {
        List<ColorEntity> colors = ColorManager.getInstance(context).getGradientColors();
        return colors.indexOf(colorEntity);
    }

    /**
     * The matte's index in ShaderUtils.SHADER_DRAWABLE_IDS.
     */
    public static int getShaderDrawableIndex(int shaderId) {
        for (int i = 0; i < ShaderUtils.SHADER_DRAWABLE_IDS.length; i++) {
            if (ShaderUtils.SHADER_DRAWABLE_IDS[i] == shaderId) {
                return i;
            }
        }
        return 0;
    }
}
