/*
 * A single-slider panel that sets the picture scale in the MultiFitConfigure and asks the activity
 * to redraw with refreshScale on every progress step. It inflates its own layout, swallows touches
 * so they do not pass through to views beneath, and is added to and raised in a FrameLayout by its
 * owner.
 */
package com.prisario.photoeditor.ui.multifit;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import configure.MultiFitConfigure;
import com.prisario.photoeditor.activity.MultiFitActivity;
import com.lfj.common.view.seekbar.CustomSeekBar;
import com.lfj.common.view.seekbar.SeekBar;
import com.lfj.common.view.seekbar.OnSeekBarChangeListener;
import res.R;

public class MultiFitSizeView implements OnSeekBarChangeListener {
	private View rootView;
	private CustomSeekBar sizeSeekBar;
	private TextView sizeValueText;
	private MultiFitActivity activity;
	private MultiFitConfigure sizeConfig;

	public MultiFitSizeView(final MultiFitActivity activity, MultiFitConfigure configure) {
		this.activity = activity;
		this.sizeConfig = configure;
		rootView = activity.getLayoutInflater().inflate(R.layout.layout_yf_multi_fit_menu_slider, null);
		rootView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		sizeValueText = rootView.findViewById(R.id.text_seek_value);
		sizeSeekBar = rootView.findViewById(R.id.seek_bar_single);
		sizeSeekBar.setOnSeekBarChangeListener(this);
	}

	public void addToLayout(FrameLayout parentLayout) {
		parentLayout.addView(rootView);
	}

	public void bringToFront(FrameLayout parentLayout) {
		parentLayout.bringChildToFront(rootView);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		sizeValueText.setText(String.valueOf(progress));
		// Maps progress onto 0.2 to 1.0: 0 gives 0.2, 50 gives 0.6 and 100 gives 1.0, so the scale
		// never drops below 0.2 for any progress from 0 up.
		sizeConfig.setScale((progress / 100f) * 0.8F + 0.2F);
		activity.refreshScale();
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}
}
