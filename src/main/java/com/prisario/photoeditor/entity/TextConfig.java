package com.prisario.photoeditor.entity;

/**
 * A text style preset of the bubble page: the bubble (an index into ShaderUtils.bubbleIds) drawn
 * behind the text.
 */
public class TextConfig {

    private final int bubbleIndex;

    public TextConfig(int bubbleIndex) {
        this.bubbleIndex = bubbleIndex;
    }

    public int getBubbleIndex() {
        return bubbleIndex;
    }
}
