package event;

/**
 * The template list from the server changed.
 */
public class TemplateUpdateEvent {
}
