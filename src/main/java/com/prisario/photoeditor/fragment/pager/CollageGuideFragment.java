/*
 * Renders one page of a collage guide: a Lottie animation with its matching tip text, chosen by
 * the step stored in the fragment arguments. Steps 0, 1 and 2 each get their own pair. Any other
 * value, including negative ones, shows the step-3 content.
 */
package com.prisario.photoeditor.fragment.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.prisario.photoeditor.base.BaseFragment;

import res.IdRes;
import res.LayoutRes;
import res.RawRes;
import res.StringRes;

public class CollageGuideFragment extends BaseFragment {

    private TextView textView;
    private LottieAnimationView lottieAnimationView;
    private static final String KEY_STEP = "key_step";
    private int step;

    /**
     * Build pages through this factory so the step lives in the arguments Bundle, which the
     * framework restores when it recreates the fragment.
     */
    public static CollageGuideFragment create(int step) {
        CollageGuideFragment fragment = new CollageGuideFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_STEP, step);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getViewLayoutId() {
        return LayoutRes.fragment_collage_guide;
    }

    @Override
    public void onBindView(View view, LayoutInflater layoutInflater, Bundle savedInstanceState) {
        // Without create() there are no arguments, and getArguments() returns null here.
        step = getArguments().getInt(KEY_STEP);

        lottieAnimationView = view.findViewById(IdRes.lottie_view);
        textView = view.findViewById(IdRes.guide_text);
        if (step == 0) {
            lottieAnimationView.setAnimation(RawRes.collage_guide_0);
            textView.setText(StringRes.collage_guide_tip_0);
        } else if (step == 1) {
            lottieAnimationView.setAnimation(RawRes.collage_guide_1);
            textView.setText(StringRes.collage_guide_tip_1);
        } else if (step == 2) {
            lottieAnimationView.setAnimation(RawRes.collage_guide_2);
            textView.setText(StringRes.collage_guide_tip_2);
        } else {
            lottieAnimationView.setAnimation(RawRes.collage_guide_3);
            textView.setText(StringRes.collage_guide_tip_3);
        }
    }

}
