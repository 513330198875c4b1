package event;

/**
 * The sticker groups from the server changed.
 */
public class StickerUpdateEvent {
}
