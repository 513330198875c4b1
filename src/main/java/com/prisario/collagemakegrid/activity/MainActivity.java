/*
 * Runs the home screen: fixed buttons open photo pickers, templates, drafts, the shop and
 * settings, and seven ViewStub sections show promoted layouts, templates, stickers, frames and
 * backgrounds once their data is at hand. Data arrives three ways: a background load with tag 0
 * for local collage templates, onDataLoaded tags 1 to 4, and @Subscribe handlers that read beans
 * back from EditStateManager; each stores a bean and then either inflates a stub or refreshes its
 * section. Inflating a stub fires onInflate, which binds the section's views and runs its refresh,
 * so the refreshes rely on views bound there. Each refresh keeps the highest-priority types, picks
 * one at random and stores the pick in fields that onClick later uses to open the matching screen.
 */
package com.prisario.collagemakegrid.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.collagemakegrid.adapter.HomeFeatureLayoutAdapter;
import com.prisario.collagemakegrid.adapter.HomeFrameAdapter;
import com.prisario.collagemakegrid.adapter.HomeLoveLayoutAdapter;
import com.prisario.collagemakegrid.adapter.HomeTemplateAdapter;
import com.prisario.collagemakegrid.app.AppGoHomeDelegate;
import com.prisario.collagemakegrid.app.AppGoShareDelegate;
import com.prisario.photoeditor.activity.DraftActivity;
import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.activity.ShopDetailsActivity;
import com.prisario.photoeditor.activity.ShopNewActivity;
import com.prisario.photoeditor.activity.TemplateActivity;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.entity.TemplateBean;
import com.prisario.photoeditor.manager.FilterManager;
import com.prisario.photoeditor.manager.PhotoSaveListener;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.manager.params.PosterParams;
import com.prisario.photoeditor.view.collage.template.Template;
import com.prisario.photoeditor.view.collage.template.TemplateHelper;
import com.prisario.update.UpdateManager;
import com.lb.library.AndroidUtil;
import com.lb.library.ClassUtil;
import com.lb.library.ClickGuard;
import com.lb.library.DensityUtils;
import com.lb.library.ListUtil;
import com.lb.library.LogUtil;
import com.lb.library.ScreenUtil;

import eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import image.ImageLoader;
import util.LocaleUtil;

import event.BackgroundUpdateEvent;
import event.FrameUpdateEvent;
import event.StickerUpdateEvent;
import event.TemplateUpdateEvent;

import appstate.AppStateManager;
import download.UrlConfig;
import state.EditStateManager;
import decoration.SpacingDecoration;
import frame.FrameStatus;
import res.LayoutIds;
import res.StringIds;
import res.ViewIds;
import templates.TemplateTypes;

/**
 * Acts as the click listener for every button and card and as the inflate listener for every stub,
 * so onClick and onInflate both dispatch on view ids.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, ViewStub.OnInflateListener {
    /**
     * The code treats a stub that reports GONE as not yet shown. Making it visible inflates it on
     * first use and fires onInflate.
     */
    private ViewStub viewStubFeatureCollage;
    private ViewStub viewStubLoveCollage;
    private ViewStub viewStubTemplatePush;
    private ViewStub viewStubSticker;
    private ViewStub viewStubFrame;
    private ViewStub viewStubTemplate;
    private ViewStub viewStubBackground;

    /**
     * Null until onInflate builds their lists. refreshFeatureCollageData, refreshLoveCollageData
     * and onResume check for null, while the template and frame refreshes are reached only from
     * onInflate or once their stub is no longer GONE.
     */
    private HomeFeatureLayoutAdapter featureLayoutAdapter;
    private HomeLoveLayoutAdapter loveLayoutAdapter;
    private HomeFrameAdapter frameAdapter;
    private HomeTemplateAdapter templateAdapter;

    /**
     * Bound in onInflate and null before it; the refresh methods that write to them run only from
     * onInflate or once their stub is no longer GONE.
     */
    private TextView tvTemplatePushTitle, tvTemplatePushSubTitle, tvStickerTitle, tvStickerSubTitle, tvFrameTitle, tvTemplateTitle, tvBackgroundTitle;
    private ImageView ivTemplatePush, ivSticker, ivBackground;

    /**
     * One generator drives every random choice of type, template and group, so repeated refreshes
     * with the same data can show different content.
     */
    private final Random random = new Random();
    /**
     * Type last chosen by refreshTemplateData; onClick looks up its index in the bean's type list
     * to open the matching tab.
     */
    private TemplateBean.Type festivalTemplateType;
    /**
     * Type last chosen by refreshFrameData, used the same way for the frame page of the shop.
     */
    private FrameBean.Type festivalFrameType;
    /**
     * Sticker group shown on the sticker card; stays null until a refresh finds a group of the
     * chosen type, and taps on the card are ignored while it is null.
     */
    private ResourceBean.GroupBean currentSticker;
    /**
     * Latest frame data, replaced by onDataLoaded tag 3 or onFrameUpdate and read again by onClick
     * for frameMore.
     */
    private FrameBean frameBean;
    /**
     * Shared by the template push card and the template list, which are both refreshed whenever it
     * is replaced.
     */
    private TemplateBean templateBean;
    /**
     * Template shown on the push card, handed to TemplateActivity when the card image is tapped.
     */
    private TemplateBean.Template currentTemplate;
    /**
     * Sticker data; onActivityResult checks a returned group name against its stickers before
     * using it.
     */
    private ResourceBean stickerBean;
    /**
     * Background data, checked the same way for request code 39.
     */
    private ResourceBean backgroundBean;
    /**
     * Background group shown on the background card; null until one is chosen, and taps on the
     * card are ignored until then.
     */
    private ResourceBean.GroupBean currentBackground;

    @Override
    public int getLayoutId() {
        return LayoutIds.activityMain;
    }

    @Override
    public boolean isRegisterAppBus() {
        return true;
    }

    /**
     * Order matters: listeners and stubs are set up first, because the calls that follow can make
     * a stub visible, which fires onInflate at once and writes to the views it binds. The four
     * update handlers run with a null event to show whatever EditStateManager already holds, and
     * only then are the four requests sent.
     */
    @Override
    public void bindView(View rootView, Bundle savedInstanceState) {
        // Runs only on a fresh start, not when the activity is recreated from saved state.
        if (null == savedInstanceState) {
            AppStateManager.init(this);
        }
        UpdateManager.getInstance().checkUpdate(this, savedInstanceState);
        ((Toolbar) findViewById(ViewIds.toolbar)).setNavigationOnClickListener(this);
        findViewById(ViewIds.collage).setOnClickListener(this);
        findViewById(ViewIds.template).setOnClickListener(this);
        findViewById(ViewIds.edit).setOnClickListener(this);
        findViewById(ViewIds.freestyle).setOnClickListener(this);
        findViewById(ViewIds.stitch).setOnClickListener(this);
        findViewById(ViewIds.multiFit).setOnClickListener(this);
        findViewById(ViewIds.editCard).setOnClickListener(this);
        findViewById(ViewIds.draft).setOnClickListener(this);
        findViewById(ViewIds.shop).setOnClickListener(this);

        viewStubTemplatePush = findViewById(ViewIds.viewStubTemplatePush);
        viewStubTemplatePush.setOnInflateListener(this);
        viewStubFeatureCollage = findViewById(ViewIds.viewStubFeatureCollage);
        viewStubFeatureCollage.setOnInflateListener(this);
        viewStubLoveCollage = findViewById(ViewIds.viewStubLoveCollage);
        viewStubLoveCollage.setOnInflateListener(this);
        viewStubSticker = findViewById(ViewIds.viewStubSticker);
        viewStubSticker.setOnInflateListener(this);
        viewStubFrame = findViewById(ViewIds.viewStubFrame);
        viewStubFrame.setOnInflateListener(this);
        viewStubTemplate = findViewById(ViewIds.viewStubTemplate);
        viewStubTemplate.setOnInflateListener(this);
        viewStubBackground = findViewById(ViewIds.viewStubBackground);
        viewStubBackground.setOnInflateListener(this);
        // Tag 0 matches the branch in loadDataInBackgroundThread, whose template list then reaches
        // onDataLoaded.
        loadData(0);
        // Passing null works because none of the four handlers reads its event parameter.
        onStickerUpdate(null);
        onTemplateUpdate(null);
        onFrameUpdate(null);
        onBackgroundUpdate(null);
        EditStateManager.requestStickers();
        EditStateManager.requestTemplates();
        EditStateManager.requestFrames();
        EditStateManager.requestBackgrounds();
    }

    @Override
    public Object loadDataInBackgroundThread(Object tag) {
        if (tag.equals(0)) {
            return TemplateHelper.get().getTemplatesByPhotoSize(0);
        }
        return null;
    }

    @Override
    public void onDataLoaded(Object loadTag, Object value) {
        if (null == value || null == loadTag) {
            return;
        }
        try {
            if (loadTag.equals(0)) {
                // A GONE stub is shown, which inflates it and lets onInflate run the refresh;
                // otherwise the section already exists and is refreshed here.
                if (viewStubFeatureCollage.getVisibility() == View.GONE) {
                    viewStubFeatureCollage.setVisibility(View.VISIBLE);
                } else {
                    refreshFeatureCollageData();
                }
                if (viewStubLoveCollage.getVisibility() == View.GONE) {
                    viewStubLoveCollage.setVisibility(View.VISIBLE);
                } else {
                    refreshLoveCollageData();
                }
            } else if (loadTag.equals(1)) {
                stickerBean = (ResourceBean) value;
                if (viewStubSticker.getVisibility() == View.GONE) {
                    viewStubSticker.setVisibility(View.VISIBLE);
                } else {
                    refreshStickerData();
                }
            } else if (loadTag.equals(2)) {
                templateBean = (TemplateBean) value;
                if (viewStubTemplatePush.getVisibility() == View.GONE) {
                    viewStubTemplatePush.setVisibility(View.VISIBLE);
                } else {
                    refreshTemplatePushData();
                }
                if (viewStubTemplate.getVisibility() == View.GONE) {
                    viewStubTemplate.setVisibility(View.VISIBLE);
                } else {
                    refreshTemplateData();
                }
            } else if (loadTag.equals(3)) {
                frameBean = (FrameBean) value;
                if (viewStubFrame.getVisibility() == View.GONE) {
                    viewStubFrame.setVisibility(View.VISIBLE);
                } else {
                    refreshFrameData();
                }
            } else if (loadTag.equals(4)) {
                backgroundBean = (ResourceBean) value;
                if (viewStubBackground.getVisibility() == View.GONE) {
                    viewStubBackground.setVisibility(View.VISIBLE);
                } else {
                    refreshBackgroundData();
                }
            }
        } catch (Exception e) {
            // Outside debug builds the exception is dropped silently, so a failed refresh leaves
            // the section as it was partway through.
            if (LogUtil.DEBUG) {
                LogUtil.error("myLog", e.getMessage());
            }
        }
    }

    @Override
    public void onInflate(ViewStub stub, View inflated) {
        try {
            final int id = inflated.getId();
            if (id == ViewIds.templatePushLayout) {
                tvTemplatePushTitle = inflated.findViewById(ViewIds.templatePushTitle);
                tvTemplatePushSubTitle = inflated.findViewById(ViewIds.templatePushSubTitle);
                ivTemplatePush = inflated.findViewById(ViewIds.templatePushImage);
                ivTemplatePush.setOnClickListener(this);
                refreshTemplatePushData();
            } else if (id == ViewIds.featureCollageLayout) {
                TextView tvFeatureCollageTitle = inflated.findViewById(ViewIds.featureCollageTitle);
                // The title is the two strings and a sparkle emoji joined with single spaces.
                tvFeatureCollageTitle.setText(getString(StringIds.featureCollageTitle).concat(" ").concat(getString(StringIds.featureCollageTitleSuffix)).concat(" ").concat("✨"));
                final int spacing = DensityUtils.dp2px(this, 8);
                RecyclerView rvFeature = inflated.findViewById(ViewIds.featureCollageList);
                // Keeps the horizontal list out of the parent's nested scrolling and stops it from
                // taking focus on touch.
                rvFeature.setNestedScrollingEnabled(false);
                rvFeature.setFocusableInTouchMode(false);
                featureLayoutAdapter = new HomeFeatureLayoutAdapter(this);
                rvFeature.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
                // The first argument is spacing / 2 (4dp) here, while the template and frame lists
                // pass the full 8dp.
                rvFeature.addItemDecoration(new SpacingDecoration(spacing / 2, true, false, spacing, spacing));
                rvFeature.setAdapter(featureLayoutAdapter);
                refreshFeatureCollageData();
            } else if (id == ViewIds.loveCollageLayout) {
                TextView tvLoveCollageTitle = inflated.findViewById(ViewIds.loveCollageTitle);
                tvLoveCollageTitle.setText(getString(StringIds.loveCollageTitle).concat(" ").concat("💖"));
                // The more link opens the shop on its layout page.
                inflated.findViewById(ViewIds.loveCollageMore).setOnClickListener(this);
                final int spacing = DensityUtils.dp2px(this, 8);
                RecyclerView rvLove = inflated.findViewById(ViewIds.loveCollageList);
                rvLove.setNestedScrollingEnabled(false);
                rvLove.setFocusableInTouchMode(false);
                loveLayoutAdapter = new HomeLoveLayoutAdapter(this);
                rvLove.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
                rvLove.addItemDecoration(new SpacingDecoration(spacing / 2, true, false, spacing, spacing));
                rvLove.setAdapter(loveLayoutAdapter);
                refreshLoveCollageData();
            } else if (id == ViewIds.stickerLayout) {
                inflated.findViewById(ViewIds.stickerMore).setOnClickListener(this);
                tvStickerTitle = inflated.findViewById(ViewIds.stickerTitle);
                tvStickerSubTitle = inflated.findViewById(ViewIds.stickerSubTitle);
                ivSticker = inflated.findViewById(ViewIds.stickerImage);
                ivSticker.setOnClickListener(this);
                refreshStickerData();
            } else if (id == ViewIds.templateLayout) {
                inflated.findViewById(ViewIds.templateMore).setOnClickListener(this);
                tvTemplateTitle = inflated.findViewById(ViewIds.templateTitle);
                final int spacing = DensityUtils.dp2px(this, 8);
                RecyclerView rvTemplate = inflated.findViewById(ViewIds.templateList);
                rvTemplate.setNestedScrollingEnabled(false);
                rvTemplate.setFocusableInTouchMode(false);
                templateAdapter = new HomeTemplateAdapter(this);
                rvTemplate.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
                rvTemplate.addItemDecoration(new SpacingDecoration(spacing, true, false, spacing, spacing));
                rvTemplate.setAdapter(templateAdapter);
                refreshTemplateData();
            } else if (id == ViewIds.frameLayout) {
                inflated.findViewById(ViewIds.frameMore).setOnClickListener(this);
                tvFrameTitle = inflated.findViewById(ViewIds.frameTitle);
                final int spacing = DensityUtils.dp2px(this, 8);
                RecyclerView rvFrame = inflated.findViewById(ViewIds.frameList);
                rvFrame.setNestedScrollingEnabled(false);
                rvFrame.setFocusableInTouchMode(false);
                frameAdapter = new HomeFrameAdapter(this);
                rvFrame.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
                rvFrame.addItemDecoration(new SpacingDecoration(spacing, true, false, spacing, spacing));
                rvFrame.setAdapter(frameAdapter);
                refreshFrameData();
            } else if (id == ViewIds.backgroundLayout) {
                inflated.findViewById(ViewIds.backgroundMore).setOnClickListener(this);
                tvBackgroundTitle = inflated.findViewById(ViewIds.backgroundTitle);
                ivBackground = inflated.findViewById(ViewIds.backgroundImage);
                ivBackground.setOnClickListener(this);
                refreshBackgroundData();
            }
        } catch (Exception e) {
            if (LogUtil.DEBUG) {
                LogUtil.error("myLog", e.getMessage());
            }
        }
    }

    /**
     * Reads the bean back from EditStateManager rather than from the event; a null bean leaves
     * both template sections untouched.
     */
    @Subscribe
    public void onTemplateUpdate(TemplateUpdateEvent event) {
        templateBean = EditStateManager.getTemplateBean();
        if (templateBean == null) {
            return;
        }
        try {
            if (viewStubTemplatePush.getVisibility() == View.GONE) {
                viewStubTemplatePush.setVisibility(View.VISIBLE);
            } else {
                refreshTemplatePushData();
            }
            if (viewStubTemplate.getVisibility() == View.GONE) {
                viewStubTemplate.setVisibility(View.VISIBLE);
            } else {
                refreshTemplateData();
            }
        } catch (Exception e) {
            if (LogUtil.DEBUG) {
                LogUtil.error("myLog", e.getMessage());
            }
        }
    }

    @Subscribe
    public void onStickerUpdate(StickerUpdateEvent event) {
        // Same pattern for stickers: a null bean returns before any view is touched.
        stickerBean = EditStateManager.getStickerBean();
        if (stickerBean == null) {
            return;
        }
        try {
            if (viewStubSticker.getVisibility() == View.GONE) {
                viewStubSticker.setVisibility(View.VISIBLE);
            } else {
                refreshStickerData();
            }
        } catch (Exception e) {
            if (LogUtil.DEBUG) {
                LogUtil.error("myLog", e.getMessage());
            }
        }
    }

    @Subscribe
    public void onFrameUpdate(FrameUpdateEvent event) {
        // Same pattern for frames; the list is refreshed directly only when its stub is no longer
        // GONE.
        frameBean = EditStateManager.getFrameBean();
        if (frameBean == null) {
            return;
        }
        try {
            if (viewStubFrame.getVisibility() == View.GONE) {
                viewStubFrame.setVisibility(View.VISIBLE);
            } else {
                refreshFrameData();
            }
        } catch (Exception e) {
            if (LogUtil.DEBUG) {
                LogUtil.error("myLog", e.getMessage());
            }
        }
    }

    @Subscribe
    public void onBackgroundUpdate(BackgroundUpdateEvent event) {
        // Same pattern for backgrounds.
        backgroundBean = EditStateManager.getBackgroundBean();
        if (backgroundBean == null) {
            return;
        }
        try {
            if (viewStubBackground.getVisibility() == View.GONE) {
                viewStubBackground.setVisibility(View.VISIBLE);
            } else {
                refreshBackgroundData();
            }
        } catch (Exception e) {
            if (LogUtil.DEBUG) {
                LogUtil.error("myLog", e.getMessage());
            }
        }
    }

    /**
     * Fills the push card with a random template of a random top-priority type and sizes its image
     * to that template's shape.
     */
    private void refreshTemplatePushData() {
        if (null == templateBean)
            return;
        // The types are copied so that sorting and filtering never reorder the bean's own list,
        // which onClick indexes into. Callers wrap this method in try/catch, so any exception
        // stops the refresh partway. With no type, or no template of the chosen type to push, the
        // push section is hidden.
        List<TemplateBean.Type> list = new ArrayList<>(templateBean.getTypes());
        if (list.isEmpty()) {
            viewStubTemplatePush.setVisibility(View.GONE);
            return;
        }
        Collections.sort(list, new Comparator<TemplateBean.Type>() {
            @Override
            public int compare(TemplateBean.Type o1, TemplateBean.Type o2) {
                return Integer.compare(o2.getPriority(), o1.getPriority());
            }
        });
        // Example: priorities 5, 3, 5 sort to 5, 5, 3, so priority is 5, and removeIf leaves the
        // two types of priority 5, each picked with a chance of one half.
        int priority = list.get(0).getPriority();
        ListUtil.removeIf(list, new ListUtil.Predicate<TemplateBean.Type>() {
            @Override
            public boolean test(TemplateBean.Type type) {
                return type.getPriority() < priority;
            }
        });
        TemplateBean.Type type = list.get(random.nextInt(list.size()));
        // Templates of the chosen type, looked up by its type name.
        List<TemplateBean.Template> templateList = TemplateTypes.getTemplatesByType(templateBean, type.getType());
        ListUtil.removeIf(templateList, new ListUtil.Predicate<TemplateBean.Template>() {
            @Override
            public boolean test(TemplateBean.Template template) {
                // For 600 x 900 the ratio is 0.667 and the template is dropped; 900 x 1200 gives
                // exactly 0.75 and stays.
                float ratio = (float) template.getWidth() / (float) template.getHeight();
                return ratio < 0.75F;  // Drop templates narrower than 3:4
            }
        });
        if (templateList.isEmpty()) {
            viewStubTemplatePush.setVisibility(View.GONE);
            return;
        }
        // Shown again on success, since an earlier refresh may have hidden the card.
        viewStubTemplatePush.setVisibility(View.VISIBLE);
        TemplateBean.Template template = templateList.get(random.nextInt(templateList.size()));
        currentTemplate = template;
        // Title and subtitle both use the chosen type's name, translated with the bean's language
        // data.
        tvTemplatePushTitle.setText(getString(StringIds.templatePushTitleFormat, LocaleUtil.translate(type.getType(), templateBean.getLanguages())).concat(" ").concat("🎉"));
        tvTemplatePushSubTitle.setText(getString(StringIds.templatePushSubTitleFormat, LocaleUtil.translate(type.getType(), templateBean.getLanguages())));
        final float ratio = (float) template.getWidth() / (float) template.getHeight();
        ConstraintLayout.LayoutParams pushParams = (ConstraintLayout.LayoutParams) ivTemplatePush.getLayoutParams();
        // The image spans the screen width less 32dp and takes its height from the ratio. On a
        // 1080px screen at density 3 the width is 1080 - 96 = 984px, and a 3:4 template gets 984 /
        // 0.75 = 1312px.
        pushParams.width = ScreenUtil.getScreenWidth(this) - DensityUtils.dp2px(this, 32);
        pushParams.height = (int) ((float) pushParams.width / ratio);
        ivTemplatePush.setLayoutParams(pushParams);
        // The template's preview path is relative and gets UrlConfig.BASE_URL prepended.
        ImageLoader.loadRoundImage(this, UrlConfig.BASE_URL + template.getPreview(), ivTemplatePush, 8);

    }

    /**
     * Queries TemplateHelper again on the calling thread instead of using the list loaded in the
     * background, and does nothing before the feature section is inflated.
     */
    private void refreshFeatureCollageData() {
        if (null != featureLayoutAdapter) {
            featureLayoutAdapter.setItems(TemplateHelper.get().getTemplatesByPhotoSize(0));
        }
    }

    /**
     * Fills the love section with 12 random templates drawn from those named in a comma-separated
     * string resource.
     */
    private void refreshLoveCollageData() {
        if (null == loveLayoutAdapter)
            return;
        String[] names = getString(StringIds.loveTemplateNames).split(",");
        List<Template> baseTemplates = new ArrayList<>();
        for (Template template : TemplateHelper.get().getAllTemplates()) {
            for (String name : names) {
                // A template matches when its thumb path contains a trimmed name plus .png and it
                // has no shape path. The break stops after the first match, so each template is
                // added at most once.
                if (template.getThumbPath().contains(name.trim().concat(".png"))) {
                    if (template.getShapePath() == null) {
                        baseTemplates.add(template);
                        break;
                    }
                }
            }
        }
        List<Template> resultTemplates = new ArrayList<>();
        Map<Integer, Integer> map = new HashMap<>();
        // Draws at random, with repeats, until 12 distinct templates are taken, allowing at most
        // two per photo count; counts above 7 fold into 7, so templates with 8 and 9 photos share
        // one cap of two. The loop ends only if the matched set can fill 12 slots under that cap.
        // An empty set makes nextInt(0) throw IllegalArgumentException, which the callers catch.
        while (resultTemplates.size() < 12) {
            Template template = baseTemplates.get(random.nextInt(baseTemplates.size()));
            int photoCount = Math.min(7, template.getAmount());
            int current;
            if (!map.containsKey(photoCount)) {
                map.put(photoCount, 0);
                current = 0;
            } else {
                current = map.get(photoCount);
            }
            // A rejected draw, either a duplicate or a full count, just loops again without
            // changing the map.
            if (!resultTemplates.contains(template) && current < 2) {
                resultTemplates.add(template);
                map.put(photoCount, current + 1);
            }

        }
        loveLayoutAdapter.setItems(resultTemplates);
    }

    /**
     * Picks a random top-priority sticker type, then a random group of that type, and shows that
     * group on the card. If no group has that type, the method returns early and the card and
     * currentSticker keep their earlier values.
     */
    private void refreshStickerData() {
        if (null == stickerBean || ListUtil.isEmpty(stickerBean.getTypes()))
            return;
        List<ResourceBean.Type> list = new ArrayList<>(stickerBean.getTypes());
        Collections.sort(list, new Comparator<ResourceBean.Type>() {
            @Override
            public int compare(ResourceBean.Type o1, ResourceBean.Type o2) {
                return Integer.compare(o2.getPriority(), o1.getPriority());
            }
        });
        int priority = list.get(0).getPriority();
        ListUtil.removeIf(list, new ListUtil.Predicate<ResourceBean.Type>() {
            @Override
            public boolean test(ResourceBean.Type type) {
                return type.getPriority() < priority;
            }
        });
        ResourceBean.Type type = list.get(random.nextInt(list.size()));
        List<ResourceBean.GroupBean> groupBeans = new ArrayList<>();
        for (ResourceBean.GroupBean groupBean : stickerBean.getStickers()) {
            // Groups without a type can never match, and they are skipped before equals is called
            // on their type.
            if (groupBean.getType() == null)
                continue;
            if (groupBean.getType().equals(type.getType())) {
                groupBeans.add(groupBean);
            }
        }
        if (groupBeans.isEmpty())
            return;
        currentSticker = groupBeans.get(random.nextInt(groupBeans.size()));
        // The title is the translated group name, followed by a space and the type's emoji only
        // when the emoji is non-empty.
        tvStickerTitle.setText(LocaleUtil.translate(currentSticker.getGroup_name(), stickerBean.getLanguages()).concat(TextUtils.isEmpty(type.getEmoji()) ? "" : " ".concat(type.getEmoji())));
        tvStickerSubTitle.setText(getString(StringIds.stickerSubTitleFormat, LocaleUtil.translate(currentSticker.getGroup_name(), stickerBean.getLanguages())));
        ImageLoader.loadRoundImage(this, UrlConfig.BASE_URL + currentSticker.getPreview_bg_url(), ivSticker, 8);
    }

    /**
     * Unlike the push card, this passes the whole template list of the chosen type to the adapter
     * with no ratio filter, and keeps the chosen type in festivalTemplateType for the templateMore
     * tap.
     */
    private void refreshTemplateData() {
        if (null == templateBean || ListUtil.isEmpty(templateBean.getTypes()))
            return;
        List<TemplateBean.Type> list = new ArrayList<>(templateBean.getTypes());
        Collections.sort(list, new Comparator<TemplateBean.Type>() {
            @Override
            public int compare(TemplateBean.Type o1, TemplateBean.Type o2) {
                return Integer.compare(o2.getPriority(), o1.getPriority());
            }
        });
        final int priority = list.get(0).getPriority();
        ListUtil.removeIf(list, new ListUtil.Predicate<TemplateBean.Type>() {
            @Override
            public boolean test(TemplateBean.Type type) {
                return type.getPriority() < priority;
            }
        });
        TemplateBean.Type type = festivalTemplateType = list.get(random.nextInt(list.size()));
        List<TemplateBean.Template> templateArray = TemplateTypes.getTemplatesByType(templateBean, type.getType());
        templateAdapter.setItems(templateArray);
        // The title uses the type's promotion text rather than its name, with the emoji appended
        // when present.
        tvTemplateTitle.setText(LocaleUtil.translate(festivalTemplateType.getPromotion(), templateBean.getLanguages()).concat(TextUtils.isEmpty(festivalTemplateType.getEmoji()) ? "" : " ".concat(festivalTemplateType.getEmoji())));
    }

    /**
     * Mirrors refreshTemplateData for frames: the chosen type is kept in festivalFrameType, the
     * frames of that type from FrameStatus go to the adapter, and the title comes from the type's
     * promotion text.
     */
    private void refreshFrameData() {
        if (null == frameBean || ListUtil.isEmpty(frameBean.getTypes()))
            return;
        List<FrameBean.Type> list = new ArrayList<>(frameBean.getTypes());
        Collections.sort(list, new Comparator<FrameBean.Type>() {
            @Override
            public int compare(FrameBean.Type o1, FrameBean.Type o2) {
                return Integer.compare(o2.getPriority(), o1.getPriority());
            }
        });
        final int priority = list.get(0).getPriority();
        ListUtil.removeIf(list, new ListUtil.Predicate<FrameBean.Type>() {
            @Override
            public boolean test(FrameBean.Type type) {
                return type.getPriority() < priority;
            }
        });
        FrameBean.Type type = festivalFrameType = list.get(random.nextInt(list.size()));
        List statusList = FrameStatus.getFramesOfType(frameBean, type.getType());
        frameAdapter.setItems(statusList);
        tvFrameTitle.setText(LocaleUtil.translate(festivalFrameType.getPromotion(), frameBean.getLanguages()).concat(TextUtils.isEmpty(festivalFrameType.getEmoji()) ? "" : " ".concat(festivalFrameType.getEmoji())));
    }

    /**
     * Works like refreshStickerData, but the title comes from the chosen type's promotion text
     * rather than the group name, and there is no subtitle.
     */
    private void refreshBackgroundData() {
        if (null == backgroundBean || ListUtil.isEmpty(backgroundBean.getTypes()))
            return;
        List<ResourceBean.Type> list = new ArrayList<>(backgroundBean.getTypes());
        Collections.sort(list, new Comparator<ResourceBean.Type>() {
            @Override
            public int compare(ResourceBean.Type o1, ResourceBean.Type o2) {
                return Integer.compare(o2.getPriority(), o1.getPriority());
            }
        });
        final int priority = list.get(0).getPriority();
        ListUtil.removeIf(list, new ListUtil.Predicate<ResourceBean.Type>() {
            @Override
            public boolean test(ResourceBean.Type type) {
                return type.getPriority() < priority;
            }
        });
        ResourceBean.Type type = list.get(random.nextInt(list.size()));
        List<ResourceBean.GroupBean> groupBeans = new ArrayList<>();
        for (ResourceBean.GroupBean item : backgroundBean.getBackgrounds()) {
            if (item.getType() == null)
                continue;
            if (item.getType().equals(type.getType())) {
                groupBeans.add(item);
            }
        }
        if (groupBeans.isEmpty()) {
            return;
        }
        currentBackground = groupBeans.get(random.nextInt(groupBeans.size()));
        tvBackgroundTitle.setText(LocaleUtil.translate(type.getPromotion(), backgroundBean.getLanguages()).concat(TextUtils.isEmpty(type.getEmoji()) ? "" : " ".concat(type.getEmoji())));
        // The preview prefers the group's preview_d_bg_url and falls back to preview_bg_url when
        // that is null.
        ImageLoader.loadRoundImage(this, UrlConfig.BASE_URL + (currentBackground.getPreview_d_bg_url() != null ? currentBackground.getPreview_d_bg_url() : currentBackground.getPreview_bg_url()), ivBackground, 8);
    }

    /**
     * ClickGuard.canClick gates every tap, and taps it rejects are dropped. Any id not listed
     * falls to the final branch and opens SettingActivity; that includes the toolbar navigation
     * button wired in bindView.
     */
    @Override
    public void onClick(View v) {
        if (!ClickGuard.canClick()) {
            return;
        }
        int id = v.getId();
        // The edit button and the edit card start the same single-photo flow.
        if (id == ViewIds.edit || id == ViewIds.editCard) {
            startEdit();
        } else if (id == ViewIds.collage) {
            startCollage();
        } else if (id == ViewIds.freestyle) {
            startFreestyle();
        } else if (id == ViewIds.stitch) {
            startStitch();
        } else if (id == ViewIds.multiFit) {
            startMultiFit();
        } else if (id == ViewIds.template) {
            startTemplate(0);
        } else if (id == ViewIds.draft) {
            startActivity(new Intent(this, DraftActivity.class));
        }else if (id == ViewIds.shop) {
            startActivity(new Intent(this, ShopNewActivity.class));
        } else if (id == ViewIds.templatePushImage) {
            // Opens the exact template shown on the push card.
            TemplateActivity.openActivity(this, 0,
                    new PosterParams().setSaveListener(new PhotoSaveListener()).setShareDelegate(new AppGoShareDelegate()).setHomeDelegate(new AppGoHomeDelegate()).setTemplate(currentTemplate));
        } else if (id == ViewIds.loveCollageMore) {
            ShopActivity.openActivity(this, -1, ShopActivity.PAGER_LAYOUT, false, 32);
        } else if (id == ViewIds.stickerMore) {
            ShopActivity.openActivity(this, -1, ShopActivity.PAGER_STICKER, false, 32);
        } else if (id == ViewIds.frameMore) {
            // Opens the frame page at the index of the type shown in the frame section. indexOf
            // gives -1 when festivalFrameType is null or not in the current list, and that -1 is
            // passed on as is.
            ShopActivity.openActivity(this, -1, ShopActivity.PAGER_FRAME, frameBean.getTypes().indexOf(festivalFrameType), false, 32);
        } else if (id == ViewIds.templateMore) {
            // Opens the template screen on the tab of the type shown in the template section, with
            // the same -1 result for a type not in the list.
            startTemplate(templateBean.getTypes().indexOf(festivalTemplateType));
        } else if (id == ViewIds.stickerImage) {
            if (null != currentSticker) {
                // Request code 38 is answered in onActivityResult, which starts a sticker photo
                // flow for the returned group.
                ShopDetailsActivity.openActivity(this, 1, currentSticker, 38);
            }
        } else if (id == ViewIds.backgroundMore) {
            ShopActivity.openActivity(this, -1, ShopActivity.PAGER_BACKGROUND, false, 32);
        } else if (id == ViewIds.backgroundImage) {
            if (null != currentBackground) {
                // Request code 39 marks this as a background detail result for onActivityResult.
                ShopDetailsActivity.openActivity(this, 0, currentBackground, 39);
            }
        } else {
            AndroidUtil.start(this, SettingActivity.class);
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not finish the activity directly: AppStateManager.showExit receives a Runnable
        // that ends it, and super.onBackPressed is never called.
        AppStateManager.showExit(this, new Runnable() {
            @Override
            public void run() {
                AndroidUtil.end(MainActivity.this);
            }
        });
    }

    /**
     * The photo-select launchers differ only in their picker settings. Collage uses mode 1 with up
     * to 18 photos, edit mode 0 with 1, freestyle mode 2 with 9, and stitch mode 3 with 16.
     * Multi-fit uses mode 4 with 9 photos and the camera turned off.
     */
    private void startCollage() {
        FilterManager.startPhotoSelect(this, 0, FilterManager.getInstance().getEditorParams(), new PhotoSelectParams().setMode(1).setMaxCount(18));
    }

    private void startTemplate(int defaultTagIndex) {
        // Builds fresh save, share and home delegates on each call. defaultTagIndex picks the
        // starting tab: 0 from the button, or the chosen type's index from templateMore.
        FilterManager.openTemplate(this, defaultTagIndex, 0, new PosterParams().setSaveListener(new PhotoSaveListener()).setShareDelegate(new AppGoShareDelegate()).setHomeDelegate(new AppGoHomeDelegate()));
    }

    private void startEdit() {
        FilterManager.startPhotoSelect(this, 0, FilterManager.getInstance().getEditorParams(), new PhotoSelectParams().setMode(0).setMaxCount(1));
    }

    private void startFreestyle() {
        FilterManager.startPhotoSelect(this, 0, FilterManager.getInstance().getEditorParams(), new PhotoSelectParams().setMode(2).setMaxCount(9));
    }

    private void startStitch() {
        FilterManager.startPhotoSelect(this, 0, FilterManager.getInstance().getEditorParams(), new PhotoSelectParams().setMode(3).setMaxCount(16));
    }

    private void startMultiFit() {
        FilterManager.startPhotoSelect(this, 0, FilterManager.getInstance().getEditorParams(), new PhotoSelectParams().setMode(4).setMaxCount(9).setEnableCamera(false));
    }

    private void startEdit(String categoryName) {
        FilterManager.startPhotoSelect(this, 0, FilterManager.getInstance().getEditorParams(), new PhotoSelectParams().setMode(-1).setMaxCount(1).setCategory(categoryName));
    }

    @Override
    public void onResume() {
        // Refreshes the frame items' check states each time the screen resumes, but only once the
        // frame list has been built.
        super.onResume();
        AppStateManager.onResume(this);
        if (null != frameAdapter) {
            frameAdapter.refreshCheckStates();
        }
    }

    /**
     * Starts the picker for a resource group: type 2 allows 1 photo and every other type 18.
     * onActivityResult passes 1 for stickers and 0 for backgrounds, and a null package name starts
     * nothing.
     */
    public void useResource(int resourceType, String packageName) {
        if (null == packageName)
            return;
        FilterManager.startPhotoSelect(this, 0, FilterManager.getInstance().getEditorParams(),
                new PhotoSelectParams().setMode(-1).setMaxCount(resourceType == 2 ? 1 : 18).setResourceType(resourceType).setResourceGroup(packageName));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On RESULT_OK from a detail screen, the group name in the key_use_group extra is used
        // only if it still names a group in the current bean; a name unknown to the current data
        // starts nothing.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 38 && resultCode == RESULT_OK) {
            String groupName = data.getStringExtra("key_use_group");
            if (stickerBean == null)
                return;
            for (ResourceBean.GroupBean item : stickerBean.getStickers()) {
                if (item.getGroup_name().equals(groupName)) {
                    useResource(1, groupName);
                    return;
                }
            }
        } else if (requestCode == 39 && resultCode == RESULT_OK) {
            String groupName = data.getStringExtra("key_use_group");
            if (backgroundBean == null)
                return;
            for (ResourceBean.GroupBean item : backgroundBean.getBackgrounds()) {
                if (item.getGroup_name().equals(groupName)) {
                    useResource(0, groupName);
                    return;
                }
            }
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // Activity.startActivity also routes through this method, so every launch passes here.
        // After the launch, an explicit intent whose target class extends BaseActivity is flagged
        // to AppStateManager as an internal launch. Intents without a component are not flagged.
        super.startActivityForResult(intent, requestCode, options);
        ComponentName componentName = intent.getComponent();
        if (null != componentName) {
            if (ClassUtil.isSubclass(componentName.getClassName(), BaseActivity.class)) {
                AppStateManager.setInternalLaunch(true);
            }
        }
    }


}
