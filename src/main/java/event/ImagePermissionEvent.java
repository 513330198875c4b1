package event;

/**
 * The permission to read the user's images changed.
 */
public class ImagePermissionEvent {
}
