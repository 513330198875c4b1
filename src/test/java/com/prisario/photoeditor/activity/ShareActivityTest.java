/*
 * Robolectric tests of the share screen that follows a save. The save helper queues a
 * PhotoSaveTask, starts ShareActivity from an editor screen, builds the activity from the recorded
 * intent and waits until its progress view is gone. The first test checks that the saved file has
 * the bitmap's size and reached the media scanner, that the share button starts a chooser around
 * an ACTION_SEND, and that the home button finishes the share and editor screens but not the home
 * screen. The second test saves a null bitmap and expects a failure toast and a disabled share
 * button.
 */
package com.prisario.photoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.lb.library.ActivityStack;
import com.prisario.collagemakegrid.R;
import com.prisario.collagemakegrid.app.AppGoHomeDelegate;
import com.prisario.photoeditor.StubServer;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.manager.params.ShareParams;
import com.prisario.photoeditor.manager.save.PhotoSaveTask;
import com.prisario.photoeditor.manager.save.SaveManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import tools.ConfigUtils;
import v4.MediaUtils;

/**
 * NATIVE graphics makes bitmaps really encode to and decode from files, so the decoded width and
 * height checked below come from the written image.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareActivityTest {

    /** A screen of the app: the home screen, then an editor above it. */
    public static class Screen extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate so that anything the base class creates there
            // already uses it; setting it afterwards would not restyle views made before.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }

        @Override
        public int getLayoutId() {
            // A framework layout lets the screen build without any layout of the app; bindView
            // leaves it untouched.
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public void bindView(View view, Bundle savedInstanceState) {
        }
    }

    private static ShareActivity save(Activity editor, Bitmap bitmap) throws InterruptedException {
        // The supplier hands over the given bitmap when the save runs, so passing null makes the
        // save fail. The task is queued before the share screen is started.
        SaveManager.getInstance().addTask(new PhotoSaveTask(() -> bitmap, null, MediaUtils.SUFFIXES[0]));
        ShareActivity.openActivity(editor, new ShareParams().setHomeDelegate(new AppGoHomeDelegate()));
        // openActivity only records the start intent under Robolectric, so the test builds and
        // sets up the share screen from that intent itself.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        StubServer.await(() -> share.findViewById(R.id.share_progress).getVisibility() == View.GONE);
        return share;
    }

    @Test
    public void theSavedImageIsSharedAndHomeClosesTheScreensAboveHome() throws Exception {
        // Activities left in ActivityStack by earlier tests are removed, so the home button below
        // acts only on the screens this test builds.
        for (Activity activity : ActivityStack.getInstance().getActivities()) {
            ActivityStack.getInstance().remove(activity);
        }
        Activity home = Robolectric.buildActivity(Screen.class).setup().get();
        Activity editor = Robolectric.buildActivity(Screen.class).setup().get();
        // Multiplying before dividing keeps the 4:3 height exact for widths divisible by 3; a 1080
        // export width gives 1080 × 4 / 3 = 1440.
        int width = ConfigUtils.getInstance().getExportWidth();
        ShareActivity share = save(editor, Bitmap.createBitmap(width, width * 4 / 3, Bitmap.Config.ARGB_8888));

        String path = SaveManager.getInstance().getLastTask().getSavePath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds only the header is read: decodeFile allocates no pixels and
        // fills outWidth and outHeight instead.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        assertEquals(width, options.outWidth);
        assertEquals(width * 4 / 3, options.outHeight);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));

        share.findViewById(R.id.share_button).performClick();
        // The share button starts a chooser; the real send intent is carried inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Only the last path segment is compared, so the check holds whatever scheme and authority
        // the stream URI uses.
        assertEquals(new File(path).getName(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());

        share.findViewById(R.id.share_home).performClick();
        // Home finishes every screen built above the first one, while the first, home, keeps
        // running.
        assertTrue(share.isFinishing() && editor.isFinishing());
        assertFalse(home.isFinishing());
    }

    @Test
    public void aFailedSaveIsToldAndCannotBeShared() throws Exception {
        Activity editor = Robolectric.buildActivity(Screen.class).setup().get();
        ShareActivity share = save(editor, null);
        // The failure is reported as a toast with the share_save_failed text.
        assertEquals(share.getString(R.string.share_save_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(share.findViewById(R.id.share_button).isEnabled());
    }
}
