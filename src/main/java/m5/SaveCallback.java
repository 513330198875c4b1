package m5;

/**
 * Told on the main thread how a save ended.
 */
public interface SaveCallback {

    void onSaveSuccess();

    void onSaveFailed();
}
