/*
 * A four-page guide overlay for the collage screen. It is inflated from a ViewStub the first time
 * show is called, and onInflate sets up the pager and buttons once at that point. Later show calls
 * make it visible again and return to the first page. Pages change only through Next; Skip, or
 * Next on the last page, hides the overlay.
 */
package com.prisario.photoeditor.ui.collage;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.resources2.ResourceIdsA;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.fragment.pager.CollageGuideFragment;

public class CollageGuideView implements ViewStub.OnInflateListener {
    private CollageActivity activity;
    private View guideView;
    private ViewStub guideViewStub;
    private ViewPager2 viewPager;

    public CollageGuideView(CollageActivity activity) {
        this.activity = activity;
        guideViewStub = activity.findViewById(ResourceIdsA.guide_stub);
        guideViewStub.setOnInflateListener(this);
    }

    public void hide() {
        if (guideView != null)
            guideView.setVisibility(View.GONE);
    }

    public boolean isShow() {
        // Returns false before the first inflation, when guideView is still null.
        return guideView != null && guideView.isShown();
    }

    @Override
    public void onInflate(ViewStub stub, View inflated) {
        guideView = inflated;
        // Consuming every touch keeps taps from reaching the collage screen behind the overlay.
        guideView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        viewPager = inflated.findViewById(ResourceIdsA.view_pager);
        // Swiping is off, so only the Next button moves between pages.
        viewPager.setUserInputEnabled(false);
        viewPager.setAdapter(new FragmentStateAdapter(activity) {
            @Override
            public Fragment createFragment(int position) {
                return CollageGuideFragment.create(position);
            }

            @Override
            public int getItemCount() {
                return 4;
            }
        });

        inflated.findViewById(ResourceIdsA.guide_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

        inflated.findViewById(ResourceIdsA.guide_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pages are numbered 0 to 3: Next goes from 0 up to 3 without animation, and on
                // page 3 it hides the guide.
                if (viewPager.getCurrentItem() < 3) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, false);
                } else {
                    hide();
                }
            }
        });
    }

    public void show() {
        if (guideView == null) {
            // Inflating calls onInflate, which sets guideView, so a later show takes the else
            // branch.
            guideViewStub.inflate();
        } else {
            // Once a ViewStub has been inflated, setVisibility on it is passed on to the inflated
            // view.
            guideViewStub.setVisibility(View.VISIBLE);
            viewPager.setCurrentItem(0, false);
        }
    }
}
