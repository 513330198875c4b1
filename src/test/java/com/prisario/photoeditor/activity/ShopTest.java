/*
 * Robolectric tests of the shop screens, served by a StubServer that is created for each test and
 * stopped afterwards. ShopActivity is built from an intent whose extras choose the module, the
 * opening page and whether every page shows as a tab. Helpers wait for a page's fragment and list,
 * fetch a view from a row, run a download through its button and read the result a finishing
 * screen leaves. The tests cover the ShopNewActivity home sections and links, tab and page counts,
 * downloads of a sticker group, a frame and a font that return to the caller with files on disk,
 * and a download that fails after the server stops.
 */
package com.prisario.photoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.prisario.collagemakegrid.R;
import com.prisario.photoeditor.StubServer;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.model.download.ButtonProgressView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import download.UrlConfig;
import state.EditStateManager;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    /**
     * A new server for each test, made in setUp and stopped in tearDown.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static ShopActivity shop(int module, int pager, boolean showAll) {
        // key_open_index is always 1 here. With showAll false only the page named by pager is
        // shown, as the tab test checks.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopActivity.class)
                .putExtra("key_open_module", module).putExtra("key_shop_open_pager", pager)
                .putExtra("key_open_index", 1).putExtra("key_shop_show_all_pager", showAll);
        return Robolectric.buildActivity(ShopActivity.class, intent).setup().get();
    }

    /** The list of the shop's page at position, once it shows count rows. */
    private static RecyclerView page(ShopActivity shop, int position, int count) throws InterruptedException {
        // Pages are found by the tag "f" followed by their position; the first wait covers a page
        // not attached yet, the second its rows arriving from the server.
        StubServer.await(() -> shop.getSupportFragmentManager().findFragmentByTag("f" + position) != null);
        RecyclerView list = shop.getSupportFragmentManager().findFragmentByTag("f" + position).requireView().findViewById(R.id.shop_list);
        // Requiring child views as well as the count means rows are laid out, so
        // findViewHolderForAdapterPosition can return their holders.
        StubServer.await(() -> list.getAdapter().getItemCount() == count && list.getChildCount() > 0);
        return list;
    }

    private static View row(RecyclerView list, int position, int id) {
        // Holders exist only for laid-out rows, so callers pass rows that page has already waited
        // for.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** Downloads the row's item with its button and returns the use button once it shows. */
    private static View download(View downloadView, View useView) throws InterruptedException {
        downloadView.performClick();
        // State 2 is expected at once after the click, before the server answers; the failure test
        // expects 0 once the download has failed.
        assertEquals(2, ((ButtonProgressView) downloadView).getState());
        StubServer.await(() -> useView.getVisibility() == View.VISIBLE);
        return useView;
    }

    private static Intent result(Activity activity) {
        // The screen must already be finishing with RESULT_OK; the result intent is returned for
        // the caller to read its extras.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent();
    }

    @Test
    public void homeShowsTheServersSectionsAndOpensTheirPages() throws Exception {
        ShopNewActivity home = Robolectric.buildActivity(ShopNewActivity.class).setup().get();
        RecyclerView frames = home.findViewById(R.id.rv_frame);
        // Two frame rows and the sticker bean held by EditStateManager both come from the server;
        // the sticker icon's image loads after that, hence the second wait.
        StubServer.await(() -> frames.getChildCount() == 2 && EditStateManager.getStickerBean() != null);
        ImageView sticker = home.findViewById(R.id.iv_sticker_ic);
        StubServer.await(() -> sticker.getDrawable() != null);

        home.findViewById(R.id.iv_more_sticker).performClick();
        Intent details = shadowOf(home).getNextStartedActivity();
        // The sticker link opens details for the "hearts" group, and the frame link opens the shop
        // at page 4.
        assertEquals("hearts", details.<ResourceBean.GroupBean>getParcelableExtra("key_group_bean").getGroup_name());
        home.findViewById(R.id.iv_more_frame).performClick();
        assertEquals(4, shadowOf(home).getNextStartedActivity().getIntExtra("key_shop_open_pager", -1));

        RecyclerView types = home.findViewById(R.id.rv_index);
        types.findViewHolderForAdapterPosition(3).itemView.performClick();
        // Tapping type 3 posts its work to the main looper; idling runs it so the layout adapter
        // holds that type's three layouts before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        ShopNewActivity.LayoutAdapter layouts = (ShopNewActivity.LayoutAdapter) ((RecyclerView) home.findViewById(R.id.rv_layout)).getAdapter();
        assertEquals(3, layouts.getItemCount());
        assertEquals(3, layouts.layouts.get(2).getAmount());
    }

    @Test
    public void tabbedShopShowsEachPageAndOnePageShowsItsTitle() throws Exception {
        // Five tabs, starting on tab 3 as key_shop_open_pager asks.
        ShopActivity shop = shop(-1, 3, true);
        TabLayout tabs = shop.findViewById(R.id.tab_layout);
        assertEquals(5, tabs.getTabCount());
        assertEquals(3, tabs.getSelectedTabPosition());
        // Expected rows per tab in tab order, as the server lists them.
        int[] counts = {54, 3, 2, 2, 1};
        for (int i = 0; i < 5; i++) {
            tabs.getTabAt(i).select();
            assertEquals(counts[i], page(shop, i, counts[i]).getAdapter().getItemCount());
        }

        // One page alone hides the tabs and names the page in the toolbar title.
        ShopActivity fonts = shop(-1, ShopActivity.PAGER_TEXT, false);
        assertEquals(View.GONE, fonts.findViewById(R.id.tab_layout).getVisibility());
        assertEquals("Fonts", ((Toolbar) fonts.findViewById(R.id.toolbar)).getTitle());
    }

    @Test
    public void aDownloadedStickerGroupGoesBackToTheEditorOrToThePicker() throws Exception {
        // First path: the sticker page opened with module 2; downloading row 0 and tapping use
        // returns the group name and leaves its images under STICKER_PATH.
        ShopActivity editorShop = shop(2, ShopActivity.PAGER_STICKER, false);
        RecyclerView list = page(editorShop, 0, 3);
        download(row(list, 0, R.id.shop_download), row(list, 0, R.id.shop_use)).performClick();
        assertEquals("hearts", result(editorShop).getStringExtra("key_use_group"));
        assertTrue(new File(UrlConfig.STICKER_PATH + "hearts/3.png").isFile());

        ShopNewActivity home = Robolectric.buildActivity(ShopNewActivity.class).setup().get();
        StubServer.await(() -> EditStateManager.getStickerBean() != null);
        home.findViewById(R.id.iv_more_sticker).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        ShopDetailsActivity details = Robolectric.buildActivity(ShopDetailsActivity.class, intent).setup().get();
        // Second path, from the home screen through the details screen; one image written by the
        // first download is deleted before the details download runs.
        new File(UrlConfig.STICKER_PATH + "hearts/1.png").delete();
        download(details.findViewById(R.id.shop_download), details.findViewById(R.id.shop_use)).performClick();
        // receiveResult hands the details result to home as if the screen it started had returned,
        // and home then opens the picker for group "hearts" with resource type 1.
        shadowOf(home).receiveResult(intent, Activity.RESULT_OK, result(details));
        PhotoSelectParams params = shadowOf(home).getNextStartedActivity().getParcelableExtra(PhotoSelectActivity.EXTRA_SELECT_PARAMS);
        assertEquals("hearts", params.getResourceGroup());
        assertEquals(1, params.getResourceType());
    }

    @Test
    public void aFrameAndAFontGoBackToTheEditor() throws Exception {
        ShopActivity frameShop = shop(0, ShopActivity.PAGER_FRAME, false);
        RecyclerView frames = page(frameShop, 0, 1);
        View progress = row(frames, 0, R.id.download_progress);
        // The first tap on a frame row downloads it, its progress view hiding when done; the
        // second tap uses the frame and returns it.
        frames.getChildAt(0).performClick();
        StubServer.await(() -> progress.getVisibility() == View.GONE);
        frames.getChildAt(0).performClick();
        FrameBean.Frame frame = result(frameShop).getParcelableExtra("key_use_frame");
        assertTrue(new File(frame.getUnzipPath(), "frame.png").isFile());

        ShopActivity fontShop = shop(0, ShopActivity.PAGER_TEXT, false);
        RecyclerView fonts = page(fontShop, 0, 2);
        // A font download also shows a dialog fragment tagged "font_download".
        View use = download(row(fonts, 1, R.id.shop_download), row(fonts, 1, R.id.shop_use));
        assertNotNull(fontShop.getSupportFragmentManager().findFragmentByTag("font_download"));
        use.performClick();
        FontEntity font = result(fontShop).getParcelableExtra("key_use_font");
        // The returned font equals EditStateManager's font at index 1, the row that was tapped.
        assertEquals(EditStateManager.getFonts().get(1), font);
        assertTrue(new File(font.getUnzipPath(), "font.ttf").isFile());
    }

    @Test
    public void withTheServerDownADownloadEndsWithTheErrorTip() throws Exception {
        ShopActivity shop = shop(1, ShopActivity.PAGER_BACKGROUND, false);
        RecyclerView list = page(shop, 0, 2);
        // The server stops only after the page has loaded, so the list exists but the download of
        // row 1 fails: the error tip shows, the button is back at 0, use stays hidden and no
        // stripes folder is left.
        server.stop();
        View downloadView = row(list, 1, R.id.shop_download);
        downloadView.performClick();
        StubServer.await(() -> shop.getSupportFragmentManager().findFragmentByTag("download_error") != null);
        assertEquals(0, ((ButtonProgressView) downloadView).getState());
        assertEquals(View.GONE, row(list, 1, R.id.shop_use).getVisibility());
        assertFalse(new File(UrlConfig.BG_FOLDER_PATH + "stripes").exists());
    }
}
