/*
 * Runs the multi-fit editor. bindView reads the picked photo paths from EditorParams and decodes
 * them off the UI thread through loadData; onDataLoaded then builds one FitView page per decoded
 * bitmap inside a ViewPager. All pages read one MultiFitConfigure, and the refresh methods reapply
 * it to every FitView. refreshBitmap re-renders each original bitmap through filter, glitch and
 * frame. originalBitmaps and fitViews stay index-aligned, which refreshBitmap and
 * refreshBackground rely on. Saving queues one export task per page and opens the share screen.
 */
package com.prisario.photoeditor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lb.library.ClickGuard;
import com.lfj.common.view.navigation.NavigationLayout;
import com.prisario.collagemakegrid.R;
import com.prisario.photoeditor.adapter.RatioAdapter;
import com.prisario.photoeditor.adapter.TitlePagerAdapter;
import com.prisario.photoeditor.base.BaseEditorActivity;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.entity.RatioEntity;
import com.prisario.photoeditor.manager.BitmapProvider;
import com.prisario.photoeditor.manager.FilterManager;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.manager.params.ShareParams;
import com.prisario.photoeditor.manager.save.PhotoSaveTask;
import com.prisario.photoeditor.manager.save.SaveManager;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.ui.base.MenuListener;
import com.prisario.photoeditor.ui.base.MenuManager;
import com.prisario.photoeditor.ui.fit.FitRatioMenu;
import com.prisario.photoeditor.ui.multifit.MultiFitBgMenu;
import com.prisario.photoeditor.ui.multifit.MultiFitFilterPager;
import com.prisario.photoeditor.ui.multifit.MultiFitFitMenu;
import com.prisario.photoeditor.ui.multifit.MultiFitFrameMenu;
import com.prisario.photoeditor.ui.multifit.MultiFitGlitchView;
import com.prisario.photoeditor.ui.multifit.MultiFitPagerMenu;
import com.prisario.photoeditor.utils.color.ColorEntity;
import com.prisario.photoeditor.view.editor.fit.FitView;
import com.prisario.photoeditor.view.editor.frame.FrameView;

import java.util.ArrayList;
import java.util.List;

import callback.ExitDialogListener;
import configure.MultiFitConfigure;
import event.FrameUpdateEvent;
import eventbus.Subscribe;
import filter.Filter;
import navigation.NavigationClickListener;
import tools.ConfigUtils;
import utils.NavigationUtils;
import v4.MediaUtils;
import z6.BitmapFileUtils;
import download.DownloadRegistry;

/**
 * The multi-fit editor (mode 4): each chosen photo fitted in its own page, all pages of one ratio
 * and the same settings (MultiFitConfigure), shown one at a time and swiped through. The bottom bar
 * opens the ratio, fit (border, shadow, size), background, frame, filter and glitch menus.
 */
public class MultiFitActivity extends BaseEditorActivity implements View.OnClickListener, NavigationClickListener {

    /** Longest side of a photo as it is edited. */
    private static final int MAX_SIZE = 1080;

    /**
     * The one settings object every page reads; the fit, frame, filter and glitch menus are built
     * on it too.
     */
    public MultiFitConfigure multiFitConfigure;
    /**
     * Decoded photos, kept unchanged so each refresh starts from the source and effects never
     * stack; index i belongs to fitViews.get(i).
     */
    private final List<Bitmap> originalBitmaps = new ArrayList<>();
    private final List<FitView> fitViews = new ArrayList<>();
    /**
     * Starts with the picked photos in order; pictures added later go in front.
     */
    private final ArrayList<String> backgroundBlurPictures = new ArrayList<>();
    private ViewPager viewPager;
    private TextView titleView;
    private NavigationLayout navigationLayout;
    /**
     * Never placed in the layout; used offscreen to draw a frame around each page's photo.
     */
    private FrameView frameRenderer;
    private MenuManager menuManager;
    private BaseMenu ratioMenu, bgMenu, filterMenu, glitchMenu;
    private MultiFitFitMenu fitMenu;
    private MultiFitFrameMenu frameMenu;

    @Override
    public int getLayoutId() {
        return R.layout.activity_multi_fit;
    }

    @Override
    public boolean isRegisterAppBus() {
        return true;
    }

    @Override
    public void bindView(View view, Bundle savedInstanceState) {
        multiFitConfigure = new MultiFitConfigure(RatioEntity.getRatioEntity(this, 6));
        viewPager = findViewById(R.id.multi_fit_pager);
        titleView = findViewById(R.id.multi_fit_title);
        findViewById(R.id.multi_fit_back).setOnClickListener(this);
        findViewById(R.id.multi_fit_save).setOnClickListener(this);
        navigationLayout = findViewById(R.id.multi_fit_navigation);
        navigationLayout.setOnNavigationClickListener(this);
        NavigationUtils.setupNavigation(this, navigationLayout, FilterManager.getInstance().getConfig().getNavigationItems());
        frameRenderer = new FrameView(this, null);
        // An empty listener: the pager gets no padding when a menu shows or hides.
        menuManager = new MenuManager(this, new MenuListener() {
            @Override
            public void onMenuShow(BaseMenu menu) {
            }

            @Override
            public void onMenuHide(BaseMenu menu) {
            }
        });
        EditorParams params = getIntent().getParcelableExtra(EditorParams.EXTRA_PARAMS);
        for (Photo photo : params.getPhotos()) {
            backgroundBlurPictures.add(photo.getData());
        }
        // The progress state stays on until onDataLoaded. A copy is passed so later additions to
        // backgroundBlurPictures don't change the decode list.
        processing(true);
        loadData(new ArrayList<>(backgroundBlurPictures));
    }

    @Override
    public Object loadDataInBackgroundThread(Object tag) {
        List<Bitmap> bitmaps = new ArrayList<>();
        for (Object path : (List<?>) tag) {
            // A path that fails to decode is skipped, so there can be fewer pages than photos and
            // page indexes follow the loaded bitmaps, not the photo list.
            Bitmap bitmap = BitmapFileUtils.decodeFile((String) path, MAX_SIZE);
            if (bitmap != null) {
                bitmaps.add(bitmap);
            }
        }
        return bitmaps;
    }

    @Override
    public void onDataLoaded(Object tag, Object value) {
        processing(false);
        List<View> pages = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for (Object bitmap : (List<?>) value) {
            originalBitmaps.add((Bitmap) bitmap);
            FitView fitView = new FitView(this, null);
            fitViews.add(fitView);
            FrameLayout page = new FrameLayout(this);
            // Each FitView starts at 0 x 0; setRatio gives it a real size once the pager is laid
            // out.
            page.addView(fitView, new FrameLayout.LayoutParams(0, 0, Gravity.CENTER));
            page.setOnClickListener(this);
            pages.add(page);
        }
        // If no photo decoded, the screen closes instead of showing an empty pager.
        if (pages.isEmpty()) {
            finish();
            return;
        }
        for (int i = 0; i < pages.size(); i++) {
            // Three pages give the titles "1 / 3", "2 / 3" and "3 / 3".
            titles.add((i + 1) + " / " + pages.size());
        }
        final TitlePagerAdapter adapter = new TitlePagerAdapter(pages, titles);
        // Keeps every page attached, so setRatio, the refresh methods and save reach views that
        // are all laid out.
        viewPager.setOffscreenPageLimit(pages.size());
        viewPager.setAdapter(adapter);
        titleView.setText(adapter.getPageTitle(0));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                titleView.setText(adapter.getPageTitle(position));
            }
        });
        // Applies the configure's starting state to each new page before it is sized.
        refreshBitmap();
        refreshBorder();
        refreshShadow();
        refreshBackground();
        // Posted because the pager has no width or height until its first layout pass.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                setRatio(multiFitConfigure.getRatio());
            }
        });
    }

    /**
     * Sizes every page's canvas to the ratio, as large as the pager holds.
     */
    public void setRatio(RatioEntity ratio) {
        multiFitConfigure.setRatio(ratio);
        // Fits the ratio inside the pager. In a 1080 x 1500 pager, an aspectRatio of 2.0 exceeds
        // 0.72, so height = round(1080 / 2.0) = 540 and width stays 1080; 0.5 gives width =
        // round(1500 * 0.5) = 750 and height 1500.
        float aspectRatio = ratio.getWidth() / ratio.getHeight();
        int width = viewPager.getWidth();
        int height = viewPager.getHeight();
        if (aspectRatio > (float) width / height) {
            height = Math.round(width / aspectRatio);
        } else {
            width = Math.round(height * aspectRatio);
        }
        // Every page gets the same size, whatever its photo's shape.
        for (FitView fitView : fitViews) {
            ViewGroup.LayoutParams params = fitView.getLayoutParams();
            params.width = width;
            params.height = height;
            fitView.setLayoutParams(params);
        }
    }

    /**
     * Draws each page's photo anew through the filter, the glitch and the frame.
     */
    public void refreshBitmap() {
        Filter filter = multiFitConfigure.getFilter();
        Filter glitchFilter = multiFitConfigure.getGlitchFilter();
        FrameBean.Frame frame = multiFitConfigure.getFrame();
        // The frame is set once on the renderer, then reused for each page in the loop.
        frameRenderer.setFrame(frame);
        for (int i = 0; i < fitViews.size(); i++) {
            // Always starts from the untouched original, so changing a filter replaces the old one
            // rather than adding to it.
            Bitmap bitmap = originalBitmaps.get(i);
            if (filter != null) {
                bitmap = filter.apply(bitmap);
            }
            if (glitchFilter != null) {
                bitmap = glitchFilter.apply(bitmap);
            }
            if (frame != null) {
                frameRenderer.setImageBitmap(bitmap);
                // Rendering at the photo's own width keeps the framed bitmap as wide as the photo.
                bitmap = frameRenderer.createBitmap(bitmap.getWidth());
            }
            fitViews.get(i).setOriginalBitmap(bitmap, true);
        }
    }

    /**
     * The frame is part of the bitmap pipeline, so a frame change needs the full redraw.
     */
    public void refreshFrame() {
        refreshBitmap();
    }

    /**
     * Border, shadow and scale are view settings and apply without re-rendering any bitmap.
     */
    public void refreshBorder() {
        for (FitView fitView : fitViews) {
            fitView.setBorderWidth(multiFitConfigure.getBorderWidth());
            fitView.setBorderColor(multiFitConfigure.getBorderColor());
        }
    }

    public void refreshShadow() {
        for (FitView fitView : fitViews) {
            fitView.setShadowRadius(multiFitConfigure.getShadowRadius());
            fitView.setShadowOffset(multiFitConfigure.getShadowOffset());
            fitView.setShadowColor(multiFitConfigure.getShadowColor());
        }
    }

    public void refreshScale() {
        for (FitView fitView : fitViews) {
            fitView.setScale(multiFitConfigure.getScale());
        }
    }

    public void refreshBackground() {
        Object background = multiFitConfigure.getBackground();
        for (int i = 0; i < fitViews.size(); i++) {
            FitView fitView = fitViews.get(i);
            // The background's type picks the mode: an Integer is a plain colour, a ColorEntity a
            // gradient, and anything else is a blur of either the given Bitmap or, when it is not
            // a Bitmap (null included), each page's own photo.
            if (background instanceof Integer) {
                fitView.setColorBg((Integer) background, false);
            } else if (background instanceof ColorEntity) {
                fitView.setGradientBg((ColorEntity) background);
            } else {
                fitView.setBlurProgress(multiFitConfigure.getBlurProgress());
                fitView.setBlurBg(background instanceof Bitmap ? (Bitmap) background : originalBitmaps.get(i));
            }
        }
    }

    /**
     * Newer pictures go to the front of the blur page; one already there is not added again.
     */
    public void addBackgroundBlurPicture(Photo photo) {
        // Unlike CollageActivity, a path already present keeps its place: [a, b] plus b stays [a,
        // b], while c gives [c, a, b].
        if (!backgroundBlurPictures.contains(photo.getData())) {
            backgroundBlurPictures.add(0, photo.getData());
        }
    }

    public List<String> getBackgroundBlurPictures() {
        // Returns the live list, so callers see later additions and can change it.
        return backgroundBlurPictures;
    }

    public void hideMenu() {
        menuManager.dismiss();
    }

    @Subscribe
    public void onFrameUpdate(FrameUpdateEvent event) {
        if (frameMenu != null) {
            frameMenu.initData();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 36: the frame shop (MultiFitFrameMenu) gives back the frame to use.
        if (requestCode == 36 && data != null && frameMenu != null) {
            // The result extra is cast to FrameBean.Frame before it reaches the menu.
            frameMenu.useFrame((FrameBean.Frame) data.getParcelableExtra("key_use_frame"));
        }
    }

    @Override
    public void onNavigationClick(int position) {
        // Menus stay closed until the pages exist; ClickGuard also drops rapid repeat taps.
        if (!ClickGuard.canClick() || fitViews.isEmpty()) {
            return;
        }
        // The tag stored on the clicked navigation item picks the menu; any tag other than 0 to 4
        // opens the glitch menu.
        switch ((int) navigationLayout.getChildAt(position).getTag()) {
            case 0:
                // Each menu is built once on first use and then reused.
                if (ratioMenu == null) {
                    ratioMenu = new FitRatioMenu(this, new RatioAdapter.RatioSelectListener() {
                        @Override
                        public boolean isSelected(RatioEntity ratioEntity) {
                            // Ratios are matched by position, not by identity.
                            return multiFitConfigure.getRatio().getPosition() == ratioEntity.getPosition();
                        }

                        @Override
                        public void onRatioSelected(RatioEntity ratioEntity) {
                            setRatio(ratioEntity);
                        }
                    });
                }
                menuManager.showMenu(ratioMenu);
                break;
            case 1:
                if (fitMenu == null) {
                    fitMenu = new MultiFitFitMenu(this, multiFitConfigure);
                }
                menuManager.showMenu(fitMenu);
                break;
            case 2:
                if (bgMenu == null) {
                    bgMenu = new MultiFitBgMenu(this);
                }
                menuManager.showMenu(bgMenu);
                break;
            case 3:
                if (frameMenu == null) {
                    frameMenu = new MultiFitFrameMenu(this, multiFitConfigure);
                }
                menuManager.showMenu(frameMenu);
                break;
            case 4:
                if (filterMenu == null) {
                    filterMenu = new MultiFitPagerMenu(this, new MultiFitFilterPager(this, multiFitConfigure));
                }
                menuManager.showMenu(filterMenu);
                break;
            default:
                if (glitchMenu == null) {
                    glitchMenu = new MultiFitPagerMenu(this, new MultiFitGlitchView(this, multiFitConfigure));
                }
                menuManager.showMenu(glitchMenu);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.multi_fit_back) {
            onBackPressed();
        } else if (id == R.id.multi_fit_save) {
            save();
        } else {
            // a tap on a page closes the menu that shows
            hideMenu();
        }
    }

    /**
     * Saves every page as its own image at the export width in the background and opens the share
     * screen (which shows the last one).
     */
    private void save() {
        // Nothing can be saved before the pages have loaded.
        if (fitViews.isEmpty()) {
            return;
        }
        // Closes any open menu before the pages are measured.
        hideMenu();
        int width = ConfigUtils.getInstance().getExportWidth();
        for (final FitView fitView : fitViews) {
            // Scales each page up to the export width: with an export width of 1080 and a 540 x
            // 720 page, scale is 2.0 and height 1440; the cast truncates any fraction.
            final float scale = (float) width / fitView.getWidth();
            final int height = (int) (fitView.getHeight() * scale);
            SaveManager.getInstance().addTask(new PhotoSaveTask(new BitmapProvider() {
                @Override
                public Bitmap getBitmap() {
                    // Drawn from the page when the save task asks for it, not at the moment of the
                    // tap.
                    return fitView.createBitmap(scale, width, height);
                }
            }, null, MediaUtils.SUFFIXES[0]));
        }
        ShareActivity.openActivity(this, new ShareParams());
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open menu and does nothing while a save runs.
        if (menuManager.handleBackPressed() || isSaving) {
            return;
        }
        // The onSaveDraft hook is left empty; only onExit finishes the screen.
        showExitDialog(false, new ExitDialogListener() {
            @Override
            public void onExit() {
                finish();
            }

            @Override
            public void onSaveDraft() {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // as FreestyleActivity does: the frame rows of this screen stop hearing downloads
        DownloadRegistry.clear();
        // The registry is cleared before super.onDestroy runs.
        super.onDestroy();
    }
}
