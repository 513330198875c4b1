/*
 * Attaches itself as the callback of SaveManager's last task and waits for it. The share button
 * stays disabled and the progress stays shown until onSaveSuccess loads the saved file and enables
 * sharing; onSaveFailed only hides the progress and shows a toast. Home finishes the stacked
 * screens, through the params' IGoHomeDelegate when one is set.
 */
package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.lb.library.ActivityStack;
import com.lb.library.ToastUtil;
import com.prisario.collagemakegrid.R;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.manager.IGoHomeDelegate;
import com.prisario.photoeditor.manager.params.ShareParams;
import com.prisario.photoeditor.manager.save.SaveManager;
import com.prisario.photoeditor.manager.save.SaveTask;

import java.io.File;
import java.util.List;

import image.ImageLoader;
import m5.SaveCallback;

/**
 * The image just saved (SaveManager's last task, shown once written), a share button sending it
 * through the system's chooser, and home, which closes every screen above the home screen.
 */
public class ShareActivity extends BaseActivity implements View.OnClickListener, SaveCallback {

    private static final String EXTRA_PARAMS = "key_share_params";

    private ShareParams shareParams;
    private SaveTask saveTask;
    private View shareButton;

    public static void openActivity(Activity activity, ShareParams params) {
        activity.startActivity(new Intent(activity, ShareActivity.class).putExtra(EXTRA_PARAMS, params));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_share;
    }

    @Override
    public void bindView(View view, Bundle savedInstanceState) {
        shareParams = getIntent().getParcelableExtra(EXTRA_PARAMS);
        findViewById(R.id.share_back).setOnClickListener(this);
        findViewById(R.id.share_home).setOnClickListener(this);
        shareButton = findViewById(R.id.share_button);
        shareButton.setOnClickListener(this);
        // Sharing needs the saved file, so the button stays off until onSaveSuccess.
        shareButton.setEnabled(false);
        saveTask = SaveManager.getInstance().getLastTask();
        // With no task the progress stays shown and share stays disabled.
        if (saveTask != null) {
            saveTask.setCallback(this);
        }
    }

    @Override
    public void onSaveSuccess() {
        findViewById(R.id.share_progress).setVisibility(View.GONE);
        ImageLoader.loadImage(this, saveTask.getSavePath(), (ImageView) findViewById(R.id.share_image));
        shareButton.setEnabled(true);
    }

    @Override
    public void onSaveFailed() {
        findViewById(R.id.share_progress).setVisibility(View.GONE);
        ToastUtil.show(this, R.string.share_save_failed);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.share_back) {
            onBackPressed();
        } else if (id == R.id.share_home) {
            goHome();
        } else if (id == R.id.share_button) {
            // The file is sent as a content URI from this app's FileProvider, with read permission
            // granted to the receiving app.
            Intent intent = new Intent(Intent.ACTION_SEND).setType("image/*")
                    .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(saveTask.getSavePath())))
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, getString(R.string.share)));
        }
    }

    private void goHome() {
        Runnable goHome = () -> {
            // The home screen is the first screen of the app; the editors and this one are above it.
            List<Activity> activities = ActivityStack.getInstance().getActivities();
            // Index 0 is kept; for example, with home, picker, editor and this screen on the
            // stack, the last three finish.
            for (int i = 1; i < activities.size(); i++) {
                activities.get(i).finish();
            }
        };
        IGoHomeDelegate delegate = shareParams.getHomeDelegate();
        if (delegate != null) {
            // The delegate gets the action itself, so it decides when or whether to run it.
            delegate.goHome(this, goHome);
        } else {
            goHome.run();
        }
    }

    @Override
    protected void onDestroy() {
        if (saveTask != null) {
            // The callback is unhooked so the task no longer calls into this destroyed screen.
            saveTask.setCallback(null);
        }
        super.onDestroy();
    }
}
