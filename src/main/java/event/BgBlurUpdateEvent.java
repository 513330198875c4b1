package event;

/**
 * The list of pictures offered for a blurred background changed.
 */
public class BgBlurUpdateEvent {
}
