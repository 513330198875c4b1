/*
 * Font page built on the list base. Fonts come from EditStateManager.getFonts, and their state
 * uses the same download-then-unpack check as frames. startDownload opens DialogFontDownload,
 * registered on the font's URL, before starting the download. onDownloadEnd unregisters the
 * dialog, unpacks on success, and then tells FontManager and posts FontUpdateEvent, which this
 * page's handler turns into a refresh.
 */
package com.prisario.photoeditor.fragment.pager;

import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.dialog.DialogFontDownload;
import com.prisario.photoeditor.entity.FontEntity;

import java.util.List;

import bus.AppBus;
import download.DownloadManager;
import download.DownloadRegistry;
import download.UrlConfig;
import event.FontUpdateEvent;
import eventbus.Subscribe;
import font.FontManager;
import listener.DownloadListener;
import state.EditStateManager;
import util.UnzipHelper;

/**
 * The shop's fonts. A font downloads as an archive with DialogFontDownload showing the progress; it
 * joins FontManager's fonts once unpacked, and then FontUpdateEvent tells the app's font lists.
 */
public class ShopTextFragment extends ShopListFragment<FontEntity> {

    /**
     * The dialog of the latest download started; a second download replaces it in this one field.
     */
    private DialogFontDownload dialog;

    @Subscribe
    public void onFontUpdate(FontUpdateEvent event) {
        refresh();
    }

    @Override
    protected void requestItems() {
        EditStateManager.requestFonts();
    }

    @Override
    protected List<FontEntity> getItems() {
        return EditStateManager.getFonts();
    }

    @Override
    protected String getPreviewUrl(FontEntity font) {
        return UrlConfig.BASE_URL + font.getThumbPath();
    }

    @Override
    protected String getDownloadKey(FontEntity font) {
        return font.getDownloadPath();
    }

    @Override
    protected int getState(FontEntity font) {
        // A finished but not yet unpacked font reads 2, so its button still shows work in
        // progress.
        return ShopFrameFragment.getArchiveState(font.getDownloadPath(), font.getSavePath(), font.getUnzipPath());
    }

    @Override
    protected void startDownload(FontEntity font, DownloadListener listener) {
        dialog = DialogFontDownload.create(font);
        dialog.show(mActivity.getSupportFragmentManager(), "font_download");
        DownloadRegistry.register(font.getDownloadPath(), dialog);
        DownloadManager.startDownload(font.getDownloadPath(), font.getSavePath(), true, listener);
    }

    @Override
    protected void onDownloadEnd(FontEntity font, int code) {
        // The dialog is unregistered whatever the result code.
        DownloadRegistry.unregister(dialog);
        if (code == 0) {
            UnzipHelper.unzipAsync(font.getSavePath(), font.getUnzipPath(), () -> {
                // FontManager hears of the font only after unpacking, inside the unzip callback.
                FontManager.getInstance().onFontDownloaded(font.getDownloadPath());
                AppBus.getInstance().post(new FontUpdateEvent());
            });
        }
        // super shows the error tip on failure and refreshes. This refresh runs before unpacking
        // ends, so the row reads 2 until FontUpdateEvent triggers another refresh.
        super.onDownloadEnd(font, code);
    }

    @Override
    protected void use(FontEntity font) {
        ((ShopActivity) mActivity).useFont(font);
    }
}
