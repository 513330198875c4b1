package com.prisario.photoeditor.entity;

/**
 * A cell of the frame group row: resourcesIndex -2 (the shop), -1 (no frame) or the index of a frame
 * type; a local icon (iconId) or a preview url (iconPath), and the name shown.
 */
public class FrameGroup {

    private final int resourcesIndex;
    private final int iconId;
    private final String iconPath;
    private final String name;

    public FrameGroup(int resourcesIndex, int iconId, String iconPath, String name) {
        this.resourcesIndex = resourcesIndex;
        this.iconId = iconId;
        this.iconPath = iconPath;
        this.name = name;
    }

    public int getResourcesIndex() {
        return resourcesIndex;
    }

    public int getIconId() {
        return iconId;
    }

    public String getIconPath() {
        return iconPath;
    }

    public String getName() {
        return name;
    }
}
