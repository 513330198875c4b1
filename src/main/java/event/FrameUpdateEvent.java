package event;

/**
 * The frame list from the server changed.
 */
public class FrameUpdateEvent {
}
