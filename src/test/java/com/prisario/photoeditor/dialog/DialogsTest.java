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
import androidx.fragment.app.FragmentManager;

import com.lb.library.IoUtil;
import com.prisario.collagemakegrid.R;
import com.prisario.photoeditor.StubServer;
import com.prisario.photoeditor.base.BaseEditorActivity;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.entity.ResourceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import callback.ExitDialogListener;
import download.DownloadManager;
import download.UrlConfig;
import listener.DownloadListener;
import z6.JsonUtils;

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

    private final EditorActivity activity = Robolectric.buildActivity(EditorActivity.class).setup().get();
    private final FragmentManager fragments = activity.getSupportFragmentManager();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View shown(String tag) {
        idle();
        DialogFragment dialog = (DialogFragment) fragments.findFragmentByTag(tag);
        return dialog == null ? null : dialog.getView();
    }

    private void click(String tag, int id) {
        shown(tag).findViewById(id).performClick();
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
        activity.showExitDialog(false, listener);
        assertEquals(View.GONE, shown("exit").findViewById(R.id.dialog_exit_draft).getVisibility());
        click("exit", R.id.dialog_exit_confirm);
        assertNull(shown("exit"));
        activity.showExitDialog(true, listener);
        assertEquals(View.VISIBLE, shown("exit").findViewById(R.id.dialog_exit_draft).getVisibility());
        click("exit", R.id.dialog_exit_draft);
        activity.showExitDialog(true, listener);
        click("exit", R.id.dialog_exit_cancel);
        assertNull(shown("exit"));
        assertEquals(List.of("exit", "draft"), calls);
    }

    @Test
    public void downloadDialogsFollowARealDownloadAndCloseThemselves() throws Exception {
        StubServer server = new StubServer();
        FrameBean.Frame frame = JsonUtils.fromJson(IoUtil.readString(new FileInputStream("stubs/server/frame.json")),
                FrameBean.class).getFrames().get(1);
        DialogFrameDownload frameDialog = DialogFrameDownload.create(frame);
        frameDialog.show(fragments, "frame");
        DownloadManager.startDownload(frame.getDownloadPath(), frame.getSavePath(), true, frameDialog);
        ResourceBean.GroupBean group = JsonUtils.fromJson(IoUtil.readString(new FileInputStream("stubs/server/background.json")),
                ResourceBean.class).getBackgrounds().get(1);
        DialogResourceDownload groupDialog = DialogResourceDownload.create(group);
        groupDialog.show(fragments, "group");
        List<String> urls = new ArrayList<>();
        for (ResourceBean.GroupBean.DataListBean data : group.getDataList()) {
            urls.add(UrlConfig.BASE_URL + data.getUrl());
        }
        DownloadManager.download(group.getGroup_name(), urls, UrlConfig.BG_FOLDER_PATH + group.getGroup_name(), groupDialog);
        for (String tag : new String[]{"frame", "group"}) {
            View view = shown(tag);
            StubServer.await(() -> ((ImageView) view.findViewById(R.id.dialog_download_image)).getDrawable() != null);
            StubServer.await(() -> ((TextView) view.findViewById(R.id.dialog_download_text)).getText().toString()
                    .equals(activity.getString(R.string.downloaded_and_usable)));
            assertEquals(100, ((ProgressBar) view.findViewById(R.id.dialog_download_progress)).getProgress());
        }
        assertEquals(3, DownloadManager.getDownloadState(group.getGroup_name(), UrlConfig.BG_FOLDER_PATH + group.getGroup_name(), urls));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shown("frame"));
        assertNull(shown("group"));
        server.stop();
    }

    @Test
    public void errorTipShowsAndCloses() {
        DownloadManager.showDownloadError(activity);
        assertNotNull(shown("download_error"));
        click("download_error", R.id.dialog_error_open_pro);
        assertNull(shown("download_error"));
    }
}
