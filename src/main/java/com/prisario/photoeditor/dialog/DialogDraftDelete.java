/*
 * Shows a white dialog with rounded corners and two buttons over a BaseActivity. A confirm click
 * calls the listener set through setListener. Every click closes the dialog. With no listener set,
 * confirm only closes it.
 */
package com.prisario.photoeditor.dialog;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lb.library.DensityUtils;
import com.lb.library.DrawableUtils;
import com.prisario.base.activity.BDialog;
import com.prisario.photoeditor.base.BaseActivity;

import res.R;

/**
 * Asks to confirm deleting the selected drafts; delete tells the listener, both buttons close it.
 */
public class DialogDraftDelete extends BDialog<BaseActivity> implements View.OnClickListener {

    private OnDeleteListener listener;

    public void setListener(OnDeleteListener listener) {
        this.listener = listener;
    }

    @Override
    public Drawable createBackgroundDrawable() {
        // The 14 dp corner radius is converted to pixels for this screen's density before the
        // drawable is built.
        return DrawableUtils.roundRect(DensityUtils.dp2px(mActivity, 14), 0xFFFFFFFF);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.dialog_draft_delete, container, false);
        contentView.findViewById(R.id.dialog_draft_delete_cancel).setOnClickListener(this);
        contentView.findViewById(R.id.dialog_draft_delete_confirm).setOnClickListener(this);
        return contentView;
    }

    @Override
    public void onClick(View v) {
        // Cancel, or confirm with no listener, skips this and only dismisses.
        if (v.getId() == R.id.dialog_draft_delete_confirm && listener != null) {
            listener.onDelete();
        }
        // Runs after onDelete, so the listener's work starts while the dialog is still showing.
        dismiss();
    }

    public interface OnDeleteListener {
        void onDelete();
    }
}
