package colors;

import android.content.Context;
import android.graphics.Color;

import com.prisario.collagemakegrid.R;
import com.prisario.photoeditor.utils.color.ColorEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app's colour swatches (array solid_colors) and gradients (array gradient_colors, each item
 * its colours joined by commas), read once. The lists are shared: callers copy before changing.
 */
public class ColorManager {

    private static ColorManager instance;
    private final List<ColorEntity> colors = new ArrayList<>();
    private final List<ColorEntity> gradientColors = new ArrayList<>();

    private ColorManager(Context context) {
        for (String color : context.getResources().getStringArray(R.array.solid_colors)) {
            colors.add(new ColorEntity(0, Color.parseColor(color)));
        }
        for (String item : context.getResources().getStringArray(R.array.gradient_colors)) {
            String[] parts = item.split(",");
            int[] values = new int[parts.length];
            for (int i = 0; i < parts.length; i++) {
                values[i] = Color.parseColor(parts[i].trim());
            }
            gradientColors.add(new ColorEntity(1, values));
        }
    }

    public static synchronized ColorManager getInstance(Context context) {
        if (instance == null) {
            instance = new ColorManager(context);
        }
        return instance;
    }

    /**
     * The solid colours (type 0).
     */
    public List<ColorEntity> getColors() {
        return Collections.unmodifiableList(colors);
    }

    /**
     * The gradients (type 1).
     */
    public List<ColorEntity> getGradientColors() {
        return Collections.unmodifiableList(gradientColors);
    }
}
