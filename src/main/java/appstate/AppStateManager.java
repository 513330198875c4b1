package appstate;

import androidx.fragment.app.FragmentActivity;

import com.prisario.photoeditor.dialog.DialogExit;

import callback.ExitDialogListener;

/**
 * The app's start and exit: the exit prompt on the home screen, and whether the app was left for
 * one of its own screens (an internal launch) or for the outside. A return from the outside would
 * show the app-open ad, which is an ad service and not part of this app, so nothing is shown.
 */
public class AppStateManager {

    private static boolean internalLaunch;

    public static void init(FragmentActivity activity) {
        internalLaunch = false;
    }

    public static void setInternalLaunch(boolean internal) {
        internalLaunch = internal;
    }

    /**
     * Back on a screen: the launch that left it, internal or not, is over.
     */
    public static void onResume(FragmentActivity activity) {
        internalLaunch = false;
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
