package com.prisario.photoeditor.entity;

/**
 * One sticker picture on this device (an asset uri or a file path); equal when the paths are.
 */
public class LocalSticker {

    private final String path;

    public LocalSticker(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LocalSticker && path.equals(((LocalSticker) o).path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}
