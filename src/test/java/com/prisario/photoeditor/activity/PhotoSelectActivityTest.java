/*
 * Runs PhotoSelectActivity over four PNG photos in a temporary folder, listed by a content
 * provider registered under the MediaStore authority, with READ_MEDIA_IMAGES granted. Each test
 * starts the picker from a host activity, waits for the grid of a camera cell plus four photos,
 * and taps cells. It then checks the result: the editor opened by done and its photos, refusal
 * past the maximum count, strip reordering and removal, a returned result, or the camera's
 * picture.
 */
package com.prisario.photoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.collagemakegrid.R;
import com.prisario.photoeditor.StubServer;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.FilterManager;
import com.prisario.photoeditor.manager.PhotoSelectCallback;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import itemtouch.ItemTouchCallback;
import mediastore.MediaStoreStandIn;

@RunWith(RobolectricTestRunner.class)
public class PhotoSelectActivityTest {

    /**
     * Holds the four photo files and is the folder the content provider lists.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /** The device's photos, newest first: grid cell i + 1 (cell 0 is the camera). */
    private final List<String> paths = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Four 4 x 4 PNGs, photo0 to photo3, with their paths kept in creation order.
        for (int i = 0; i < 4; i++) {
            File file = folder.newFile("photo" + i + ".png");
            try (OutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Each photo's modified time is 10,000 ms older than the one before, photo0 at
            // 1,000,000,000 and photo3 at 999,970,000, which gives the newest-first order behind
            // paths.
            file.setLastModified(1_000_000_000L - i * 10_000L);
            paths.add(file.getAbsolutePath());
        }
        // Registers the provider class for the MediaStore authority and points it at the temporary
        // folder.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY).setFolder(folder.getRoot());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
    }

    private PhotoSelectActivity pick(Activity host, int... cells) throws InterruptedException {
        // Builds the picker from the intent the host just started, so its parameters reach the
        // picker as they would on a device.
        PhotoSelectActivity picker = Robolectric.buildActivity(PhotoSelectActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView grid = picker.findViewById(R.id.photo_select_grid);
        // Five grid children: the camera cell and the four photos.
        StubServer.await(() -> grid.getChildCount() == 5);
        for (int cell : cells) {
            grid.findViewHolderForAdapterPosition(cell).itemView.performClick();
        }
        // Runs any work the taps posted before the picker is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return picker;
    }

    private PhotoSelectActivity pick(PhotoSelectParams params, int... cells) throws InterruptedException {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Starts the picker from a plain host with request code 0, the FilterManager's current
        // editor params and the given select params.
        FilterManager.startPhotoSelect(host, 0, FilterManager.getInstance().getEditorParams(), params);
        return pick(host, cells);
    }

    /**
     * Takes a raw list and casts each item to Photo, reading its data path.
     */
    private static List<String> data(List photos) {
        List<String> list = new ArrayList<>();
        for (Object photo : photos) {
            list.add(((Photo) photo).getData());
        }
        return list;
    }

    /** Photos handed to the editor that done opened, and that editor's class. */
    private static List<String> done(PhotoSelectActivity picker, String editor) {
        picker.findViewById(R.id.photo_select_done).performClick();
        Intent intent = shadowOf(picker).getNextStartedActivity();
        // done must open the named editor class in this package, carrying the picked photos in
        // EditorParams.
        assertEquals("com.prisario.photoeditor.activity." + editor, intent.getComponent().getClassName());
        return data(((EditorParams) intent.getParcelableExtra(EditorParams.EXTRA_PARAMS)).getPhotos());
    }

    @Test
    public void doneOpensTheCollageWithThePhotosInTapOrder() throws Exception {
        // Cells 3, 1 and 4 are paths 2, 0 and 3, and the collage receives them in that tap order.
        PhotoSelectActivity picker = pick(new PhotoSelectParams().setMode(1).setMaxCount(18), 3, 1, 4);
        assertEquals(Arrays.asList(paths.get(2), paths.get(0), paths.get(3)), done(picker, "CollageActivity"));
    }

    @Test
    public void aTapPastMaxCountIsRefused() throws Exception {
        // With a maximum of 1, cell 2 (paths 1) is taken and cell 3 is refused with a toast.
        PhotoSelectActivity picker = pick(new PhotoSelectParams().setMode(0).setMaxCount(1), 2, 3);
        assertEquals(Arrays.asList(paths.get(1)), data(picker.getPhotos()));
        assertEquals("Limit reached: 1", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theStripReordersByDragAndRemovesByItsButton() throws Exception {
        // Cells 1, 2 and 3 put paths 0, 1 and 2 in the strip.
        PhotoSelectActivity picker = pick(new PhotoSelectParams().setMode(2).setMaxCount(9), 1, 2, 3);
        RecyclerView strip = picker.findViewById(R.id.photo_select_strip);
        ItemTouchCallback callback = new ItemTouchCallback(picker);
        RecyclerView.ViewHolder first = strip.findViewHolderForAdapterPosition(0);
        // Starting a drag on the first strip item hides its photo_button.
        callback.onSelectedChanged(first, ItemTouchHelper.ACTION_STATE_DRAG);
        assertEquals(View.GONE, first.itemView.findViewById(R.id.photo_button).getVisibility());
        // Moving item 0 to position 2 gives paths 1, 2, 0; clearView ends the drag.
        callback.onMove(strip, first, strip.findViewHolderForAdapterPosition(2));
        callback.clearView(strip, first);
        shadowOf(Looper.getMainLooper()).idle();
        // The button on the new first item removes paths 1, leaving paths 2 then 0 for the
        // freestyle editor.
        strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.photo_button).performClick();
        assertEquals(Arrays.asList(paths.get(2), paths.get(0)), done(picker, "FreestyleActivity"));
    }

    @Test
    public void startedForAResultReturnsThePhoto() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        host.getSupportFragmentManager().beginTransaction().add(fragment, "page").commitNow();
        // Opened from a fragment with request code 51 and mode 6; the picker is still read from
        // the host activity's started intents.
        PhotoSelectActivity.openActivity(fragment, 51, new PhotoSelectCallback(), new PhotoSelectParams().setMaxCount(1).setMode(6));
        PhotoSelectActivity picker = pick(host, 2);
        // In this mode done finishes the picker with RESULT_OK and the photo under
        // key_selected_photo instead of opening an editor.
        picker.findViewById(R.id.photo_select_done).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(paths.get(1), ((Photo) shadowOf(picker).getResultIntent().getParcelableExtra("key_selected_photo")).getData());
    }

    @Test
    public void theCameraCellAddsItsPicture() throws Exception {
        PhotoSelectActivity picker = pick(new PhotoSelectParams().setMode(1).setMaxCount(18), 0);
        // Cell 0 starts an image capture whose EXTRA_OUTPUT URI names the file to be written.
        Intent camera = shadowOf(picker).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes one byte to a file named by the URI's last segment in the app's Pictures folder,
        // as the camera would.
        try (OutputStream out = new FileOutputStream(new File(picker.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment()))) {
            out.write(1);
        }
        shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, null);
        String path = data(picker.getPhotos()).get(0);
        // The result has no data; the picker adds the written file as its first photo, a .jpg one
        // byte long.
        assertTrue(path.endsWith(".jpg") && new File(path).length() == 1);
    }
}
