package event;

/**
 * A background page changed the background; every page refreshes its check mark.
 */
public class BgChangeEvent {
}
