package com.prisario.photoeditor.ui.sticker;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.lfj.common.view.radio.RadioCustomGroup;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.ui.sticker.pager.TextBubblePagerItem;
import com.prisario.photoeditor.ui.sticker.pager.TextColorPagerItem;
import com.prisario.photoeditor.ui.sticker.pager.TextFontPagerItem;
import com.prisario.photoeditor.view.sticker.StickerView;

import res.R;

/**
 * The text panel: the font, colour and bubble pages of the current text sticker under their tabs.
 * Only the checked tab's page is attached.
 */
public class StickerTextMenuView extends StickerFunctionView implements RadioCustomGroup.OnCheckedChangeListener {

    private final View mView;
    private final ViewGroup pagerContainer;
    private final TextFontPagerItem fontPager;
    private final TextColorPagerItem colorPager;
    private final TextBubblePagerItem bubblePager;
    private BasePager currentPager;

    @SuppressLint("ClickableViewAccessibility")
    public StickerTextMenuView(AppCompatActivity activity, StickerView stickerView) {
        super(activity);
        mView = mActivity.getLayoutInflater().inflate(R.layout.layout_sticker_text_menu, mFunctionViewGroup, false);
        // The panel takes the touches that land on it, so they do not reach the editor below.
        mView.setOnTouchListener((v, event) -> true);
        mView.findViewById(R.id.text_menu_close).setOnClickListener(v -> hide(true));
        pagerContainer = mView.findViewById(R.id.text_pager_container);
        fontPager = new TextFontPagerItem(activity, this, stickerView, false);
        colorPager = new TextColorPagerItem(activity, this, stickerView, false);
        bubblePager = new TextBubblePagerItem(activity, stickerView);
        ((RadioCustomGroup) mView.findViewById(R.id.text_menu_tabs)).setOnCheckedChangeListener(this);
        selectPager(fontPager);
    }

    @Override
    public void show(boolean animate, boolean firstShow) {
        super.show(animate);
        if (firstShow) {
            mFunctionViewGroup.addView(mView);
        } else {
            mFunctionViewGroup.bringChildToFront(mView);
        }
    }

    @Override
    public void onCheckedChanged(RadioCustomGroup group, int checkedId) {
        selectPager(checkedId == R.id.text_tab_font ? fontPager : checkedId == R.id.text_tab_color ? colorPager : bubblePager);
    }

    private void selectPager(BasePager pager) {
        if (currentPager != null) {
            currentPager.detachFromParent();
        }
        currentPager = pager;
        pager.attachToParent(pagerContainer);
        pager.refreshData();
    }

    /**
     * The shown page follows the current text sticker.
     */
    public void refreshData() {
        currentPager.refreshData();
    }

    public void showFontPager() {
        mView.findViewById(R.id.text_tab_font).performClick();
        refreshData();
    }

    /**
     * A font from the shop, for the current text sticker.
     */
    public void useFontEntity(FontEntity fontEntity) {
        fontPager.useFontEntity(fontEntity);
    }

    /**
     * An eyedropper colour, for the colour page.
     */
    public void setPickerColor(int color) {
        colorPager.setPickerColor(color);
    }
}
