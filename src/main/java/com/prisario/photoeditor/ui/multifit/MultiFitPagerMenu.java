package com.prisario.photoeditor.ui.multifit;

import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.prisario.collagemakegrid.R;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.ui.base.BaseMenu;

/**
 * A menu that holds one page (the filter or the glitch page): the page is refreshed from the
 * settings when the menu opens and hears back first.
 */
public class MultiFitPagerMenu extends BaseMenu {

    private final BasePager pager;

    public MultiFitPagerMenu(AppCompatActivity activity, BasePager pager) {
        super(activity);
        this.pager = pager;
        pager.attachToParent((ViewGroup) view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.multifit_pager_menu;
    }

    @Override
    public void show() {
        pager.refreshData();
    }

    @Override
    public boolean onBackPressed() {
        return pager.onBackPressed();
    }
}
