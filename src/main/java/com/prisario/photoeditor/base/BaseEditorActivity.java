package com.prisario.photoeditor.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lb.library.IoUtil;
import com.lb.library.LogUtil;
import com.lb.library.SystemBarUtil;
import com.lb.library.ThreadHelper;
import com.prisario.photoeditor.dialog.DialogExit;
import com.prisario.photoeditor.entity.FontEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import bus.AppBus;
import callback.ExitDialogListener;
import download.UrlConfig;
import event.FontUpdateEvent;
import executor.ThreadPool;
import font.FontManager;

/**
 * An editing screen: a busy overlay while work runs, the leave-the-editor sheet and edit pages
 * shown as fragments.
 */
public abstract class BaseEditorActivity extends BaseActivity {

    private static final int REQUEST_FONT_DOCUMENT = 83;

    /**
     * True while the result or a draft is being saved; back is ignored then.
     */
    protected boolean isSaving;

    private FrameLayout processingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSystemUiFlags(savedInstanceState);
    }

    public void setSystemUiFlags(Bundle savedInstanceState) {
        SystemBarUtil.setNavigationBarHidden(this, hideNavigationBar());
    }

    public boolean hideNavigationBar() {
        return false;
    }

    /**
     * Shows or hides a progress wheel over the whole screen that takes every touch.
     */
    public void processing(boolean processing) {
        if (processingView == null) {
            processingView = new FrameLayout(this);
            processingView.setClickable(true);
            processingView.setBackgroundColor(0x66000000);
            processingView.addView(new ProgressBar(this), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            ((ViewGroup) findViewById(android.R.id.content)).addView(processingView);
        }
        processingView.bringToFront();
        processingView.setVisibility(processing ? FrameLayout.VISIBLE : FrameLayout.GONE);
    }

    /**
     * Asks whether to leave; with draftOption the sheet also offers to save a draft.
     */
    public void showExitDialog(boolean draftOption, ExitDialogListener listener) {
        DialogExit dialog = DialogExit.create(draftOption);
        dialog.setListener(listener);
        dialog.show(getSupportFragmentManager(), "exit");
    }

    public void removeFragment(BaseFragment fragment) {
        getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
    }

    /**
     * Lets the user pick a font file; it is copied beside the downloaded fonts and joins the font
     * list as a font from storage.
     */
    public void selectFontOpenDocument() {
        startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE)
                .setType("*/*"), REQUEST_FONT_DOCUMENT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FONT_DOCUMENT && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            File file = new File(UrlConfig.FONT_PATH + "storage", new File(uri.getPath()).getName());
            ThreadPool.getExecutor().execute(() -> {
                file.getParentFile().mkdirs();
                try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                    IoUtil.copy(in, out);
                } catch (IOException e) {
                    LogUtil.error("BaseEditorActivity", e);
                    return;
                }
                FontManager.getInstance().addFont(new FontEntity(file.getName(), 2, null, file.getPath()));
                ThreadHelper.getInstance().post(() -> AppBus.getInstance().post(new FontUpdateEvent()));
            });
        }
    }
}
