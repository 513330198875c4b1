package com.prisario.photoeditor.ui.collage;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.lb.library.DensityUtils;
import com.lfj.common.view.viewpager.TabMediator;
import com.prisario.collagemakegrid.R;
import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.fragment.pager.CollageBgBlurFragment;
import com.prisario.photoeditor.fragment.pager.CollageBgColorFragment;
import com.prisario.photoeditor.fragment.pager.CollageBgGradientFragment;
import com.prisario.photoeditor.fragment.pager.CollageBgMatteFragment;
import com.prisario.photoeditor.ui.base.BaseMenu;

import java.util.ArrayList;
import java.util.List;

import state.EditStateManager;

/**
 * Background menu: the colour (with the eyedropper), gradient, matte and blur pages, then one page
 * per background group of the server.
 */
public class CollageBgMenu extends BaseMenu {

    private static final int[] TITLES = {R.string.bg_color, R.string.bg_gradient, R.string.bg_matte, R.string.bg_blur};
    private final CollageActivity activity;
    private final List<ResourceBean.GroupBean> groups = new ArrayList<>();
    private final FragmentStateAdapter adapter;
    private CollageBgColorFragment colorFragment;

    public CollageBgMenu(final CollageActivity activity) {
        super(activity);
        this.activity = activity;
        view.findViewById(R.id.menu_done).setOnClickListener(v -> {
            activity.onColorPickerEnd();
            activity.hideMenu();
        });
        ViewPager2 viewPager = view.findViewById(R.id.view_pager);
        viewPager.setAdapter(adapter = new FragmentStateAdapter(activity) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                switch (position) {
                    case 0:
                        return colorFragment = new CollageBgColorFragment();
                    case 1:
                        return new CollageBgGradientFragment();
                    case 2:
                        return new CollageBgMatteFragment();
                    default:
                        return new CollageBgBlurFragment();
                }
            }

            @Override
            public int getItemCount() {
                return TITLES.length + groups.size();
            }
        });
        new TabMediator(view.<com.google.android.material.tabs.TabLayout>findViewById(R.id.tab_layout), viewPager, (tab, position) ->
                tab.setText(position < TITLES.length ? activity.getString(TITLES[position]) : groups.get(position - TITLES.length).getGroup_name())).attach();
        refreshData();
        EditStateManager.requestBackgrounds();
    }

    @Override
    public int getLayoutId() {
        return R.layout.collage_bg_menu;
    }

    @Override
    public int getHeight() {
        return DensityUtils.dp2px(activity, 200);
    }

    /**
     * Reads the background groups again (after the server answered).
     */
    public void refreshData() {
        groups.clear();
        ResourceBean bean = EditStateManager.getBackgroundBean();
        if (bean != null) {
            groups.addAll(bean.getBackgrounds());
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The eyedropper's colour becomes the background.
     */
    public void setPickerColor(int color) {
        if (colorFragment != null) {
            colorFragment.setPickerColor(color);
        }
    }
}
