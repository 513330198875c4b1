package com.prisario.photoeditor.entity;

/**
 * A category of server content (sticker, background, frame or template type), from the server's
 * JSON. The home screen features the types of the highest priority.
 */
public class TypeEntity {

    private String type;
    private int priority;
    private String promotion;
    private String emoji;

    public String getType() {
        return type;
    }

    public int getPriority() {
        return priority;
    }

    public String getPromotion() {
        return promotion;
    }

    public String getEmoji() {
        return emoji;
    }
}
