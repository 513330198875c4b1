package com.prisario.photoeditor.utils.color;

import java.util.Arrays;

/**
 * A solid colour (type 0, one colour) or a gradient (type 1, its colours from top to bottom).
 * Equal when type and colours are.
 */
public class ColorEntity {

    private final int type;
    private final int[] colors;

    public ColorEntity(int type, int... colors) {
        this.type = type;
        this.colors = colors;
    }

    public int getType() {
        return type;
    }

    public int getColor0() {
        return colors[0];
    }

    public int[] getColors() {
        return colors;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ColorEntity && type == ((ColorEntity) o).type && Arrays.equals(colors, ((ColorEntity) o).colors);
    }

    @Override
    public int hashCode() {
        return 31 * type + Arrays.hashCode(colors);
    }
}
