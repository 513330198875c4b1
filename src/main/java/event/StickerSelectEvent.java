package event;

/**
 * A sticker picked in the sticker panel. Type 0 is a custom sticker, 1 one from a group or the
 * recent list.
 */
public class StickerSelectEvent {

    private final int type;
    private final String path;

    public StickerSelectEvent(int type, String path) {
        this.type = type;
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public String getPath() {
        return path;
    }
}
