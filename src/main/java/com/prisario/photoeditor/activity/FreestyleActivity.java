/*
 * Hosts a freeform collage editor: the chosen photos sit in a FreeStyleView inside a resizable
 * parent view, over a background view and under a sticker layer and a drawing layer. Bottom
 * navigation items open lazily created menus through a MenuManager. Sticker and text panels are
 * tracked separately in stickerFunctionView, and the action bar slides or hides to suit whichever
 * is open. Export and draft saving both render the four layers into one bitmap scaled to the
 * configured export width. A draft is written as image files plus a JSON config in its own
 * directory, and restoreDraft rebuilds the views from those same files.
 */
package com.prisario.photoeditor.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;

import com.google.gson.JsonSyntaxException;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.base.BaseEditorActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.entity.RatioEntity;
import com.prisario.photoeditor.manager.BitmapProvider;
import com.prisario.photoeditor.manager.FilterManager;
import com.prisario.photoeditor.manager.IGoHomeDelegate;
import com.prisario.photoeditor.manager.IGoShareDelegate;
import com.prisario.photoeditor.manager.params.FreestyleParams;
import com.prisario.photoeditor.manager.params.ShareParams;
import com.prisario.photoeditor.manager.save.PhotoSaveTask;
import com.prisario.photoeditor.manager.save.SaveManager;
import com.prisario.photoeditor.manager.save.SaveTask;
import com.prisario.photoeditor.model.draft.DraftEntity;
import com.prisario.photoeditor.model.draft.DraftFreestyleEntity;
import com.prisario.photoeditor.model.draft.DraftHelper;
import com.prisario.photoeditor.model.draft.DraftManager;
import com.prisario.photoeditor.model.draft.DrawableStickerEntity;
import com.prisario.photoeditor.model.draft.TextStickerEntity;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.ui.base.MenuListener;
import com.prisario.photoeditor.ui.base.MenuManager;
import com.prisario.photoeditor.ui.freestyle.FreestyleAddMenu;
import com.prisario.photoeditor.ui.freestyle.FreestyleBgMenu;
import com.prisario.photoeditor.ui.freestyle.FreestyleBorderMenu;
import com.prisario.photoeditor.ui.freestyle.FreestyleDrawMenu;
import com.prisario.photoeditor.ui.freestyle.FreestyleFilterMenu;
import com.prisario.photoeditor.ui.freestyle.FreestyleLayoutMenu;
import com.prisario.photoeditor.ui.freestyle.FreestyleRatioMenu;
import com.prisario.photoeditor.ui.freestyle.FreestyleSingleEditMenu;
import com.prisario.photoeditor.ui.sticker.StickerFunctionView;
import com.prisario.photoeditor.ui.sticker.StickerMenuView;
import com.prisario.photoeditor.ui.sticker.StickerTextMenuView;
import com.prisario.photoeditor.utils.color.ColorEntity;
import com.prisario.photoeditor.view.BannerAdsViewGroup;
import com.prisario.photoeditor.view.ColorPickerView;
import com.prisario.photoeditor.view.freestyle.FreeStyleOperateListener;
import com.prisario.photoeditor.view.freestyle.FreeStyleView;
import com.prisario.photoeditor.view.freestyle.FreestyleBgView;
import com.prisario.photoeditor.view.freestyle.FreestyleGuideLineView;
import com.prisario.photoeditor.view.freestyle.FreestyleLayout;
import com.prisario.photoeditor.view.freestyle.FreestyleParentView;
import com.prisario.photoeditor.view.freestyle.FreestylePhoto;
import com.prisario.photoeditor.view.freestyle.FreestyleSpaceView;
import com.prisario.photoeditor.view.collage.template.Template;
import com.prisario.photoeditor.view.collage.template.TemplateHelper;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.lb.library.ActivityStack;
import com.lb.library.ClickGuard;
import com.lb.library.IoUtil;
import com.lb.library.KeyboardUtil;
import com.lb.library.ScreenUtil;
import com.lb.library.SystemBarUtil;
import com.lb.library.ToastUtil;
import com.lfj.common.SoftKeyBoardListener;
import com.lfj.common.view.CustomHorizontalScrollView;
import com.lfj.common.view.navigation.NavigationLayout;
import com.lfj.crop.CropConfig;
import com.lfj.draw.DrawResourceManager;
import com.lfj.draw.DrawView;

import a7.EditorListener;
import com.prisario.photoeditor.view.sticker.DrawableSticker;
import sticker.StickerHistory;
import com.prisario.photoeditor.view.sticker.StickerOperationListener;
import com.prisario.photoeditor.view.sticker.TextSticker;
import com.prisario.photoeditor.view.sticker.Sticker;
import eventbus.Subscribe;
import listener.DownloadListener;
import download.DownloadRegistry;
import m5.SaveCallback;
import bus.AppBus;
import tools.ConfigUtils;
import image.DraftPathUtils;
import p5.ImageCropLauncher;
import image.ImageLoader;
import utils.NavigationUtils;
import utils.ShaderUtils;
import executor.ThreadPool;
import colors.ColorManager;
import app.resources2.R;
import callback.ExitDialogListener;
import ads.OnViewSizeChangeListener;
import v4.BusManager;
import v4.MediaUtils;
import v4.OnActivityBusListener;
import font.FontManager;
import event.BackgroundUpdateEvent;
import event.FontUpdateEvent;
import event.ImagePermissionEvent;
import event.StickerSelectEvent;
import event.StickerUpdateEvent;
import z6.BitmapFileUtils;
import z6.DateFormatUtils;
import util.FileUtils;
import z6.JsonUtils;
import z6.StorageUtils;
import viewutils.ViewBitmapUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutionException;

/**
 * The activity itself receives clicks, root touches, colour picks, action bar animation ticks, bus
 * events and download callbacks through the interfaces it implements.
 */
public class FreestyleActivity extends BaseEditorActivity implements OnActivityBusListener, View.OnClickListener, View.OnTouchListener, EditorListener,
        ColorPickerView.OnColorPickerChangeListener, ValueAnimator.AnimatorUpdateListener, DownloadListener {
    private FrameLayout mActionBar;
    /**
     * Shared by hideActionBar, showActionBar and onAnimationUpdate. The action bar is slid off
     * screen by driving its topMargin between 0 and minus its height, so a topMargin of 0 means
     * fully shown.
     */
    private LinearLayout.LayoutParams mActionBarLayoutParams;
    private FrameLayout mBottomBar;

    private View rootView;
    private CustomHorizontalScrollView navigationBar;
    private NavigationLayout navigationLayout;
    private FreestyleSpaceView freestyleSpaceView;
    private FreestyleParentView freestyleParentView;
    public FreestyleBgView freestyleBgView;
    public FreeStyleView mFreeStyleView;
    private ColorPickerView colorPickerView;
    private DrawView drawView;
    private BannerAdsViewGroup adBannerView;

    private FreestyleGuideLineView freestyleGuideLineView;
    private MenuManager menuManager;
    private FreestyleAddMenu freestyleAddMenu;
    private FreestyleBgMenu freestyleBgMenu;
    private FreestyleFilterMenu freestyleFilterMenu;
    private FreestyleBorderMenu freestyleBorderMenu;
    private FreestyleLayoutMenu freestyleLayoutMenu;
    private FreestyleRatioMenu freestyleRatioMenu;
    private FreestyleDrawMenu freestyleDrawMenu;
    private FreestyleSingleEditMenu freestyleSingleEditMenu;
    /**
     * Set by setRatio and by restoreDraft. It stays null until the first posted setRatio or a
     * restored draft, and the banner size listener re-applies it only once it is non-null;
     * saveToDraft stores its position.
     */
    private RatioEntity currentRatio;

    /**
     * Points at whichever of stickerMenuView or stickerTextMenuView was shown last, so back
     * handling, keyboard handling and system bar flags act on that panel. It is null until either
     * panel is first opened.
     */
    private StickerFunctionView stickerFunctionView;
    // 贴纸菜单
    private StickerMenuView stickerMenuView;
    // 文字菜单
    private StickerTextMenuView stickerTextMenuView;

    /**
     * Both animators report to onAnimationUpdate. Their start and end values are set just before
     * each start, because the action bar height is only known after layout.
     */
    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;
    private View mEditTextLayout;
    private AppCompatEditText mEditText;
    private ImageView mEditOkBtn;

    private StickerView mStickerView;

    /**
     * Paths added through addBackgroundBlurPicture, newest first; getBackgroundBlurPictures merges
     * them with the collage's own photo paths.
     */
    private ArrayList<String> mBackgroundBlurPictures;

    private FreestyleParams freestyleParams;
    /**
     * Non-null when the screen was opened from a draft, or after the first saveToDraft creates
     * one. Back press then saves straight to this draft instead of asking through the exit dialog.
     */
    private DraftEntity draftEntity;

    /**
     * Starts the editor for a result with the params parcelled under FreestyleParams.EXTRA_PARAMS,
     * which bindView reads back. Passing zero to overridePendingTransition turns off the enter and
     * exit animations.
     */
    public static void openActivity(Activity activity, int requestCode, FreestyleParams freestyleParams) {
        Intent intent = new Intent(activity, FreestyleActivity.class);
        intent.putExtra(FreestyleParams.EXTRA_PARAMS, freestyleParams);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_freestyle;
    }

    public RatioEntity getCurrentRatio() {
        return currentRatio;
    }

    /**
     * Fits the chosen aspect ratio into the free area given by getCollageSpaceHeight. A ratio with
     * a non-positive width fills the whole area. Otherwise the width is pinned to the screen when
     * the ratio is wider than the area, and the height is pinned to the area when it is not. For
     * example, on a 1080-wide screen with 1600 of free height, a 2:1 ratio beats 1080 / 1600 =
     * 0.675, giving width 1080 and height 1080 / 2 + 0.5 = 540.5, truncated to 540.
     */
    public void setRatio(RatioEntity ratio) {
        this.currentRatio = ratio;
        int width;
        int height;
        if (ratio.getWidth() <= 0) {
            width = ScreenUtil.getScreenWidth(this);
            height = getCollageSpaceHeight();
        } else {
            float scaleRatio = ratio.getWidth() / ratio.getHeight();
            if (scaleRatio > (float) ScreenUtil.getScreenWidth(this) / getCollageSpaceHeight()) {
                width = ScreenUtil.getScreenWidth(this);
                height = (int) (ScreenUtil.getScreenWidth(this) / scaleRatio + 0.5f);
            } else {
                height = getCollageSpaceHeight();
                width = (int) (getCollageSpaceHeight() * scaleRatio + 0.5f);
            }
        }
        setCollageViewSize(width, height, false);
    }

    /**
     * Needs measured views, so it gives usable values only after layout, which is why setRatio is
     * reached through posted runnables. For example, a root of 2000, an action bar of 150 and a
     * navigation bar of 250 leave 1600.
     */
    public int getCollageSpaceHeight() {
        return rootView.getHeight() - mActionBar.getHeight() - navigationBar.getHeight();
    }

    /**
     * Sets the parent view's layout size. Unless restoring a draft, it then scales the view down
     * uniformly when it is taller than freestyleSpaceView, and the scale never exceeds 1. For
     * example, 1800 tall in a 1600 space scales by about 0.889. Draft restores skip the scale step
     * and keep whatever scale the view already has.
     */
    public void setCollageViewSize(int viewWidth, int viewHeight, boolean fromDraft) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) freestyleParentView.getLayoutParams();
        layoutParams.width = viewWidth;
        layoutParams.height = viewHeight;
        freestyleParentView.setLayoutParams(layoutParams);

        if (!fromDraft) {
            float scale = 1;
            if (viewHeight > freestyleSpaceView.getHeight()) {
                scale = freestyleSpaceView.getHeight() / (float) viewHeight;
            }
            freestyleParentView.setScaleX(scale);
            freestyleParentView.setScaleY(scale);
        }
    }

    /**
     * Clearing the handling sticker here drops the sticker selection whenever the bottom bar comes
     * back.
     */
    public void showOperationBar() {
        mBottomBar.setVisibility(View.VISIBLE);
        setBannerViewVisible();
        mStickerView.setHandlingSticker(null);
        setCenterViewGravity(Gravity.CENTER);
    }

    /**
     * With hidePickerContainer false the collage moves to the top so a panel below it has room,
     * and setCenterViewGravity then also removes the action bar.
     */
    public void hideOperationBar(boolean hidePickerContainer) {
        mBottomBar.setVisibility(View.INVISIBLE);
        setBannerViewVisible();
        setCenterViewGravity(hidePickerContainer ? Gravity.CENTER : Gravity.TOP | Gravity.CENTER_HORIZONTAL);
    }

    /**
     * The banner mirrors the bottom bar, so mBottomBar's visibility must be set before this is
     * called.
     */
    public void setBannerViewVisible() {
        adBannerView.setVisibility(mBottomBar.getVisibility() == View.VISIBLE ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Only Gravity.CENTER keeps the action bar visible; any other gravity removes it with GONE.
     * For top gravity with a sticker panel present, the top margin centres the collage in the
     * height left above the panel and is clamped at 0. For example, 2000 + 150 banner − 800 panel
     * − 1080 collage = 270, halved to a margin of 135.
     */
    private void setCenterViewGravity(int gravity) {
        mActionBar.setVisibility(gravity == Gravity.CENTER ? View.VISIBLE : View.GONE);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) freestyleParentView.getLayoutParams();
        layoutParams.gravity = gravity;
        if (gravity == Gravity.CENTER || stickerFunctionView == null) {
            layoutParams.topMargin = 0;
        } else {
            layoutParams.topMargin = Math.max((findViewById(R.id.edit_layout1).getHeight() + adBannerView.getHeight() - stickerFunctionView.getViewHeight() - freestyleParentView.getHeight()) / 2, 0);
        }
        freestyleParentView.setLayoutParams(layoutParams);
    }

    @Override
    public void bindView(View rootView, Bundle savedInstanceState) {
        // Without params there is nothing to edit, so the activity closes before any view is
        // bound.
        freestyleParams = getIntent().getParcelableExtra(FreestyleParams.EXTRA_PARAMS);
        if (freestyleParams == null) {
            finish();
            return;
        }
        draftEntity = freestyleParams.getDraftEntity();

        // The touch listener goes on the root view passed in, while the rootView field is then
        // reassigned to edit_layout1, whose height getCollageSpaceHeight reads.
        rootView.setOnTouchListener(this);
        this.rootView = findViewById(R.id.edit_layout1);
        mActionBar = findViewById(R.id.edit_actionbar);
        findViewById(R.id.edit_back).setOnClickListener(this);
        findViewById(R.id.edit_save).setOnClickListener(this);
        findViewById(R.id.edit_shuffle).setOnClickListener(this);
        mActionBarLayoutParams = (LinearLayout.LayoutParams) mActionBar.getLayoutParams();

        // Placeholder ranges; hideActionBar and showActionBar set the real values before each
        // start.
        showAnimator = ValueAnimator.ofInt(0, 0);
        hideAnimator = ValueAnimator.ofInt(0, 0);
        showAnimator.addUpdateListener(this);
        hideAnimator.addUpdateListener(this);

        adBannerView = findViewById(R.id.banner_view);
        // When the banner changes size, the free area changes too, so the current ratio is
        // re-applied on the next frame after the new sizes are laid out.
        adBannerView.setOnViewSizeChangeListener(new OnViewSizeChangeListener() {
            @Override
            public void onViewSizeChanged(int width, int height) {
                freestyleSpaceView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (currentRatio != null) {
                            setRatio(currentRatio);
                        }
                    }
                });
            }
        });
        mBottomBar = findViewById(R.id.edit_bottom_bar);

        // 底导航栏
        this.navigationBar = findViewById(R.id.horizontal_scroll_view);
        this.navigationLayout = findViewById(R.id.navigation_layout);
        this.navigationLayout.setOnNavigationClickListener(this);
        // Navigation items come from the filter config. Each child's tag later carries the code
        // that onNavigationClick switches on.
        NavigationUtils.setupNavigation(this, this.navigationLayout, FilterManager.getInstance().getConfig().getNavigationItems());
        // 拼图空间
        freestyleSpaceView = findViewById(R.id.collage_space);
        // 拼图容器
        freestyleParentView = findViewById(R.id.collage_view);
        // 拼图背景
        freestyleBgView = findViewById(R.id.collage_bg_view);
        // 涂鸦View
        drawView = findViewById(R.id.draw_view);
        // Binds the space view to the parent collage view before any size is set on it.
        freestyleSpaceView.bindView(freestyleParentView);
        // 拼图编辑控件
        mFreeStyleView = findViewById(R.id.collage_photo_view);
        // Keeps the open menu in step with taps on the collage. While the filter or border menu is
        // showing, photo and filter taps call showMenu on that same menu again. The single-edit
        // menu closes on filter or blank taps, and the layout menu, once created, is refreshed on
        // layout and blank taps.
        mFreeStyleView.setOperateListener(new FreeStyleOperateListener() {
            @Override
            public void onFilterClick() {
                if (menuManager.isMenuShowing(freestyleFilterMenu)) {
                    menuManager.showMenu(freestyleFilterMenu);
                } else if (menuManager.isMenuShowing(freestyleBorderMenu)) {
                    menuManager.showMenu(freestyleBorderMenu);
                } else if (menuManager.isMenuShowing(freestyleSingleEditMenu)) {
                    hideMenu();
                }
            }

            @Override
            public void onLayoutClick() {
                if (freestyleLayoutMenu != null) {
                    freestyleLayoutMenu.refresh();
                }
            }

            @Override
            public void onBlankClick() {
                if (menuManager.isMenuShowing(freestyleSingleEditMenu)) {
                    hideMenu();
                }
                if (menuManager.isMenuShowing(freestyleAddMenu)) {
                    menuManager.showMenu(freestyleAddMenu);
                }
                if (freestyleLayoutMenu != null) {
                    freestyleLayoutMenu.refresh();
                }
            }

            @Override
            public void onPhotoClick(FreestyleLayout layout) {
                if (menuManager.isMenuShowing(freestyleFilterMenu)) {
                    menuManager.showMenu(freestyleFilterMenu);
                } else if (menuManager.isMenuShowing(freestyleBorderMenu)) {
                    menuManager.showMenu(freestyleBorderMenu);
                } else if (menuManager.isMenuShowing(freestyleSingleEditMenu)) {
                    menuManager.showMenu(freestyleSingleEditMenu);
                }
            }

            @Override
            public void onPhotoLongClick(FreestyleLayout layout) {
                // A long press is the only place the single-edit menu is created. It opens unless
                // the filter or border menu is already showing, in which case that menu is shown
                // again instead.
                if (freestyleSingleEditMenu == null) {
                    freestyleSingleEditMenu = new FreestyleSingleEditMenu(FreestyleActivity.this, mFreeStyleView);
                }

                if (menuManager.isMenuShowing(freestyleFilterMenu)) {
                    menuManager.showMenu(freestyleFilterMenu);
                } else if (menuManager.isMenuShowing(freestyleBorderMenu)) {
                    menuManager.showMenu(freestyleBorderMenu);
                } else {
                    menuManager.showMenu(freestyleSingleEditMenu);
                }
            }
        });
        // 拼图辅助线
        freestyleGuideLineView = findViewById(R.id.collage_guide_line_view);
        freestyleGuideLineView.bindFreestyleView(mFreeStyleView);

        // 颜色选择器
        colorPickerView = findViewById(R.id.color_picker_view);
        colorPickerView.setOnColorPickerChangeListener(this);

        // 贴纸UI
        mStickerView = findViewById(R.id.sticker_view);
        // Selecting a text sticker opens the text panel, and a double tap also opens text entry.
        // Deselecting closes the panel, focus changes follow the sticker type, and a raw touch
        // closes both the sticker panel and the text panel.
        mStickerView.setOnStickerOperationListener(new StickerOperationListener() {
            @Override
            public void onStickerSelected(Sticker sticker) {
                if (sticker instanceof TextSticker) {
                    showTextStickerFunctionView(true);
                }
            }

            @Override
            public void onStickerDeselected(Sticker sticker) {
                showTextStickerFunctionView(false);
            }

            @Override
            public void onStickerDoubleClick(Sticker sticker) {
                if (sticker instanceof TextSticker) {
                    showTextStickerFunctionView(true);
                    showEditLayout();
                }
            }

            @Override
            public void onStickerFocusChanged(Sticker sticker) {
                showTextStickerFunctionView(sticker instanceof TextSticker);
            }

            @Override
            public void onStickerTouch(MotionEvent e) {
                showStickerFunctionView(false);
                showTextStickerFunctionView(false);
            }
        });

        mEditTextLayout = findViewById(R.id.edit_text_layout);
        // Returning true consumes every touch, so taps on the text entry strip do not reach the
        // views beneath it or the root touch handler.
        mEditTextLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        mEditOkBtn = findViewById(R.id.iv_edit_ok);
        findViewById(R.id.iv_edit_clear).setOnClickListener(this);
        findViewById(R.id.iv_edit_ok).setOnClickListener(this);
        mEditText = findViewById(R.id.et_edit_layout);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The confirm button is shown only while the field holds text.
                mEditOkBtn.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Keyboard hide is where typed text is committed. With the ratio menu open, the text strip
        // is left alone. Otherwise empty input does nothing, and text equal to the current text
        // sticker's does nothing. A different text updates that sticker, and with no text sticker
        // selected a new sticker is added and the text panel's font pager is shown.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {

            @Override
            public void keyBoardHide(int keyboardHeight) {
                if (stickerFunctionView != null && stickerFunctionView.isShow()) {
                    // The navigation bar stays visible while a sticker panel is open; otherwise it
                    // follows hideNavigationBar().
                    SystemBarUtil.setNavigationBarHidden(FreestyleActivity.this, false);
                } else {
                    SystemBarUtil.setNavigationBarHidden(FreestyleActivity.this, hideNavigationBar());
                }
                if (menuManager.isMenuShowing(freestyleRatioMenu)) {
                    return;
                }
                mStickerView.setHideCurrentTextSticker(false);
                mEditTextLayout.setVisibility(View.GONE);
                if (stickerFunctionView == null || !stickerFunctionView.isWholeShow()) {
                    mActionBar.setVisibility(View.VISIBLE);
                }

                if (TextUtils.isEmpty(mEditText.getText())) {
                    return;
                }
                Sticker sticker = mStickerView.getCurrentSticker();
                if (sticker instanceof TextSticker) {
                    if (mEditText.getText().toString().equals(((TextSticker) sticker).getText())) {
                        return;
                    }
                    ((TextSticker) sticker).setText(mEditText.getText().toString()).update();
                    mStickerView.invalidate();
                } else {
                    mStickerView.addSticker(createTextStickerWithColor(mEditText.getText().toString()));
                    stickerTextMenuView.showFontPager();
                }
            }

            @Override
            public void keyBoardShow(int keyboardHeight) {
                if (menuManager.isMenuShowing(freestyleRatioMenu)) {
                    return;
                }
                // Hides the sticker being edited and pads the strip by the keyboard height so the
                // strip sits just above the keyboard.
                mStickerView.setHideCurrentTextSticker(true);
                mEditTextLayout.setPadding(0, 0, 0, keyboardHeight);
                mEditTextLayout.setVisibility(View.VISIBLE);
                if (stickerFunctionView == null || !stickerFunctionView.isWholeShow()) {
                    mActionBar.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Menus whose isHideActionBar is true hide the bar on show and bring it back on hide.
        // Every menu hide also clears the collage's current layout selection.
        menuManager = new MenuManager(this, new MenuListener() {
            @Override
            public void onMenuShow(BaseMenu baseMenu) {
                if (baseMenu.isHideActionBar()) {
                    hideActionBar(baseMenu.isOverlay());
                } else {
                    showActionBar();
                }
            }

            @Override
            public void onMenuHide(BaseMenu baseMenu) {
                if (baseMenu.isHideActionBar()) {
                    showActionBar();
                }
                mFreeStyleView.setCurrentLayoutNull();
            }
        });

        // A new session wraps each photo in a FreestylePhoto. It then waits for layout before
        // applying ratio entry 2 and the default template for that photo count, because setRatio
        // needs measured heights.
        if (draftEntity == null) {
            List<Photo> photos = freestyleParams.getPhotos();
            List<FreestylePhoto> freestylePhotos = new ArrayList<>();
            for (Photo photo : photos) {
                freestylePhotos.add(new FreestylePhoto(this, photo));
            }
            mFreeStyleView.setFreestylePhotos(freestylePhotos);
            Template template = TemplateHelper.get().getDefaultTemplate(photos.size());
            mFreeStyleView.post(new Runnable() {
                @Override
                public void run() {
                    RatioEntity ratio = RatioEntity.getRatioEntity(FreestyleActivity.this, 2);
                    setRatio(ratio);
                    mFreeStyleView.setTemplate(template);
                }
            });
            // Runs once after the first layout, since the listener removes itself, and scrolls the
            // navigation bar to its end and then back to its start.
            navigationBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    navigationBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    navigationBar.scrollToEnd();
                    navigationBar.scrollToStart(1000);
                }
            });
        } else {
            restoreDraft();
        }
        // The blur picture list and the bus and download registrations are set up after any draft
        // restore, and onDestroy undoes the registrations.
        mBackgroundBlurPictures = new ArrayList<>();
        BusManager.getInstance().register(this);
        DownloadRegistry.register(this);
    }

    /**
     * A path already in the list is left where it is; a new one is inserted at index 0 so newer
     * picks come first.
     */
    public void addBackgroundBlurPicture(Photo photo) {
        if (!mBackgroundBlurPictures.contains(photo.getData())) {
            mBackgroundBlurPictures.add(0, photo.getData());
        }
    }

    /**
     * Builds a fresh list with no duplicates: the added blur pictures in stored order, then each
     * collage photo path not already included. For example, added [b, a] and photos [a, c] give
     * [b, a, c].
     */
    public ArrayList<String> getBackgroundBlurPictures() {
        ArrayList<String> pictures = new ArrayList<>();
        for (String path : mBackgroundBlurPictures) {
            if (!pictures.contains(path)) {
                pictures.add(path);
            }
        }
        for (FreestylePhoto freestylePhoto : mFreeStyleView.getFreestylePhotos()) {
            if (!pictures.contains(freestylePhoto.getImagePath())) {
                pictures.add(freestylePhoto.getImagePath());
            }
        }
        return pictures;
    }

    @Override
    public void onClick(View view) {
        // Clicks refused by ClickGuard are dropped before any action runs.
        if (!ClickGuard.canClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.edit_back) {
            onBackPressed();
        } else if (id == R.id.edit_save) {
            // An open sticker panel is hidden before the export starts.
            if (stickerFunctionView != null && stickerFunctionView.isShow()) {
                stickerFunctionView.hide(false);
            }
            savePic();
        } else if (id == R.id.edit_shuffle) {
            mFreeStyleView.shuffleLayout();
        } else if (id == R.id.iv_edit_ok || id == R.id.iv_edit_clear) {
            // Clear does not always empty the field: with a text sticker selected it restores that
            // sticker's text, and otherwise it empties the field. Both buttons then hide the
            // keyboard, which leads to the commit in keyBoardHide.
            if (id == R.id.iv_edit_clear) {
                Sticker sticker = mStickerView.getCurrentSticker();
                if (sticker instanceof TextSticker) {
                    String text = ((TextSticker) sticker).getText();
                    if (!TextUtils.isEmpty(text)) {
                        mEditText.setText(text);
                        mEditText.setSelection(text.length());
                    }
                } else {
                    mEditText.setText("");
                }
            }
            KeyboardUtil.hideKeyboard(mEditText, this);
        }
    }

    /**
     * Refuses to export when StorageUtils reports 50,000,000 or less available. Layout and sticker
     * selections are cleared first. The bitmap itself is built later by PhotoSaveTask through the
     * BitmapProvider, while the share screen is opened right away, through the share delegate when
     * one is given.
     */
    private void savePic() {
        if (StorageUtils.getAvailableSize() <= 50 * 1000 * 1000) {
            ToastUtil.show(this, R.string.storage_space_insufficient);
            return;
        }
        mFreeStyleView.setCurrentLayoutNull();
        mStickerView.setHandlingSticker(null);
        BitmapProvider bitmapProvider = new BitmapProvider() {
            @Override
            public Bitmap getBitmap() {
                // Renders at export width, with ratio = export width / on-screen width. For
                // example, 2160 / 1080 = 2, so an on-screen 1080 x 1350 collage becomes 2160 x
                // 2700. A fresh FreeStyleView sized to the export resolution draws the current
                // layouts, and the canvas scale lets the on-screen background, sticker and drawing
                // views draw at matching positions.
                int width = ConfigUtils.getInstance().getExportWidth();
                float ratio = width / (float) freestyleParentView.getWidth();
                int height = (int) (freestyleParentView.getHeight() * ratio);
                FreeStyleView ghostView = new FreeStyleView(FreestyleActivity.this);
                ghostView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
                ghostView.setFreestyleLayouts(mFreeStyleView.getFreestyleLayouts());

                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.save();
                canvas.scale(ratio, ratio);
                // Draw order sets the stacking: background, then photos, then stickers, with the
                // drawing layer on top.
                freestyleBgView.draw(canvas);
                ghostView.draw(canvas);
                mStickerView.draw(canvas);
                drawView.draw(canvas);
                canvas.restore();
                return bitmap;
            }
        };
        // The task writes into the params' save directory using the first suffix in
        // MediaUtils.SUFFIXES.
        SaveTask saveTask = new PhotoSaveTask(bitmapProvider, freestyleParams.getSaveDir(), MediaUtils.SUFFIXES[0]);
        SaveManager.getInstance().addTask(saveTask);

        IGoShareDelegate delegate = freestyleParams.getShareDelegate();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                ShareActivity.openActivity(FreestyleActivity.this, new ShareParams().setHomeDelegate(freestyleParams.getHomeDelegate()));
            }
        };
        if (delegate != null) {
            delegate.share(this, runnable);
        } else {
            runnable.run();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The crop and mosaic results replace the current photo's path (the crop also its
        // settings); with no current photo the result is dropped.
        if (requestCode == 65 && Activity.RESULT_OK == resultCode) {
            String path = data.getStringExtra("key_crop_path");
            CropConfig cropConfig = data.getParcelableExtra("key_crop_config");
            FreestylePhoto freestylePhoto = mFreeStyleView.getCurrentPhoto();
            if (freestylePhoto == null) {
                return;
            }
            freestylePhoto.setImagePath(path);
            freestylePhoto.setCropConfig(cropConfig);
        } else if (requestCode == 66 && Activity.RESULT_OK == resultCode) {
            String mosaicPath = data.getStringExtra("MOSAIC_PATH");
            FreestylePhoto freestylePhoto = mFreeStyleView.getCurrentPhoto();
            if (freestylePhoto == null) {
                return;
            }
            freestylePhoto.setImagePath(mosaicPath);
        } else if (requestCode == 34) {
            // The background menu refreshes on any result for this request, but it opens a group
            // only when data names one under key_use_group.
            if (freestyleBgMenu != null) {
                freestyleBgMenu.refreshData();
                if (data == null) {
                    return;
                }
                String pkgName = data.getStringExtra("key_use_group");
                if (pkgName != null) {
                    freestyleBgMenu.openGroup(pkgName);
                }
            }
            return;
        } else if (requestCode == 33) {
            // Only a successful result refreshes the sticker menu and selects the group named
            // under key_use_group.
            if (Activity.RESULT_OK == resultCode && stickerMenuView != null) {
                stickerMenuView.refreshData();
                String pkgName = data.getStringExtra("key_use_group");
                if (pkgName != null) {
                    stickerMenuView.setSelectPager(pkgName);
                }
            }
            return;
        } else if (requestCode == 38) {
            if (stickerMenuView != null) {
                stickerMenuView.refreshData();
            }
            return;
        } else if (requestCode == 35) {
            // 下载字体返回
            if (stickerTextMenuView == null || data == null) {
                return;
            }
            FontEntity fontEntity = data.getParcelableExtra("key_use_font");
            stickerTextMenuView.useFontEntity(fontEntity);
            return;
        } else if (requestCode == 81) {
            if (Activity.RESULT_OK == resultCode) {
                if (data == null) {
                    return;
                }
                // A picked photo is handed to ImageCropLauncher with request code 82, whose result
                // the next branch handles.
                Photo photo = data.getParcelableExtra("key_selected_photo");
                if (photo == null) {
                    return;
                }
                ImageCropLauncher.startCrop(this, photo.getData(), 1, 82);
            }
            return;
        } else if (requestCode == 82) {
            // The custom sticker list refreshes even at the cap. The cut-out is added only below
            // 25 stickers, as a type 0 selection, which onSelectedSticker does not record as
            // recent.
            if (Activity.RESULT_OK == resultCode) {
                if (stickerMenuView != null) {
                    stickerMenuView.refreshCustomSticker();
                }
                if (mStickerView.getStickerCount() >= 25) {
                    return;
                }
                String path = data.getStringExtra("CUTOUT_PATH");
                StickerSelectEvent event = new StickerSelectEvent(0, path);
                onSelectedSticker(event);
            }
            return;
        } else if (requestCode == 52) {
            // With several picks in ClipData only the first item is used; with neither ClipData
            // nor a data URI the result is ignored.
            if (resultCode == RESULT_OK && data != null && freestyleAddMenu != null) {
                Uri result;
                if (data.getClipData() != null) {
                    result = data.getClipData().getItemAt(0).getUri();
                } else if (data.getData() != null) {
                    result = data.getData();
                } else {
                    return;
                }
                final String realPath = MediaUtils.getPath(this, result);
                freestyleAddMenu.onGoogleGalleryResult(realPath);
            }
            return;
        } else {
            return;
        }
        // Reached only from the two photo-replacing branches, because every other branch returns.
        // It reloads the bitmaps so the new path is shown.
        mFreeStyleView.loadBitmaps();
    }

    /**
     * Returns the current photos under key_selected_photo with RESULT_OK, so the caller receives
     * the photo list as edited here.
     */
    private void setBackData() {
        ArrayList<Photo> photos = getSelectPhotos();
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("key_selected_photo", photos);
        setResult(Activity.RESULT_OK, intent);
    }

    /**
     * Collects each collage photo's Photo in the collage's photo order.
     */
    public ArrayList<Photo> getSelectPhotos() {
        ArrayList<Photo> photos = new ArrayList<>();
        for (FreestylePhoto freestylePhoto : mFreeStyleView.getFreestylePhotos()) {
            photos.add(freestylePhoto.getPhoto());
        }
        return photos;
    }

    /**
     * Back is handled in priority order. An edit fragment goes first, nothing happens while a save
     * runs, then the colour picker is closed, then an open sticker panel and then the menus each
     * get a chance to consume it. Only after that does the screen leave: a draft session saves and
     * finishes, while a new one asks through the exit dialog.
     */
    @Override
    public void onBackPressed() {
        BaseFragment editFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.edit_fragment_container);
        if (editFragment != null) {
            if (editFragment.onBack()) {
                return;
            }
            removeFragment(editFragment);
            return;
        }
        if (isSaving) {
            return;
        }
        if (colorPickerView.isShown()) {
            onColorPickerEnd();
        }
        if (stickerFunctionView != null) {
            if (stickerFunctionView.onBackPressed()) {
                return;
            }
        }
        if (menuManager.handleBackPressed()) {
            return;
        }

        if (draftEntity != null) {
            // isSaving stops further back presses from acting until the save fails or the activity
            // finishes.
            isSaving = true;
            saveToDraft(new SaveCallback() {
                @Override
                public void onSaveSuccess() {
                    finish();
                    ToastUtil.showSuccess(FreestyleActivity.this, R.string.draft_saved);
                }

                @Override
                public void onSaveFailed() {
                    isSaving = false;
                }
            });
        } else {
            showExitDialog(true, new ExitDialogListener() {
                @Override
                public void onExit() {
                    // Exiting without saving still passes the photo list back before the default
                    // back handling finishes the screen.
                    setBackData();
                    FreestyleActivity.super.onBackPressed();
                }

                @Override
                public void onSaveDraft() {
                    // After a draft save, every BaseActivity in the stack is finished, through the
                    // home delegate when one is provided.
                    isSaving = true;
                    saveToDraft(new SaveCallback() {
                        @Override
                        public void onSaveSuccess() {
                            IGoHomeDelegate delegate = freestyleParams.getHomeDelegate();
                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    for (Activity activity : ActivityStack.getInstance().getActivities()) {
                                        if (activity instanceof BaseActivity) {
                                            activity.finish();
                                        }
                                    }
                                }
                            };
                            if (delegate != null) {
                                delegate.goHome(FreestyleActivity.this, runnable);
                            } else {
                                runnable.run();
                            }
                        }

                        @Override
                        public void onSaveFailed() {
                            isSaving = false;
                        }
                    });
                }
            });
        }
    }

    @Override
    public void setSystemUiFlags(Bundle savedInstanceState) {
        if (stickerFunctionView != null && stickerFunctionView.isShow()) {
            return;
        }
        super.setSystemUiFlags(savedInstanceState);
    }

    /**
     * Creates the sticker panel on first use and passes true as the second show argument only
     * then. Hiding acts only when the sticker panel is the current one, so it leaves an open text
     * panel alone.
     */
    public void showStickerFunctionView(boolean show) {
        if (show) {
            if (stickerMenuView == null) {
                stickerFunctionView = stickerMenuView = new StickerMenuView(this);
                stickerFunctionView.show(false, true);
            } else {
                stickerFunctionView = stickerMenuView;
                stickerMenuView.show(false, false);
            }
        } else {
            if (stickerMenuView != null) {
                if (stickerFunctionView instanceof StickerMenuView) {
                    stickerMenuView.hide(true);
                }
            }
        }
    }

    /**
     * Showing first dismisses any open menu. The text panel is created on first use, and on later
     * shows its data is refreshed. As with stickers, hiding acts only when the text panel is the
     * current one.
     */
    public void showTextStickerFunctionView(boolean show) {
        if (show) {
            hideMenu();
            if (stickerTextMenuView == null) {
                stickerFunctionView = stickerTextMenuView = new StickerTextMenuView(this, mStickerView);
                stickerFunctionView.show(true, true);
            } else {
                stickerFunctionView = stickerTextMenuView;
                stickerTextMenuView.show(true, false);
                stickerTextMenuView.refreshData();
            }
        } else {
            if (stickerTextMenuView != null) {
                if (stickerFunctionView instanceof StickerTextMenuView) {
                    stickerTextMenuView.hide(true);
                }
            }
        }
    }

    @Override
    public void onCameraResult(Photo data) {
        if (freestyleAddMenu != null) {
            freestyleAddMenu.onCameraResult(data);
        }
    }

    @Override
    public void onDataChange() {
        // On a data change the collage checks that its photos still exist, and then the add menu
        // refreshes if it has been created.
        mFreeStyleView.checkPhotoExists();
        if (freestyleAddMenu != null) {
            freestyleAddMenu.onDataChange();
        }
    }

    @Override
    public boolean isRegisterAppBus() {
        return true;
    }

    @Subscribe
    public void onBackgroundUpdate(BackgroundUpdateEvent event) {
        if (freestyleBgMenu != null) {
            freestyleBgMenu.refreshData();
        }
    }

    @Subscribe
    public void onEventImagePermissionChanged(ImagePermissionEvent event) {
        if (freestyleAddMenu != null) {
            freestyleAddMenu.onImagePermissionChanged();
        }
    }

    /**
     * Enforces the 25-sticker cap with a limit dialog. Otherwise the sticker is loaded into
     * mStickerView by path, and only type 1 selections are recorded as recent and refresh the
     * recent list.
     */
    @Subscribe
    public void onSelectedSticker(StickerSelectEvent selectEvent) {
        if (mStickerView.getStickerCount() >= 25) {
            NavigationUtils.showLimitDialog(this);
            return;
        }
        ImageLoader.loadSticker(this, mStickerView, selectEvent.getPath());
        if (selectEvent.getType() == 1) {
            StickerHistory.addRecent(selectEvent.getPath());
            if (stickerMenuView != null) {
                stickerMenuView.refreshRecentSticker();
            }
        }
    }

    /**
     * Takes the first font from FontManager, so the font list must not be empty; update() runs
     * after text and font are set.
     */
    public TextSticker createTextStickerWithColor(String text) {
        TextSticker textSticker = new TextSticker(this, 0);
        textSticker.setText(text);
        textSticker.setFont(FontManager.getInstance().getFonts().get(0));
        textSticker.update();
        return textSticker;
    }

    @Subscribe
    public void onStickerUpdate(StickerUpdateEvent event) {
        if (stickerMenuView != null) {
            stickerMenuView.refreshData();
        }
    }

    /**
     * The clicked child's tag, not its index, selects the action, so the order of the items does
     * not matter. Tags 100 to 105 all open the filter menu with the tag as its open type. Text
     * entry, tag 6, checks the same 25-sticker cap as onSelectedSticker, and tag 8 opens a store
     * page through NavigationUtils.
     */
    @Override
    public void onNavigationClick(int clickPosition) {
        if (!ClickGuard.canClick()) {
            return;
        }
        int position = (int) (navigationLayout.getChildAt(clickPosition)).getTag();
        switch (position) {
            case 0:
                showLayoutMenu();
                break;
            case 1:
                if (freestyleBgMenu == null) {
                    freestyleBgMenu = new FreestyleBgMenu(this);
                }
                menuManager.showMenu(freestyleBgMenu);
                break;
            case 2:
                showRatioMenu();
                break;
            case 3:
                showBorderMenu();
                break;
            case 4:
                showStickerFunctionView(true);
                break;
            case 5:
                showAddMenu(0);
                break;
            case 6:
                if (mStickerView.getStickerCount() >= 25) {
                    NavigationUtils.showLimitDialog(this);
                    break;
                }
                showEditLayout();
                break;
            case 7:
                if (freestyleDrawMenu == null) {
                    freestyleDrawMenu = new FreestyleDrawMenu(this, drawView);
                }
                menuManager.showMenu(freestyleDrawMenu);
                break;
            case 8:
                NavigationUtils.openAppStore(this, "pic.collage.maker.photocollage");
                break;
            case 100:
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
                showFilterMenu(position);
                break;
        }
    }

    /**
     * openType is set on every call before showing, so a reused menu still opens in the mode asked
     * for.
     */
    public void showAddMenu(int openType) {
        if (freestyleAddMenu == null) {
            this.freestyleAddMenu = new FreestyleAddMenu(this, mFreeStyleView);
        }
        freestyleAddMenu.setOpenType(openType);
        menuManager.showMenu(freestyleAddMenu);
    }

    /**
     * Prefills the field with the selected text sticker's text and puts the cursor at the end;
     * with no text sticker the field is emptied. The text is committed later, when the keyboard
     * hides.
     */
    public void showEditLayout() {
        Sticker sticker = mStickerView.getCurrentSticker();
        if (sticker instanceof TextSticker) {
            String text = ((TextSticker) sticker).getText();
            if (!TextUtils.isEmpty(text)) {
                mEditText.setText(text);
                mEditText.setSelection(text.length());
            }
        } else {
            mEditText.setText("");
        }
        mEditText.requestFocus();
        KeyboardUtil.showKeyboard(mEditText, this);
    }

    /**
     * Each show method builds its menu once and reuses it, so menu state persists between
     * openings.
     */
    public void showBorderMenu() {
        if (freestyleBorderMenu == null) {
            freestyleBorderMenu = new FreestyleBorderMenu(this, mFreeStyleView);
        }
        menuManager.showMenu(freestyleBorderMenu);
    }

    public void showRatioMenu() {
        if (freestyleRatioMenu == null) {
            freestyleRatioMenu = new FreestyleRatioMenu(this);
        }
        menuManager.showMenu(freestyleRatioMenu);
    }

    public void showFilterMenu(int openType) {
        if (freestyleFilterMenu == null) {
            freestyleFilterMenu = new FreestyleFilterMenu(this, mFreeStyleView);
        }
        freestyleFilterMenu.open(openType);
        menuManager.showMenu(freestyleFilterMenu);
    }

    public void showLayoutMenu() {
        if (freestyleLayoutMenu == null) {
            freestyleLayoutMenu = new FreestyleLayoutMenu(this, mFreeStyleView);
        }
        menuManager.showMenu(freestyleLayoutMenu);
    }

    /**
     * Dismisses whatever menu is open; MenuListener.onMenuHide then restores the action bar where
     * needed.
     */
    public void hideMenu() {
        menuManager.dismiss();
    }

    /**
     * With an overlay menu, the bar snaps back to topMargin 0 and turns INVISIBLE, keeping its
     * space. Otherwise it slides up by animating topMargin from 0 to minus its height, for example
     * 0 to -150, and the animation is skipped when the bar is already there.
     */
    public void hideActionBar(boolean showPickerOnStatusView) {
        if (showPickerOnStatusView) {
            if (mActionBarLayoutParams.topMargin != 0) {
                mActionBarLayoutParams.topMargin = 0;
                mActionBar.setLayoutParams(mActionBarLayoutParams);
            }
            mActionBar.setVisibility(View.INVISIBLE);
            setBannerViewVisible();
            return;
        }
        setBannerViewVisible();
        if (mActionBarLayoutParams.topMargin != -mActionBar.getHeight()) {
            hideAnimator.setIntValues(0, -mActionBar.getHeight());
            hideAnimator.start();
        }
    }

    // 动画更新
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Applies each animated value as the top margin; both animators share this listener.
        mActionBarLayoutParams.topMargin = (int) animation.getAnimatedValue();
        mActionBar.setLayoutParams(mActionBarLayoutParams);
    }

    /**
     * Makes the bar visible first, then animates topMargin back to 0 only if it had been moved.
     */
    public void showActionBar() {
        mActionBar.setVisibility(View.VISIBLE);
        setBannerViewVisible();
        if (mActionBarLayoutParams.topMargin != 0) {
            showAnimator.setIntValues(-mActionBar.getHeight(), 0);
            showAnimator.start();
        }
    }

    /**
     * Handles the root view's touches. A down touch closes the colour picker, then lets an open
     * menu or sticker panel consume it the way back would, returning true if one did. While an
     * edit fragment is present, touches pass through untouched.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            BaseFragment editFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.edit_fragment_container);
            if (editFragment != null) {
                return false;
            }
            if (colorPickerView.isShown()) {
                onColorPickerEnd();
            }
            if (menuManager.handleBackPressed()) {
                return true;
            }
            if (stickerFunctionView != null) {
                if (stickerFunctionView.onBackPressed()) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Hides shuffle and gives the picker a bitmap snapshot of the collage parent to sample colours
     * from.
     */
    public void onColorPickerStart() {
        findViewById(R.id.edit_shuffle).setVisibility(View.GONE);
        colorPickerView.setVisibility(View.VISIBLE);
        colorPickerView.setCurrentBitmap(ViewBitmapUtils.createBitmap(freestyleParentView));
        colorPickerView.reset();
    }

    @Override
    public void onColorPicker(int colorPicker) {
        // A zero colour is ignored. The first open target takes the colour, in the order border
        // menu, background menu, draw menu, then text panel.
        if (colorPicker == 0) {
            return;
        }
        if (menuManager.isMenuShowing(freestyleBorderMenu)) {
            freestyleBorderMenu.setPickerColor(colorPicker);
            return;
        }
        if (menuManager.isMenuShowing(freestyleBgMenu)) {
            freestyleBgMenu.setPickerColor(colorPicker);
            return;
        }
        if (menuManager.isMenuShowing(freestyleDrawMenu)) {
            freestyleDrawMenu.setPickerColor(colorPicker);
            return;
        }
        if (stickerTextMenuView != null && stickerTextMenuView.isShow()) {
            stickerTextMenuView.setPickerColor(colorPicker);
            return;
        }
    }

    @Override
    public void onColorPickerEnd() {

        // Shuffle stays hidden while the draw menu is open, and setting the picker's bitmap to
        // null drops the snapshot.
        if (!menuManager.isMenuShowing(freestyleDrawMenu)) {
            findViewById(R.id.edit_shuffle).setVisibility(View.VISIBLE);
        }
        colorPickerView.setVisibility(View.GONE);
        colorPickerView.setCurrentBitmap(null);
    }


    public int getPhotoSize() {
        return mFreeStyleView.getFreestylePhotos().size();
    }

    @Override
    public void onDownloadStart(String pkgName) {

    }

    @Override
    public void onDownloadProgress(String pkgName, long downloadSize, long totalSize) {

    }

    @Override
    public void onDownloadEnd(String pkgName, int code) {
        // Only code 0 is handled. A sticker package refreshes and selects its pager; otherwise a
        // name containing "font" is registered on the thread pool and a FontUpdateEvent is then
        // posted.
        if (code == 0) {
            if (stickerMenuView != null && stickerMenuView.isSticker(pkgName)) {
                stickerMenuView.refreshData();
                stickerMenuView.setSelectPager(pkgName);
            } else if (pkgName.contains("font")) {
                ThreadPool.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        FontManager.getInstance().onFontDownloaded(pkgName);
                        AppBus.getInstance().post(new FontUpdateEvent());
                    }
                });
            }
        }
    }

    @Override
    public void useFont(FontEntity fontEntity) {
        if (stickerTextMenuView != null) {
            stickerTextMenuView.useFontEntity(fontEntity);
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the bus, download and keyboard registrations made in bindView and releases the
        // drawing resources; NavigationUtils.release runs on the thread pool.
        BusManager.getInstance().unregister(this);
        DownloadRegistry.unregister(this);
        DownloadRegistry.clear();
        SoftKeyBoardListener.removeListener(this);
        DrawResourceManager.getInstance().release();
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                NavigationUtils.release();
            }
        });
        super.onDestroy();
    }

    /**
     * Reads the config JSON from the draft directory; a missing file or malformed JSON surfaces as
     * a RuntimeException. A null entity or a null layout list removes the draft and closes the
     * screen. The view size is restored without the fit-scale step, and the ratio is looked up by
     * its saved position.
     */
    public void restoreDraft() {
        if (draftEntity == null) {
            return;
        }
        DraftFreestyleEntity freestyleEntity;
        try {
            freestyleEntity = JsonUtils.fromJson(IoUtil.readString(new FileInputStream(draftEntity.getDraftDir().concat(File.separator).concat("config"))), DraftFreestyleEntity.class);
        } catch (FileNotFoundException | JsonSyntaxException e) {
            throw new RuntimeException(e);
        }

        if (freestyleEntity == null || freestyleEntity.getFreestyleLayoutEntities() == null) {
            DraftManager.removeDraft(draftEntity, true);
            finish();
            return;
        }

        setCollageViewSize(freestyleEntity.getViewWidth(), freestyleEntity.getViewHeight(), true);
        currentRatio = RatioEntity.getRatioEntity(this, freestyleEntity.getRatioPosition());
        List<DraftFreestyleEntity.FreestylePhotoEntity> photoEntities = freestyleEntity.getFreestylePhotoEntities();
        List<FreestylePhoto> freestylePhotos = new ArrayList<>();
        for (DraftFreestyleEntity.FreestylePhotoEntity photoEntity : photoEntities) {
            Photo photo = new Photo();
            // Draft paths are stored relative to the draft directory (getFileName with true on
            // save) and re-prefixed with the directory here, so a draft is read back by the same
            // rule it was written with.
            photo.setData(draftEntity.getDraftDir().concat(File.separator).concat(FileUtils.getFileName(photoEntity.getImagePath(), true)));
            freestylePhotos.add(new FreestylePhoto(this, photo));
        }
        Template template = freestyleEntity.getTemplate();
        List<DraftFreestyleEntity.FreestyleLayoutEntity> freestyleLayoutEntities = freestyleEntity.getFreestyleLayoutEntities();
        int borderColor = freestyleEntity.getBorderColor();
        boolean isPickerBorderColor = freestyleEntity.isPickerBorderColor();
        int borderRatio = freestyleEntity.getBorderRatio();
        // Restoring layouts needs the view laid out, so it is posted; the captured locals carry
        // the draft values into the runnable.
        mFreeStyleView.post(new Runnable() {
            @Override
            public void run() {
                mFreeStyleView.restoreFromDraft(freestyleLayoutEntities, freestylePhotos, template, borderColor, isPickerBorderColor, borderRatio);
            }
        });

        // bgType values match those saveToDraft writes: 0 is a colour, 1 a gradient, 2 a shader,
        // and any other value an image file in the draft directory.
        int bgType = freestyleEntity.getBgType();
        if (bgType == 0) {
            freestyleBgView.setColorBg(freestyleEntity.getBgColor(), freestyleEntity.isPickerBgColor());
        } else if (bgType == 1) {
            List<ColorEntity> colorEntities = ColorManager.getInstance(this).getGradientColors();
            // The gradient is stored as an index into the color list and the shader as an index
            // into SHADER_DRAWABLE_IDS, so reordering either list changes which background an old draft
            // restores.
            freestyleBgView.setGradientBg(colorEntities.get(freestyleEntity.getGradientDrawableIndex()));
        } else if (bgType == 2) {
            freestyleBgView.setShaderBg(ShaderUtils.SHADER_DRAWABLE_IDS[freestyleEntity.getShaderDrawableIndex()]);
        } else {
            String bgImagePath = draftEntity.getDraftDir().concat(File.separator).concat(FileUtils.getFileName(freestyleEntity.getBgImagePath(), true));
            Bitmap bitmap = BitmapFactory.decodeFile(bgImagePath);
            freestyleBgView.setImageBg(bitmap);
            freestyleBgView.setImagePath(bgImagePath);
        }

        // A drawing layer is stored only when it had a bitmap, so a null path leaves the drawing
        // view as it is.
        if (freestyleEntity.getDrawImagePath() != null) {
            Bitmap drawBitmap = BitmapFactory.decodeFile(draftEntity.getDraftDir().concat(File.separator).concat(FileUtils.getFileName(freestyleEntity.getDrawImagePath(), true)));
            drawView.setSaveCacheBitmap(drawBitmap);
        }

        List<Sticker> stickerList = new ArrayList<>();
        // stickers sorted by their saved position
        Map<Integer, Sticker> stickerSorter = new TreeMap<>(new Comparator<Integer>() {
            @Override
            public int compare(Integer k1, Integer k2) {
                return k1.compareTo(k2);
            }
        });

        List<DrawableStickerEntity> drawableStickerEntities = freestyleEntity.getDrawableStickerEntities();
        List<TextStickerEntity> textStickerEntities = freestyleEntity.getTextStickerEntities();
        // Stickers are rebuilt on the thread pool: drawables through a blocking Glide load that
        // skips the memory and disk caches, and text stickers from their entities. TreeMap keys
        // are the saved positions, so mixed stickers come back in their saved order, for example
        // text at 0, image at 1 and text at 2. A drawable that fails to load is skipped, and the
        // list is handed over on the UI thread.
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                for (DrawableStickerEntity drawableStickerEntity : drawableStickerEntities) {
                    try {
                        Drawable drawable = com.bumptech.glide.Glide.with(FreestyleActivity.this).asDrawable().load(drawableStickerEntity.getDrawablePath()).dontTransform().skipMemoryCache(true).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).submit().get();
                        DrawableSticker drawableSticker = new DrawableSticker(drawable, drawableStickerEntity.getDrawablePath());
                        drawableSticker.fromEntity(drawableStickerEntity);
                        stickerSorter.put(drawableStickerEntity.getPosition(), drawableSticker);
                    } catch (ExecutionException | InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                for (TextStickerEntity textStickerEntity : textStickerEntities) {
                    TextSticker textSticker = new TextSticker(FreestyleActivity.this, 0);
                    textSticker.fromEntity(textStickerEntity);
                    stickerSorter.put(textStickerEntity.getPosition(), textSticker);
                }
                stickerList.addAll(stickerSorter.values());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mStickerView.addDraftStickers(stickerList);
                    }
                });
            }
        });
    }

    /**
     * Selections are cleared first, and low storage fails at once through the callback. The
     * preview is rendered on the UI thread at export width, then the files and the JSON config are
     * written on the thread pool. The draft record is updated and the callback runs back on the UI
     * thread.
     */
    public void saveToDraft(SaveCallback callback) {
        mFreeStyleView.setCurrentLayoutNull();
        mStickerView.setHandlingSticker(null);

        if (StorageUtils.getAvailableSize() <= 50 * 1000 * 1000) {
            callback.onSaveFailed();
            ToastUtil.show(this, R.string.storage_space_insufficient);
            return;
        }

        processing(true);
        long timeMillis = System.currentTimeMillis();
        String originSuffix = MediaUtils.SUFFIXES[0];

        // create the draft entry or update its modify time
        if (draftEntity == null) {
            // A new draft gets module 2, a name from the formatted time, and a directory under
            // Draft_New named by the millisecond timestamp, so each new draft has its own
            // directory.
            draftEntity = new DraftEntity();
            String draftName = DateFormatUtils.getFormat().format(timeMillis);
            String draftDir = DraftPathUtils.getDraftPath("Draft_New").concat(File.separator).concat(String.valueOf(timeMillis));
            draftEntity.setModule(2);
            draftEntity.setDraftName(draftName);
            draftEntity.setCreateTime(timeMillis);
            draftEntity.setModifyTime(timeMillis);
            draftEntity.setDraftDir(draftDir);
            draftEntity.setSuffix(originSuffix);
        } else {
            draftEntity.setModifyTime(timeMillis);
        }

        DraftFreestyleEntity freestyleEntity = new DraftFreestyleEntity();

        // Same export-width scaling as savePic: ratio is the export width over the on-screen
        // width, and the height follows, keeping the aspect ratio.
        int bitmapWidth = ConfigUtils.getInstance().getExportWidth();
        float ratio = bitmapWidth / (float) freestyleParentView.getWidth();
        int mWidth = bitmapWidth;
        int mHeight = (int) (freestyleParentView.getHeight() * ratio);

        FreeStyleView ghostView = new FreeStyleView(this);
        ghostView.setLayoutParams(new ViewGroup.LayoutParams(mWidth, mHeight));
        ghostView.setFreestyleLayouts(mFreeStyleView.getFreestyleLayouts());

        Bitmap bitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.save();
        canvas.scale(ratio, ratio);
        freestyleBgView.draw(canvas);
        ghostView.draw(canvas);
        mStickerView.draw(canvas);
        drawView.draw(canvas);
        canvas.restore();

        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The thumbnail is written as JPEG, and its path is stored in the same relative
                // form as every other file in the draft.
                String thumbPath = draftEntity.getDraftDir().concat(File.separator).concat("thumb");
                BitmapFileUtils.saveBitmap(bitmap, thumbPath, Bitmap.CompressFormat.JPEG, false);
                freestyleEntity.setThumbPath(FileUtils.getFileName(thumbPath, true));
                freestyleEntity.setViewWidth(freestyleParentView.getWidth());
                freestyleEntity.setViewHeight(freestyleParentView.getHeight());

                freestyleEntity.setRatioPosition(currentRatio.getPosition());
                freestyleEntity.setTemplate(mFreeStyleView.getTemplate());
                freestyleEntity.setBorderColor(mFreeStyleView.getBorderColor());
                freestyleEntity.setPickerBorderColor(mFreeStyleView.isPickerBorderColor());
                freestyleEntity.setBorderRatio(mFreeStyleView.getBorderRatio());

                // The background's runtime type picks bgType: Integer gives 0 with the colour,
                // Drawable gives 1 with a gradient index, Shader gives 2 with a shader index, and
                // Bitmap gives 3, saved as the JPEG file bg_image. Any other type leaves bgType
                // unset.
                Object bgObject = freestyleBgView.getBgObject();
                if (bgObject instanceof Integer) {
                    freestyleEntity.setBgType(0);
                    freestyleEntity.setBgColor((Integer) bgObject);
                    freestyleEntity.setPickerBgColor(freestyleBgView.isPickerColor());
                } else if (bgObject instanceof Drawable) {
                    freestyleEntity.setBgType(1);
                    freestyleEntity.setGradientDrawableIndex(DraftHelper.getGradientDrawableIndex(FreestyleActivity.this, freestyleBgView.getGradientColorEntity()));
                } else if (bgObject instanceof Shader) {
                    freestyleEntity.setBgType(2);
                    freestyleEntity.setShaderDrawableIndex(DraftHelper.getShaderDrawableIndex(freestyleBgView.getShaderDrawableId()));
                } else if (bgObject instanceof Bitmap) {
                    freestyleEntity.setBgType(3);
                    String bgImagePath = draftEntity.getDraftDir().concat(File.separator).concat("bg_image");
                    BitmapFileUtils.saveBitmap((Bitmap) bgObject, bgImagePath, Bitmap.CompressFormat.JPEG, false);
                    freestyleEntity.setBgImagePath(FileUtils.getFileName(bgImagePath, true));
                }

                // The drawing is saved as PNG, which keeps the transparency that JPEG would drop.
                if (drawView.getSaveCacheBitmap() != null) {
                    String drawImagePath = draftEntity.getDraftDir().concat(File.separator).concat("draw_image");
                    BitmapFileUtils.saveBitmap(drawView.getSaveCacheBitmap(), drawImagePath, Bitmap.CompressFormat.PNG, false);
                    freestyleEntity.setDrawImagePath(FileUtils.getFileName(drawImagePath, true));
                }

                // save the photos
                List<DraftFreestyleEntity.FreestylePhotoEntity> photoEntities = new ArrayList<>();
                List<FreestylePhoto> freestylePhotos = mFreeStyleView.getFreestylePhotos();
                // Each photo's current bitmap is written as image_ plus its index, so restoreDraft
                // rebuilds the photos in the same order from these files rather than from their
                // source paths.
                for (int i = 0; i < freestylePhotos.size(); i++) {
                    Bitmap imageBitmap = freestylePhotos.get(i).getBitmap();
                    String imagePath = draftEntity.getDraftDir().concat(File.separator).concat("image_" + i);
                    BitmapFileUtils.saveBitmap(imageBitmap, imagePath, Bitmap.CompressFormat.JPEG, false);

                    DraftFreestyleEntity.FreestylePhotoEntity photoEntity = new DraftFreestyleEntity.FreestylePhotoEntity();
                    photoEntity.setImagePath(FileUtils.getFileName(imagePath, true));
                    photoEntities.add(photoEntity);
                }
                freestyleEntity.setFreestylePhotoEntities(photoEntities);

                // save the layouts
                List<DraftFreestyleEntity.FreestyleLayoutEntity> freestyleLayoutEntities = mFreeStyleView.getFreestyleLayoutEntities();
                freestyleEntity.setFreestyleLayoutEntities(freestyleLayoutEntities);

                // save the stickers
                List<DrawableStickerEntity> drawableStickerEntities = new ArrayList<>();
                List<TextStickerEntity> textStickerEntities = new ArrayList<>();
                List<Sticker> stickerList = mStickerView.getStickers();
                // Each sticker records its index in the sticker list, so restoreDraft can merge
                // the two typed lists back into one list in the same order.
                for (int i = 0; i < stickerList.size(); i++) {
                    Sticker sticker = stickerList.get(i);
                    if (sticker instanceof DrawableSticker) {
                        DrawableStickerEntity entity = ((DrawableSticker) sticker).toEntity();
                        entity.setPosition(i);
                        drawableStickerEntities.add(entity);
                    } else if (sticker instanceof TextSticker) {
                        TextStickerEntity entity = ((TextSticker) sticker).toEntity();
                        entity.setPosition(i);
                        textStickerEntities.add(entity);
                    }
                }
                freestyleEntity.setDrawableStickerEntities(drawableStickerEntities);
                freestyleEntity.setTextStickerEntities(textStickerEntities);

                // save the draft
                String draftPath = draftEntity.getDraftDir().concat(File.separator).concat("config");
                File output = new File(draftPath);
                IoUtil.writeString(JsonUtils.toJson(freestyleEntity), output);

                // Only after the config is written are the draft record updated, the progress
                // state ended and the callback run on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DraftManager.addAndUpdateDraft(draftEntity);
                        processing(false);
                        callback.onSaveSuccess();
                    }
                });
            }
        });
    }
}
