/*
 * Shows a white bottom sheet that asks whether to leave, with confirm, cancel and an optional
 * save-draft button. The static create methods put two flags into the fragment arguments.
 * onCreateBottomView reads them back and builds the view. onClick hands confirm or save-draft to
 * the listener, if one is set, and then dismisses.
 */
package com.prisario.photoeditor.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.base.activity.BBottomSheetDialog;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.base.BaseEditorActivity;

import callback.ExitDialogListener;

import res.R;

public class DialogExit extends BBottomSheetDialog<BaseActivity> implements
		View.OnClickListener {
	/**
	 * Argument keys; the same keys must be used when the flags are written in create and read in
	 * onCreateBottomView.
	 */
	private static final String KEY_NATIVE_AD = "key_native_ad";
	private static final String KEY_DRAFT_OPTION = "key_draft_option";
	private boolean nativeAd;
	private boolean draftOption;
	private ExitDialogListener listener;

	/**
	 * Plain form: the native-ad flag is false and the draft button is hidden.
	 */
	public static DialogExit create() {
		return create(false,false);
	}

	/**
	 * Sets the native-ad flag to true, and shows the draft button only when draftOption is true.
	 */
	public static DialogExit create(boolean draftOption) {
		return create(true,draftOption);
	}

	/**
	 * The flags go into the fragment arguments, not into fields, so they are restored when the
	 * system re-creates the dialog.
	 */
	private static DialogExit create(boolean nativeAd,boolean draftOption) {
		Bundle args = new Bundle();
		args.putBoolean(KEY_NATIVE_AD, nativeAd);
		args.putBoolean(KEY_DRAFT_OPTION,draftOption);
		DialogExit dialogExit = new DialogExit();
		dialogExit.setArguments(args);
		return dialogExit;
	}

	public void setListener(ExitDialogListener listener) {
		this.listener = listener;
	}

	@Override
	public View onCreateBottomView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// When there are no arguments, both flags stay false, which hides the draft button.
		if (getArguments() != null) {
			nativeAd = getArguments().getBoolean(KEY_NATIVE_AD);
			draftOption = getArguments().getBoolean(KEY_DRAFT_OPTION);
		}
		View rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_exit, null);
		rootView.findViewById(R.id.dialog_exit_confirm).setOnClickListener(this);
		rootView.findViewById(R.id.dialog_exit_draft).setOnClickListener(this);
		rootView.findViewById(R.id.dialog_exit_cancel).setOnClickListener(this);
		// GONE rather than INVISIBLE, so the hidden draft button takes up no room in the sheet.
		rootView.findViewById(R.id.dialog_exit_draft).setVisibility(draftOption?View.VISIBLE:View.GONE);
		// Outside an editor (the home screen) the sheet asks about leaving the app, where nothing is lost.
		if (!(mActivity instanceof BaseEditorActivity)) {
			((TextView) rootView.findViewById(R.id.dialog_exit_title)).setText(R.string.exit_app_title);
			rootView.findViewById(R.id.dialog_exit_message).setVisibility(View.GONE);
		}
		return rootView;
	}

	@Override
	public Drawable createBackgroundDrawable() {
		return new ColorDrawable(Color.WHITE);
	}

	@Override
	public boolean isNavigationTransparent() {
		return true;
	}

	@Override
	public int getNavigationBarColor() {
		return Color.WHITE;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// With no listener set, confirm and draft only dismiss. Cancel has no branch of its own
		// and falls through to dismiss.
		if (id == R.id.dialog_exit_confirm && listener != null) {
			listener.onExit();
		} else if (id == R.id.dialog_exit_draft && listener != null) {
			listener.onSaveDraft();
		}
		dismiss();
	}
}
