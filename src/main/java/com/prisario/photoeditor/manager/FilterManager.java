package com.prisario.photoeditor.manager;

import android.app.Activity;
import android.content.Intent;

import com.prisario.collagemakegrid.R;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.manager.params.CollageParams;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.manager.params.FreestyleParams;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.manager.params.PosterParams;

import java.util.Arrays;
import java.util.List;

import config.FilterConfig;
import filterset.FilterSet;
import glitch.AdjustableGlitchFilter;

/**
 * Starts the photo picker and the editors, and holds the app's settings for them.
 * The editors are started by class name, so each joins as its class is added to the app.
 */
public class FilterManager {

    public static final String EXTRA_TAB_INDEX = "key_tab_index";
    private static final String ACTIVITY_PACKAGE = "com.prisario.photoeditor.activity.";

    /**
     * Read where a download starts; nothing depends on it yet.
     */
    public static boolean enabled;

    private static FilterManager instance;

    private final Config config = new Config();
    private final VipInfo vipInfo = new VipInfo();
    private final FilterConfig filterConfig = new FilterConfig();
    /**
     * Entry 0, the default filter, is "none".
     */
    private final FilterSet glitchGroup = new FilterSet(R.string.glitch, 0xFF212121, Arrays.asList(filterConfig.getDefaultFilter(),
            new AdjustableGlitchFilter(R.string.glitch_shift, R.drawable.glitch_shift, 1, 0, 50),
            new AdjustableGlitchFilter(R.string.glitch_split, R.drawable.glitch_split, 0, 1, 50),
            new AdjustableGlitchFilter(R.string.glitch_drift, R.drawable.glitch_drift, 1, 1, 30)));

    public static FilterManager getInstance() {
        if (instance == null) {
            instance = new FilterManager();
        }
        return instance;
    }

    public Config getConfig() {
        return config;
    }

    public VipInfo getVipInfo() {
        return vipInfo;
    }

    public FilterConfig getFilterConfig() {
        return filterConfig;
    }

    public FilterSet getGlitchGroup() {
        return glitchGroup;
    }

    /**
     * Fresh params for an editor; the picker fills in the chosen photos.
     */
    public EditorParams getEditorParams() {
        return new EditorParams();
    }

    /**
     * Opens the picker; on done it opens the editor of params' mode with editorParams and the
     * chosen photos.
     */
    public static void startPhotoSelect(Activity activity, int requestCode, EditorParams editorParams, PhotoSelectParams params) {
        Intent intent = new Intent(activity, PhotoSelectActivity.class)
                .putExtra(PhotoSelectActivity.EXTRA_SELECT_PARAMS, params)
                .putExtra(EditorParams.EXTRA_PARAMS, editorParams);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openEditor(Activity activity, int requestCode, EditorParams params) {
        activity.startActivityForResult(editorIntent(activity, "PhotoEditorActivity", params), requestCode);
    }

    public static void openCollage(Activity activity, int requestCode, CollageParams params) {
        activity.startActivityForResult(editorIntent(activity, "CollageActivity", params), requestCode);
    }

    public static void openFreestyle(Activity activity, int requestCode, FreestyleParams params) {
        activity.startActivityForResult(editorIntent(activity, "FreestyleActivity", params), requestCode);
    }

    public static void openMultiFit(Activity activity, int requestCode, EditorParams params) {
        activity.startActivityForResult(editorIntent(activity, "MultiFitActivity", params), requestCode);
    }

    /**
     * The poster template screen, on the tab of tabIndex.
     */
    public static void openTemplate(Activity activity, int tabIndex, int requestCode, PosterParams params) {
        activity.startActivityForResult(editorIntent(activity, "TemplateActivity", params).putExtra(EXTRA_TAB_INDEX, tabIndex), requestCode);
    }

    // An explicit Intent by class name: the editor activities come with their own issues.
    private static Intent editorIntent(Activity activity, String activityName, EditorParams params) {
        return new Intent().setClassName(activity, ACTIVITY_PACKAGE + activityName).putExtra(EditorParams.EXTRA_PARAMS, params);
    }

    public static class Config {

        private final List<NavigationItem> navigationItems = Arrays.asList(
                new NavigationItem("PhotoEditorActivity", 0, R.string.fit_ratio),
                new NavigationItem("PhotoEditorActivity", 1, R.string.fit_border),
                new NavigationItem("PhotoEditorActivity", 2, R.string.fit_shadow),
                new NavigationItem("PhotoEditorActivity", 3, R.string.fit_position),
                new NavigationItem("PhotoEditorActivity", 4, R.string.fit_background),
                new NavigationItem("MultiFitActivity", 0, R.string.fit_ratio),
                new NavigationItem("MultiFitActivity", 1, R.string.editor_fit),
                new NavigationItem("MultiFitActivity", 2, R.string.fit_background),
                new NavigationItem("MultiFitActivity", 3, R.string.editor_frame),
                new NavigationItem("MultiFitActivity", 4, R.string.filter),
                new NavigationItem("MultiFitActivity", 5, R.string.glitch),
                new NavigationItem("FreestyleActivity", 0, R.string.layout),
                new NavigationItem("FreestyleActivity", 1, R.string.collage_background),
                new NavigationItem("FreestyleActivity", 2, R.string.fit_ratio),
                new NavigationItem("FreestyleActivity", 3, R.string.panel_border),
                new NavigationItem("FreestyleActivity", 4, R.string.string_sticker),
                new NavigationItem("FreestyleActivity", 5, R.string.freestyle_add),
                new NavigationItem("FreestyleActivity", 6, R.string.freestyle_text),
                new NavigationItem("FreestyleActivity", 7, R.string.freestyle_draw),
                new NavigationItem("FreestyleActivity", 100, R.string.filter));

        private IGoHomeDelegate homeDelegate;

        public boolean isShopEnabled() {
            return true;
        }

        /**
         * The app's step on the way home from an editor whose params hand in none (the freestyle
         * editor); the app sets it as it starts.
         */
        public IGoHomeDelegate getHomeDelegate() {
            return homeDelegate;
        }

        public void setHomeDelegate(IGoHomeDelegate homeDelegate) {
            this.homeDelegate = homeDelegate;
        }

        /**
         * The bottom bars of the editors (utils.NavigationUtils.setupNavigation shows those of one).
         */
        public List<NavigationItem> getNavigationItems() {
            return navigationItems;
        }
    }

    /**
     * An entry of an editor's bottom bar: the editor (its activity's simple name), the tag that the
     * editor switches on when it is clicked, and its label.
     */
    public static class NavigationItem {
        private final String editor;
        private final int tag;
        private final int titleId;

        public NavigationItem(String editor, int tag, int titleId) {
            this.editor = editor;
            this.tag = tag;
            this.titleId = titleId;
        }

        public String getEditor() {
            return editor;
        }

        public int getTag() {
            return tag;
        }

        public int getTitleId() {
            return titleId;
        }
    }

    /**
     * The purchase state: no purchase is made in this app, so never VIP.
     */
    public static class VipInfo {

        public boolean isVip() {
            return false;
        }
    }
}
