package event;

/**
 * A font was downloaded or the font list changed.
 */
public class FontUpdateEvent {
}
