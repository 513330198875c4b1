/*
 * Hosts the "fit" editor, which places the activity's current bitmap inside a FitView sized to a
 * chosen aspect ratio and decorates it through ratio, border, shadow, position and background
 * menus opened from a bottom navigation bar. onBindView wires the views, starts an asynchronous
 * Palette pass whose colours feed the border menu, and posts the first ratio, bitmap and blur
 * background so they apply after layout gives the views real sizes. Menus are created lazily on
 * first navigation click and shown through a shared MenuManager, which also drives title
 * visibility. Done renders FitView at the configured export width on a worker thread, then hands
 * the bitmap back to the activity on the UI thread.
 */
package com.prisario.photoeditor.fragment;

import navigation.NavigationClickListener;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.palette.graphics.Palette;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.entity.RatioEntity;
import com.prisario.photoeditor.manager.FilterManager;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.ui.base.MenuListener;
import com.prisario.photoeditor.ui.base.MenuManager;
import com.prisario.photoeditor.ui.fit.FitBgMenu;
import com.prisario.photoeditor.ui.fit.FitBorderMenu;
import com.prisario.photoeditor.ui.fit.FitPositionMenu;
import com.prisario.photoeditor.ui.fit.FitRatioMenu;
import com.prisario.photoeditor.ui.fit.FitShadowMenu;
import com.prisario.photoeditor.ui.fit.FitTwoLevelView;
import com.prisario.photoeditor.utils.color.ColorEntity;
import com.prisario.photoeditor.view.ColorPickerView;
import com.prisario.photoeditor.view.editor.fit.FitView;
import com.lb.library.ClickGuard;
import com.lfj.common.view.navigation.NavigationLayout;

import eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import resources.R;

import event.BackgroundUpdateEvent;
import viewutils.ViewBitmapUtils;

import tools.ConfigUtils;
import image.ImageLoader;
import utils.NavigationUtils;
import executor.ThreadPool;
import download.DownloadRegistry;

public class FitFragment extends BaseFragment implements View.OnTouchListener, View.OnClickListener, NavigationClickListener, ColorPickerView.OnColorPickerChangeListener {
    private PhotoEditorActivity mActivity;
    private Bitmap mCurrentBitmap;
    public FitView fitView;
    private NavigationLayout navigationLayout;
    private FrameLayout layoutParent;
    private FrameLayout layoutTitle;
    private RatioEntity currentRatio;
    /**
     * The four menu fields stay null until their navigation entry is first clicked, so callers
     * such as onColorPicker and onBackgroundUpdate must tolerate null.
     */
    private FitBgMenu fitBgMenu;//背景
    private FitShadowMenu fitShadowMenu;//阴影
    private FitPositionMenu fitPositionMenu;//位置
    private FitBorderMenu fitBorderMenu;//边框

    private FitTwoLevelView fitTwoLevelView;
    private MenuManager menuManager;

    private ColorPickerView colorPickerView;
    /**
     * Filled only by the Palette callback, so it is empty until generation finishes;
     * getPaletteColors reads it.
     */
    private final List<Integer> paletteColors = new ArrayList<>();
    /**
     * Created inside the runnable posted in onBindView, so it is null until that runnable has run
     * after the first layout.
     */
    private ArrayList<String> mBackgroundBlurPictures;//背景模糊图片
    private FitRatioMenu fitRatioMenu;//比例

    @Override
    public int getViewLayoutId() {
        return R.layout.fragment_fit;
    }

    @Override
    public boolean isRegisterAppBus() {
        return true;
    }

    @Subscribe
    public void onBackgroundUpdate(BackgroundUpdateEvent event) {
        if (fitBgMenu != null) {
            fitBgMenu.refreshData();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (PhotoEditorActivity) context;
    }

    /**
     * New paths go to the front of the list, and a path already present is not added again, so the
     * list holds no duplicates. It must only be called after the posted initialisation in
     * onBindView has created the list.
     */
    public void addBackgroundBlurPicture(Photo photo) {
        if (!mBackgroundBlurPictures.contains(photo.getData())) {
            mBackgroundBlurPictures.add(0, photo.getData());
        }
    }

    public ArrayList<String> getBackgroundBlurPictures() {
        return mBackgroundBlurPictures;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindView(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        // The root view consumes every touch (see onTouch), so taps on empty space close the open
        // menu instead of reaching views behind the fragment.
        rootView.setOnTouchListener(this);
        mCurrentBitmap = mActivity.getCurrentBitmap();

        // Palette generation runs asynchronously; the listener collects up to six swatch colours
        // in a fixed order (vibrant, light vibrant, dark vibrant, muted, light muted, dark muted).
        Palette.from(mCurrentBitmap).generate(new Palette.PaletteAsyncListener() {
            @Override
            public void onGenerated(Palette palette) {
                if (palette != null) {
                    // -1 is the default returned when a swatch is absent, and such entries are
                    // skipped below; since -1 is also opaque white as an ARGB int, a swatch that
                    // is exactly white is skipped as well.
                    int vibrantColor = palette.getVibrantColor(-1);
                    int lightVibrantColor = palette.getLightVibrantColor(-1);
                    int darkVibrantColor = palette.getDarkVibrantColor(-1);
                    int mutedColor = palette.getMutedColor(-1);
                    int lightMutedColor = palette.getLightMutedColor(-1);
                    int darkMutedColor = palette.getDarkMutedColor(-1);
                    paletteColors.clear();
                    if (vibrantColor != -1)
                        paletteColors.add(vibrantColor);
                    if (lightVibrantColor != -1)
                        paletteColors.add(lightVibrantColor);
                    if (darkVibrantColor != -1)
                        paletteColors.add(darkVibrantColor);
                    if (mutedColor != -1)
                        paletteColors.add(mutedColor);
                    if (lightMutedColor != -1)
                        paletteColors.add(lightMutedColor);
                    if (darkMutedColor != -1)
                        paletteColors.add(darkMutedColor);
                    // Only an already created border menu is refreshed.
                    if (fitBorderMenu != null)
                        fitBorderMenu.refreshPaletteColors();
                }
            }
        });

        layoutTitle = rootView.findViewById(R.id.fragment_fit_title);
        rootView.findViewById(R.id.fragment_back).setOnClickListener(this);
        rootView.findViewById(R.id.fragment_done).setOnClickListener(this);
        layoutParent = rootView.findViewById(R.id.fragment_fit_parent);
        fitView = rootView.findViewById(R.id.fragment_fit_view);
        colorPickerView = rootView.findViewById(R.id.fragment_fit_picker);
        colorPickerView.setOnColorPickerChangeListener(this);
        navigationLayout = rootView.findViewById(R.id.fragment_fit_navigation);
        navigationLayout.setOnNavigationClickListener(this);
        NavigationUtils.setupNavigation(mActivity, navigationLayout, FilterManager.getInstance().getConfig().getNavigationItems());
        // Posted so it runs after the first layout pass; setRatio reads the widths and heights of
        // layoutParent and fitView, which are zero before layout.
        fitView.post(new Runnable() {
            @Override
            public void run() {
                RatioEntity ratioEntity = RatioEntity.getRatioEntity(mActivity, 6);
                setRatio(ratioEntity);
                fitView.setOriginalBitmap(mCurrentBitmap, true);
                // The current image's path is always the first entry, so index 0 is what gets
                // loaded as the initial blurred background.
                mBackgroundBlurPictures = new ArrayList<>();
                //首先添加当前图片作为背景模糊图片
                mBackgroundBlurPictures.add(mActivity.getCurrentPath());
                ImageLoader.loadBitmap(mActivity, mBackgroundBlurPictures.get(0), new CustomTarget() {

                    // Supplies the loaded bitmap to FitView as the blur source with a blur level
                    // of 2.
                    public void setBlurBitmap(@NonNull Bitmap resource, @Nullable Transition transition) {
                        fitView.setBlurBg(resource);
                        fitView.setBlurProgress(2);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }

                    @Override
                    public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                        setBlurBitmap((Bitmap) resource, transition);
                    }
                });
                // Set immediately, before the bitmap load above has finished.
                fitView.setBlurImagePath(mBackgroundBlurPictures.get(0));
            }
        });
        fitTwoLevelView = new FitTwoLevelView(rootView.findViewById(R.id.fragment_fit_bg_two_level));
        // With an action-bar-hiding menu the title goes invisible while it shows and becomes
        // visible again when it hides.
        menuManager = new MenuManager(this, new MenuListener() {
            @Override
            public void onMenuShow(BaseMenu menu) {
                layoutTitle.setVisibility(menu.isHideActionBar() ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public void onMenuHide(BaseMenu menu) {
                if (menu.isHideActionBar()) {
                    layoutTitle.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public RatioEntity getCurrentRatio() {
        return currentRatio;
    }

    @Override
    public boolean onBack() {
        if (fitTwoLevelView.hideIfShowing()) {
            return true;
        }
        if (menuManager.handleBackPressed()) {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fragment_back) {
            onBackPressed();
        } else if (id == R.id.fragment_done) {
            // Hides the colour picker first so it is not drawn into the exported bitmap.
            onColorPickerEnd();
            mActivity.processing(true);
            ThreadPool.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    int saveWidth = ConfigUtils.getInstance().getExportWidth();
                    // The on-screen FitView is scaled so its width matches the export width; for
                    // example an export width of 2160 and a 1080 by 1440 view give scale 2.0 and a
                    // 2160 by 2880 result.
                    float scale = saveWidth * 1.0f / fitView.getWidth();
                    final Bitmap bitmap = fitView.createBitmap(scale, saveWidth, (int) (fitView.getHeight() * scale));
                    // Activity and fragment calls must happen on the UI thread, so the result is
                    // posted back before the busy state is cleared.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mActivity.processing(false);
                            mActivity.onBitmapChanged(bitmap);
                            onBackPressed();
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onColorPicker(int color) {
        if (menuManager.isMenuShowing(fitBgMenu)) {
            fitBgMenu.setPickerColor(color);
        } else if (menuManager.isMenuShowing(fitBorderMenu)) {
            fitBorderMenu.setPickerColor(color);
        }
    }

    @Override
    public void onColorPickerEnd() {
        colorPickerView.setVisibility(View.GONE);
        // Drops the snapshot bitmap that onColorPickerStart gave the picker.
        colorPickerView.setCurrentBitmap(null);
    }

    @Override
    public void onDestroy() {
        DownloadRegistry.clear();
        super.onDestroy();
    }

    @Override
    public void onNavigationClick(int position) {
        // ClickGuard throttles rapid taps so a second click cannot show another menu right away.
        if (!ClickGuard.canClick()) {
            return;
        }
        // Each navigation child's tag carries its menu code, so the switch depends on the tag
        // rather than on the item's position.
        int menuCode = (int) navigationLayout.getChildAt(position).getTag();
        switch (menuCode) {
            case 0: {//比例
                if (fitRatioMenu == null) {
                    fitRatioMenu = new FitRatioMenu(mActivity, this);
                }
                menuManager.showMenu(fitRatioMenu);
                break;
            }
            case 1: { //边框
                if (fitBorderMenu == null) {
                    fitBorderMenu = new FitBorderMenu(mActivity, this, fitView, fitTwoLevelView);
                }
                menuManager.showMenu(fitBorderMenu);
                break;
            }
            case 2: {//阴影
                if (fitShadowMenu == null) {
                    fitShadowMenu = new FitShadowMenu(mActivity, this, fitView);
                }
                menuManager.showMenu(fitShadowMenu);
                break;
            }
            case 3: {//位置
                if (fitPositionMenu == null) {
                    fitPositionMenu = new FitPositionMenu(mActivity, this, fitView);
                }
                menuManager.showMenu(fitPositionMenu);
                break;
            }
            case 4: {//背景
                if (fitBgMenu == null) {
                    fitBgMenu = new FitBgMenu(mActivity, this, fitView);
                }
                menuManager.showMenu(fitBgMenu);
                break;
            }
            default:
                break;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the press starts the close; returning true consumes the whole gesture so it reaches
        // no view underneath.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            menuManager.handleBackPressed();
        }
        return true;
    }

    /**
     * Resizes FitView and the colour picker to the largest box with the target ratio that fits in
     * layoutParent. With a 1080 by 1440 parent (ratio 0.75), a ratio of 1.0 is wider than the
     * parent, so the box is 1080 by 1080; a ratio of 0.5625 is narrower, so the height stays 1440
     * and the width is (int)(1440 * 0.5625 + 0.5) = 810. The layout must already be measured, and
     * currentRatio is updated even when nothing is resized.
     */
    public void setRatio(RatioEntity ratioEntity) {
        this.currentRatio = ratioEntity;
        float targetRatio = ratioEntity.getWidth() / ratioEntity.getHeight();
        float screenRatio = (layoutParent.getWidth() * 1f / layoutParent.getHeight());//父层的宽高比
        float ratio = fitView.getWidth() * 1f / fitView.getHeight();

        //固定比例，相同比例不需要修改
        if (targetRatio == ratio) {
            return;
        }

        int newWidth, newHeight;
        if (targetRatio > screenRatio) {
            newWidth = layoutParent.getWidth();
            newHeight = (int) (layoutParent.getWidth() * 1f / targetRatio + 0.5f);
        } else {
            newHeight = layoutParent.getHeight();
            newWidth = (int) (layoutParent.getHeight() * targetRatio + 0.5f);
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) fitView.getLayoutParams();
        layoutParams.width = newWidth;
        layoutParams.height = newHeight;
        fitView.setLayoutParams(layoutParams);
        // The picker gets the same size as FitView so its snapshot lines up with the image
        // underneath.
        FrameLayout.LayoutParams pickerLayoutParams = (FrameLayout.LayoutParams) colorPickerView.getLayoutParams();
        pickerLayoutParams.width = newWidth;
        pickerLayoutParams.height = newHeight;
        colorPickerView.setLayoutParams(pickerLayoutParams);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with request code 34 reload the background menu's data, and open the group named
        // in the "key_use_group" extra when one is present.
        if (requestCode == 34) {
            if (fitBgMenu != null) {
                fitBgMenu.refreshData();
                if (data != null) {
                    String categoryName = data.getStringExtra("key_use_group");
                    if (categoryName != null) {
                        fitBgMenu.openGroup(categoryName);
                    }
                }
            }
        }
    }

    public void onColorPickerStart() {
        colorPickerView.setVisibility(View.VISIBLE);
        // The picker samples colours from a snapshot of FitView as it is currently drawn.
        colorPickerView.setCurrentBitmap(ViewBitmapUtils.createBitmap(fitView));
        colorPickerView.reset();
    }

    public void hideMenu() {
        menuManager.dismiss();
    }

    public List<ColorEntity> getPaletteColors() {
        // Builds a new list on each call, wrapping each palette colour in a ColorEntity whose
        // first argument is 0; it is empty until the Palette callback has run.
        List<ColorEntity> entityList = new ArrayList<>();
        for (int i = 0; i < paletteColors.size(); i++) {
            entityList.add(new ColorEntity(0, paletteColors.get(i)));
        }
        return entityList;
    }
}
