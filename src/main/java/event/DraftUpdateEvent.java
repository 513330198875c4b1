package event;

/**
 * The saved drafts changed; isUpdated tells whether the list must be read again.
 */
public class DraftUpdateEvent {

    private final boolean updated;

    public DraftUpdateEvent(boolean updated) {
        this.updated = updated;
    }

    public boolean isUpdated() {
        return updated;
    }
}
