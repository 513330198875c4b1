/*
 * Shows a rounded dialog while one font downloads: the font's preview image, a status text and a
 * progress bar. The font arrives through the fragment arguments. The DownloadListener callbacks
 * act only on events whose path equals the font's download path. A successful end shows a done
 * message and schedules a dismiss after 4 seconds, a failed end dismisses at once, and tearing
 * down the view cancels any pending dismiss.
 */
package com.prisario.photoeditor.dialog;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prisario.adv.NativeAdsContainer;
import com.prisario.base.activity.BDialog;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.entity.FontEntity;
import com.lb.library.DensityUtils;
import com.lb.library.DrawableUtils;
import com.lb.library.StringUtils;

import ads.OnViewSizeChangeListener;

import download.UrlConfig;

import listener.DownloadListener;

import image.ImageLoader;

import res.R;

public class DialogFontDownload extends BDialog<BaseActivity> implements
		View.OnClickListener, DownloadListener {

	/**
	 * Argument key under which create stores the font and onCreateView reads it back.
	 */
	private static final String KEY_FONT = "KEY_FONT";
	private TextView tvDownloadText;
	private FontEntity fontEntity;
	private ProgressBar mProgressBar;

	public static DialogFontDownload create(FontEntity fontEntity) {
		Bundle args = new Bundle();
		args.putParcelable(KEY_FONT, fontEntity);
		DialogFontDownload dialogFontDownload = new DialogFontDownload();
		dialogFontDownload.setArguments(args);
		return dialogFontDownload;
	}

	@Override
	public Drawable createBackgroundDrawable() {
		return DrawableUtils.roundRect(DensityUtils.dp2px(mActivity, 14), 0xFFFFFFFF);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The font is read back here and not kept in a field set by create, so it survives the
		// dialog being re-created.
		if (getArguments() != null) {
			fontEntity = getArguments().getParcelable(KEY_FONT);
		}

		final View rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_download_tip, null);
		rootView.findViewById(R.id.dialog_download_cancel).setOnClickListener(this);
		ImageView bgImage = rootView.findViewById(R.id.dialog_download_image);
		// The preview URL is the server base URL followed by the font's thumbnail path, shown with
		// corners rounded by 8.
		ImageLoader.loadRoundImage(mActivity, UrlConfig.BASE_URL + fontEntity.getThumbPath(),bgImage, 8);
		tvDownloadText = rootView.findViewById(R.id.dialog_download_text);
		mProgressBar = rootView.findViewById(R.id.dialog_download_progress);
		NativeAdsContainer nativeAdsContainer = rootView.findViewById(R.id.ad_native_container);
		// findViewById returns null when the layout has no ad container, and then no size listener
		// is attached.
		if (nativeAdsContainer != null) {
			// hide the ad label while the ad container has no height
			nativeAdsContainer.setOnViewSizeChangeListener(new OnViewSizeChangeListener() {
				@Override
				public void onViewSizeChanged(int width, int height) {
					rootView.findViewById(R.id.bottom_adlabel).setVisibility(height == 0 ? View.GONE : View.VISIBLE);
				}
			});
		}
		return rootView;
	}

	@Override
	public void onDestroyView() {
		// Cancels the pending auto-dismiss so it cannot fire after the view is gone.
		mProgressBar.removeCallbacks(mAutoDismissTask);
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		// Only the cancel button is wired here. dismissAllowingStateLoss still closes the dialog
		// after the activity has saved its state.
		dismissAllowingStateLoss();
	}

	@Override
	public void onDownloadStart(String path) {
		// Download events for other files arrive here too, so each callback first checks that the
		// path is this font's path.
		if (fontEntity != null && StringUtils.isEqual(path, fontEntity.getDownloadPath())) {
			tvDownloadText.setText(R.string.downloading_font_resource);
			mProgressBar.setProgress(0);
		}
	}

	@Override
	public void onDownloadProgress(String path, long currentSize, long totalSize) {
		if (fontEntity != null && StringUtils.isEqual(path, fontEntity.getDownloadPath())) {
			// Scales the byte count to the bar's range: 512 of 2048 bytes with a max of 100 gives
			// 25. When totalSize is 0, the float division yields NaN (cast to 0) or Infinity (cast
			// to Integer.MAX_VALUE).
			mProgressBar.setProgress((int) ((float) currentSize / totalSize * mProgressBar.getMax()));
		}
	}

	@Override
	public void onDownloadEnd(String path, int status) {
		if (fontEntity != null && StringUtils.isEqual(path, fontEntity.getDownloadPath())) {
			// Status 0 counts as success. Any other status closes the dialog at once.
			if (status == 0) {
				tvDownloadText.setText(R.string.downloaded_and_usable);
				mProgressBar.setProgress(100);
				mProgressBar.removeCallbacks(mAutoDismissTask);
				// The earlier post is removed first, so repeated success events leave only one
				// dismiss pending, 4000 ms after the latest one.
				mProgressBar.postDelayed(mAutoDismissTask, 4000);
			} else {
				dismissAllowingStateLoss();
			}
		}
	}

	@Override
	public void resetWindowLayoutParams(WindowManager.LayoutParams layoutParams) {
		super.resetWindowLayoutParams(layoutParams);
		layoutParams.y = -DensityUtils.dp2px(mActivity, 32);
	}

	/**
	 * Built when the instance is created, so the same Runnable object can later be removed again
	 * by removeCallbacks.
	 */
	private final Runnable mAutoDismissTask = new Runnable() {
		@Override
		public void run() {
			dismissAllowingStateLoss();
		}
	};
}
