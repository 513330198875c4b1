/*
 * A menu for the collage with three tabbed pages: layout, spacing and border. The pager cannot be
 * swiped, so tabs are the only way to change pages. It also drives a border panel from the
 * activity layout, with a toggle and a seek bar for border width. These write the static fields
 * CollageSettings.borderEnabled and borderProgress and then call collageView.updateLayout.
 * updateBorderPanel decides whether the panel shows, and it runs on show, hide, page change,
 * toggle and template picks in CollageLayoutPager.
 */
package com.prisario.photoeditor.ui.collage;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import app.resources2.ResourceIdsA;
import app.resources2.ResourceIdsB;
import app.resources2.ResourceIdsSecondary;
import app.resources2.ColorRes;
import app.resources2.DrawableRes;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.adapter.PageAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.view.collage.CollageSettings;
import com.prisario.photoeditor.view.collage.CollageView;
import com.lb.library.SelectorUtil;
import com.lb.library.DensityUtils;
import com.lfj.common.view.seekbar.CustomSeekBar;
import com.lfj.common.view.seekbar.OnSeekBarChangeListener;
import com.lfj.common.view.seekbar.SeekBar;
import com.lfj.common.view.viewpager.NoScrollViewPager;
import com.lfj.common.view.viewpager.TabIndicatorDrawable;

import java.util.ArrayList;
import java.util.List;

import viewutils.ViewBitmapUtils;

public class CollageLayoutMenu extends BaseMenu {
    public CollageActivity activity;
    public CollageView collageView;
    public View panelView;
    public CardView toggleCard;
    public CustomSeekBar seekBar;
    public TextView progressText;
    public TabLayout tabLayout;
    public NoScrollViewPager viewPager;
    public List<BasePager> pages;
    public List<String> pageTitles;
    public BasePager currentPage;

    public CollageLayoutMenu(CollageActivity activity, CollageView collageView) {
        super(activity);
        this.activity = activity;
        this.collageView = collageView;
        initView();
    }

    @Override
    public int getLayoutId() {
        return ResourceIdsB.collage_layout_menu;
    }

    @Override
    public int getHeight() {
        return DensityUtils.dp2px(activity, 200);
    }

    @Override
    public void show() {
        updateBorderPanel(true);
    }

    @Override
    public void hide() {
        updateBorderPanel(false);
    }

    public void initView() {
        view.findViewById(ResourceIdsA.menu_hidden_view).setVisibility(View.GONE);
        ImageView imageView = view.findViewById(ResourceIdsA.menu_done);
        imageView.setImageResource(DrawableRes.ic_menu_done);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any color picking in progress is ended before the menu closes.
                activity.onColorPickerEnd();
                activity.hideMenu();
            }
        });

        panelView = activity.findViewById(ResourceIdsA.border_panel);
        // The panel consumes its touches so they do not reach the collage underneath.
        panelView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        toggleCard = panelView.findViewById(ResourceIdsA.border_toggle);
        toggleCard.setCardBackgroundColor(SelectorUtil.createColorStateList(ContextCompat.getColor(activity, ColorRes.toggle_background), ContextCompat.getColor(activity, ColorRes.theme_color)));
        toggleCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle flips the shared flag, lays the collage out again, and then redraws
                // the panel so the seek bar appears or hides.
                CollageSettings.borderEnabled = !CollageSettings.borderEnabled;
                collageView.updateLayout();
                updateBorderPanel(true);
            }
        });
        seekBar = panelView.findViewById(ResourceIdsA.border_seek_bar);
        progressText = panelView.findViewById(ResourceIdsA.border_progress_text);
        seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only changes flagged fromUser write the setting and trigger a relayout; the
                // label follows every change.
                if (fromUser) {
                    CollageSettings.borderProgress = progress;
                    collageView.updateLayout();
                }
                progressText.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        tabLayout = view.findViewById(ResourceIdsA.tab_layout);
        viewPager = view.findViewById(ResourceIdsA.view_pager);
        CollageLayoutPager collageLayoutPager = new CollageLayoutPager(activity, collageView, this);
        CollageSpacePager collageSpacePager = new CollageSpacePager(activity, collageView);
        CollageBorderPager collageBorderPager = new CollageBorderPager(activity, collageView);
        // A limit of 2 around any page keeps all three pages alive while tabs change.
        viewPager.setOffscreenPageLimit(2);
        pages = new ArrayList<>();
        pages.add(collageLayoutPager);
        pages.add(collageSpacePager);
        pages.add(collageBorderPager);
        pageTitles = new ArrayList<>();
        pageTitles.add(activity.getString(ResourceIdsSecondary.layout));
        pageTitles.add(activity.getString(ResourceIdsSecondary.panel_space));
        pageTitles.add(activity.getString(ResourceIdsSecondary.panel_border));
        PageAdapter pageAdapter = new PageAdapter(activity, pages, pageTitles);
        viewPager.setAdapter(pageAdapter);
        // With swiping and animation off, pages change only by tab and do so instantly.
        viewPager.setScrollable(false);
        viewPager.setAnimation(false);
        tabLayout.setupWithViewPager(viewPager);
        // The indicator is 60 dp wide and 2 dp tall, converted to pixels.
        tabLayout.setSelectedTabIndicator(new TabIndicatorDrawable(activity, DensityUtils.dp2px(activity, 60), DensityUtils.dp2px(activity, 2)));
        ViewBitmapUtils.disableOverScroll(tabLayout);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = pages.get(position);
                activity.onColorPickerEnd();
                // Leaving the layout page switches the border off, since the border panel is
                // offered only on the layout page.
                if (CollageSettings.borderEnabled && !(currentPage instanceof CollageLayoutPager)) {
                    CollageSettings.borderEnabled = false;
                    collageView.updateLayout();
                }
                // Runs after currentPage is updated, so the panel hides on every page except the
                // layout page.
                updateBorderPanel(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Sets the layout page as current before any page event fires, which updateBorderPanel
        // relies on when the menu is first shown.
        currentPage = pages.get(0);
    }

    public void updateBorderPanel(boolean isSelected) {
        if (isSelected) {
            // The panel shows only if the template offers a border and the layout page is current.
            // For example, a template with a border option on the Space tab gives GONE.
            boolean isShowBorder = collageView.getTemplate().hasBorderOption() && currentPage instanceof CollageLayoutPager;
            panelView.setVisibility(isShowBorder ? View.VISIBLE : View.GONE);
            if (isShowBorder) {
                toggleCard.setSelected(CollageSettings.borderEnabled);
                // INVISIBLE, unlike GONE, keeps the space of the seek bar and label, so the panel
                // keeps its size while the border is off.
                seekBar.setVisibility(CollageSettings.borderEnabled ? View.VISIBLE : View.INVISIBLE);
                progressText.setVisibility(CollageSettings.borderEnabled ? View.VISIBLE : View.INVISIBLE);
                // Sets the bar to the stored width each time, so it matches CollageSettings even
                // if the value changed while the panel was hidden.
                seekBar.setProgress(CollageSettings.borderProgress);
            }
        } else {
            panelView.setVisibility(View.GONE);
        }
    }

    /**
     * Refreshes only the layout and space pages; the border page is not reloaded.
     */
    public void refreshPages() {
        pages.get(0).refreshData();
        pages.get(1).refreshData();
    }

    /**
     * Depends on the border page being third in pages, as added in initView.
     */
    public void setPickerColor(int color) {
        ((CollageBorderPager) pages.get(2)).setPickerColor(color);
    }
}
