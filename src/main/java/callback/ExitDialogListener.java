package callback;

/**
 * The choice made in the leave-the-editor sheet: leave, or save a draft and leave.
 */
public interface ExitDialogListener {

    void onExit();

    void onSaveDraft();
}
