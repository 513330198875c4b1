/*
 * Shows one image, given by a path in the arguments, in a zoomable TouchImageView capped at six
 * times its size. A tap on the image backs out through the host activity and drops the zoom, and
 * the zoom is also reset on every resume, so the image always reappears at its base scale.
 */
package com.prisario.photoeditor.fragment.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.view.TouchImageView;

import res.R;
import image.ImageLoader;

/**
 * 图片预览
 **/

public class ImagePreviewFragment extends BaseFragment implements View.OnClickListener {
    private static final String KEY_PATH = "key_path";
    private TouchImageView touchImageView;

    /**
     * The path travels as a fragment argument, so onBindView can read it back after the fragment
     * is recreated.
     */
    public static ImagePreviewFragment create(String path) {
        ImagePreviewFragment fragment = new ImagePreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PATH, path);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.fragment_image_preview;
    }

    @Override
    public void onBindView(View view, LayoutInflater inflater, @Nullable Bundle savedInstanceState) {
        String path = getArguments().getString(KEY_PATH);
        touchImageView = view.findViewById(R.id.iv_preview);
        touchImageView.setMaxZoomRatio(6.0F);
        touchImageView.setOnClickListener(this);
        ImageLoader.loadImage(mActivity, path, touchImageView);
    }

    @Override
    public void onClick(View v) {
        mActivity.onBackPressed();
        // Reset after onBackPressed as well, so the view is unzoomed if this fragment is shown
        // again.
        touchImageView.resetZoom();
    }

    @Override
    public void onResume() {
        super.onResume();
        touchImageView.resetZoom();
    }
}
