/*
 * A clickable layout that opens the app wall from AppWallManager and shows that manager's count in
 * a child text view. While attached, the view is registered with the manager, so every data change
 * refreshes the number. It unregisters on detach.
 */
package com.prisario.collagemakegrid.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import resources.AnimRes;
import app.resources2.ResourceIdsA;

import appwall.AppWallManager;
import observer.AppWallObserver;

public class AppWallViewMore extends RelativeLayout
		implements View.OnClickListener, AppWallObserver.Listener {

	private final Animation mAnimation;
	private TextView mAppNum;
	private int mVisiblityState = View.GONE;

	public AppWallViewMore(Context context, AttributeSet attrs) {
		super(context, attrs);
		mAnimation = AnimationUtils.loadAnimation(context, AnimRes.enterAnim);
		setOnClickListener(this);
	}

	@Override
	public void onAttachedToWindow() {
		// The count is refreshed before registering, so it is current on attach even if no change
		// event arrives later.
		onDataChanged();
		AppWallManager.getInstance().addListener(this);
		super.onAttachedToWindow();
	}

	@Override
	public void onClick(View v) {
		AppWallManager.getInstance().openWall(getContext());
	}

	@Override
	public void onDataChanged() {
		// This is null until onFinishInflate has run, so a callback that arrives earlier does
		// nothing.
		if (mAppNum == null) {
			return;
		}
		int count = AppWallManager.getInstance().getCount();
		// A count of zero or less hides the number instead of showing 0.
		if (count > 0) {
			mAppNum.setText(String.valueOf(count));
			mAppNum.setVisibility(View.VISIBLE);
		} else {
			mAppNum.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDetachedFromWindow() {
		AppWallManager.getInstance().removeListener(this);
		super.onDetachedFromWindow();
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		mAppNum = findViewById(ResourceIdsA.app_num);
	}

}
