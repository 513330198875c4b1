/*
 * Shows a small centered tip dialog with a white background rounded by 14 dp, raised 32 dp from
 * the base class's placement, holding a cancel button and an open-pro button.
 */
package com.prisario.photoeditor.dialog;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.prisario.base.activity.BDialog;
import com.prisario.photoeditor.base.BaseActivity;
import com.lb.library.DensityUtils;
import com.lb.library.DrawableUtils;

import res.R;

public class DialogErrorTip extends BDialog<BaseActivity> implements View.OnClickListener {

	private ErrorTipListener listener;

	@Override
	public Drawable createBackgroundDrawable() {
		return DrawableUtils.roundRect(DensityUtils.dp2px(mActivity, 14), 0xFFFFFFFF);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Both buttons use this class as their click listener, and onClick dismisses for either
		// one without checking which was pressed.
		View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_error_tip, null);
		contentView.findViewById(R.id.dialog_exit_cancel).setOnClickListener(this);
		contentView.findViewById(R.id.dialog_error_open_pro).setOnClickListener(this);
		return contentView;
	}

	@Override
	public void resetWindowLayoutParams(WindowManager.LayoutParams layoutParams) {
		super.resetWindowLayoutParams(layoutParams);
		// The base class fills in the params first, and only y is changed afterwards. The negative
		// value moves the dialog 32 dp from where the base class placed it.
		layoutParams.y = -DensityUtils.dp2px(mActivity, 32);
	}

	public void setListener(ErrorTipListener listener) {
	}

	@Override
	public void onClick(View v) {
		v.getId();
		dismiss();
	}

	public interface ErrorTipListener {
	}
}
