package appstate;

import androidx.fragment.app.FragmentActivity;

import com.prisario.photoeditor.dialog.DialogExit;

import callback.ExitDialogListener;

/**
 * The app's start and exit: the exit prompt on the home screen. Whether the app was left for one
 * of its own screens (an internal launch) only decides whether a return shows the app-open ad,
 * which is an ad service and not part of this app, so nothing is kept or shown.
 */
public class AppStateManager {

    public static void init(FragmentActivity activity) {
    }

    public static void setInternalLaunch(boolean internal) {
    }

    public static void onResume(FragmentActivity activity) {
    }

    /**
     * Asks whether to leave the app; onExit runs when the user confirms.
     */
    public static void showExit(FragmentActivity activity, final Runnable onExit) {
        DialogExit dialog = DialogExit.create();
        dialog.setListener(new ExitDialogListener() {
            @Override
            public void onExit() {
                onExit.run();
            }

            @Override
            public void onSaveDraft() {
            }
        });
        dialog.show(activity.getSupportFragmentManager(), "exit");
    }
}
