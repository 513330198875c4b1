package event;

/**
 * The background groups from the server changed.
 */
public class BackgroundUpdateEvent {
}
