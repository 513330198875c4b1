/*
 * Robolectric tests of the editor's dialogs, shown on a minimal activity derived from
 * BaseEditorActivity. The helpers idle the main looper before looking up a DialogFragment by tag,
 * so pending fragment transactions have committed and a dismissed dialog reads as null. The exit
 * sheet test drives confirm, draft and cancel and records which listener callbacks ran.
 * assertDownloadShownUntilDone is public and static, taking its activity and server as arguments,
 * and follows a download dialog from preview to self-dismissal; the last test shows and closes the
 * download error tip.
 */
package com.prisario.photoeditor.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.prisario.collagemakegrid.R;
import com.prisario.photoeditor.StubServer;
import com.prisario.photoeditor.base.BaseEditorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import callback.ExitDialogListener;
import download.DownloadManager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DialogsTest {

    public static class EditorActivity extends BaseEditorActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }

        @Override
        public int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public void bindView(View view, Bundle savedInstanceState) {
        }
    }

    /**
     * JUnit makes a new test instance for each test, so every test gets its own freshly set-up
     * activity and fragment manager.
     */
    private final EditorActivity activity = Robolectric.buildActivity(EditorActivity.class).setup().get();
    private final FragmentManager fragments = activity.getSupportFragmentManager();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View shown(String tag) {
        // Showing a dialog commits a fragment transaction that has not run yet; idling first makes
        // the lookup see it, or see it gone after dismissal.
        idle();
        DialogFragment dialog = (DialogFragment) fragments.findFragmentByTag(tag);
        return dialog == null ? null : dialog.getView();
    }

    private void click(String tag, int id) {
        shown(tag).findViewById(id).performClick();
        // Idling after the click lets any dismissal the click starts complete before the next
        // lookup.
        idle();
    }

    @Test
    public void exitSheetConfirmsLeavesWithDraftOrOnlyCloses() {
        List<String> calls = new ArrayList<>();
        ExitDialogListener listener = new ExitDialogListener() {
            @Override
            public void onExit() {
                calls.add("exit");
            }

            @Override
            public void onSaveDraft() {
                calls.add("draft");
            }
        };
        // Without a draft the draft button is hidden and the message shown; confirm calls onExit
        // and closes the sheet.
        activity.showExitDialog(false, listener);
        assertEquals(View.GONE, shown("exit").findViewById(R.id.dialog_exit_draft).getVisibility());
        assertEquals(View.VISIBLE, shown("exit").findViewById(R.id.dialog_exit_message).getVisibility());
        click("exit", R.id.dialog_exit_confirm);
        assertNull(shown("exit"));
        // With a draft the draft button shows and calls onSaveDraft; cancel calls nothing and only
        // closes, so the calls are exactly exit then draft.
        activity.showExitDialog(true, listener);
        assertEquals(View.VISIBLE, shown("exit").findViewById(R.id.dialog_exit_draft).getVisibility());
        click("exit", R.id.dialog_exit_draft);
        activity.showExitDialog(true, listener);
        click("exit", R.id.dialog_exit_cancel);
        assertNull(shown("exit"));
        assertEquals(List.of("exit", "draft"), calls);
    }

    /**
     * The download dialog that the tap shows under tag (the server answers once it shows): the
     * item's preview, then the done text over a full bar, and 4 s later it has closed itself.
     */
    public static void assertDownloadShownUntilDone(FragmentActivity activity, StubServer server, String tag, Runnable tap) throws InterruptedException {
        // Holding the server keeps the download from answering until the dialog is shown; then the
        // test waits for the preview, the done text and a full bar.
        server.hold();
        tap.run();
        idle();
        server.release();
        View view = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getView();
        StubServer.await(() -> ((ImageView) view.findViewById(R.id.dialog_download_image)).getDrawable() != null);
        StubServer.await(() -> ((TextView) view.findViewById(R.id.dialog_download_text)).getText().toString()
                .equals(activity.getString(R.string.downloaded_and_usable)));
        assertEquals(100, ((ProgressBar) view.findViewById(R.id.dialog_download_progress)).getProgress());
        // Four seconds of main-looper time later the dialog must have closed itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(tag));
    }

    @Test
    public void errorTipShowsAndCloses() {
        // The error tip appears under the "download_error" tag, and its dialog_error_open_pro
        // button closes it.
        DownloadManager.showDownloadError(activity);
        assertNotNull(shown("download_error"));
        click("download_error", R.id.dialog_error_open_pro);
        assertNull(shown("download_error"));
    }
}
