package com.prisario.photoeditor.ui.fit;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.lfj.common.view.viewpager.TabMediator;
import com.prisario.collagemakegrid.R;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.fragment.FitFragment;
import com.prisario.photoeditor.fragment.pager.FitBgBlurFragment;
import com.prisario.photoeditor.fragment.pager.FitBgColorFragment;
import com.prisario.photoeditor.fragment.pager.FitBgGradientFragment;
import com.prisario.photoeditor.fragment.pager.FitBgMatteFragment;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.view.editor.fit.FitView;

/**
 * The background of the fit page: tabs of colour, gradient, matte and blur pages.
 */
public class FitBgMenu extends BaseMenu {

    private static final int[] TITLES = {R.string.bg_color, R.string.bg_gradient, R.string.bg_matte, R.string.bg_blur};

    private final ViewPager2 viewPager;
    private final FragmentStateAdapter adapter;
    private FitBgColorFragment colorFragment;

    public FitBgMenu(final PhotoEditorActivity activity, FitFragment fitFragment, FitView fitView) {
        super(activity);
        viewPager = view.findViewById(R.id.fit_bg_pager);
        viewPager.setAdapter(adapter = new FragmentStateAdapter(fitFragment) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                switch (position) {
                    case 0:
                        return colorFragment = new FitBgColorFragment();
                    case 1:
                        return new FitBgGradientFragment();
                    case 2:
                        return new FitBgMatteFragment();
                    default:
                        return new FitBgBlurFragment();
                }
            }

            @Override
            public int getItemCount() {
                return TITLES.length;
            }
        });
        TabLayout tabLayout = view.findViewById(R.id.fit_bg_tabs);
        new TabMediator(tabLayout, viewPager, new TabMediator.OnConfigureTabListener() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                tab.setText(TITLES[position]);
            }
        }).attach();
    }

    @Override
    public int getLayoutId() {
        return R.layout.menu_fit_bg;
    }

    /**
     * The colour under the eyedropper goes to the colour page.
     */
    public void setPickerColor(int color) {
        if (colorFragment != null) {
            colorFragment.setPickerColor(color);
        }
    }

    public void refreshData() {
    }

    public void openGroup(String groupName) {
    }
}
