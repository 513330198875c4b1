package com.prisario.photoeditor.base;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lb.library.SystemBarUtil;
import com.prisario.photoeditor.dialog.DialogExit;

import callback.ExitDialogListener;

/**
 * An editing screen: a busy overlay while work runs, the leave-the-editor sheet and edit pages
 * shown as fragments.
 */
public abstract class BaseEditorActivity extends BaseActivity {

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
}
