/*
 * Checks the drafts screen against drafts written straight through DraftManager. It covers the
 * list and its empty view, selection and deletion, the per-draft sheet that reopens, shares or
 * deletes a draft, and the create button. saveDraft builds each draft as an editor would: a thumb
 * and a config file go into its folder before the draft is registered, so the list can show it.
 * Tests wait on the RecyclerView's child count because the list loads and refreshes after the
 * drafts change. ClickGuard is reset before each test so an earlier test's click time does not
 * hold clicks back.
 */
package com.prisario.photoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.IoUtil;
import com.prisario.collagemakegrid.R;
import com.prisario.photoeditor.Clicks;
import com.prisario.photoeditor.StubServer;
import com.prisario.photoeditor.dialog.DialogDraftEdit;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.manager.save.SaveManager;
import com.prisario.photoeditor.model.draft.DraftEntity;
import com.prisario.photoeditor.model.draft.DraftManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.time.Duration;

import z6.BitmapFileUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DraftActivityTest {

    @Before
    public void setUp() throws Exception {
        Clicks.resetGuard();
    }

    /** A draft saved the way an editor saves one: thumb and config in its folder, then kept. */
    static DraftEntity saveDraft(int module, long modifyTime) {
        DraftEntity draft = DraftManager.createDraft(module);
        draft.setModifyTime(modifyTime);
        // The thumb is a 40 by 30 JPEG at draftDir/thumb, and the config holds an empty JSON
        // object.
        BitmapFileUtils.saveBitmap(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), draft.getDraftDir() + "/thumb", Bitmap.CompressFormat.JPEG, true);
        IoUtil.writeString("{}", new File(draft.getDraftDir(), "config"));
        // Registering comes last, so the draft is listed only once its files exist.
        DraftManager.addAndUpdateDraft(draft);
        return draft;
    }

    private static DraftActivity open(int drafts) throws InterruptedException {
        DraftActivity activity = Robolectric.buildActivity(DraftActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_draft);
        // The list fills after setup; waiting for exactly that many children also checks the
        // count.
        StubServer.await(() -> list.getChildCount() == drafts);
        return activity;
    }

    private static View item(DraftActivity activity, int position) {
        // getChildAt gives the laid-out child at that index, or null past the last one, which the
        // delete test waits for.
        return ((RecyclerView) activity.findViewById(R.id.rv_draft)).getChildAt(position);
    }

    private static int visibility(DraftActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    private static ShadowActivity.IntentForResult edit(DraftActivity activity, DraftEntity draft) {
        // The sheet is built directly for the draft rather than through a list tap; its edit
        // action starts the editor for a result.
        DialogDraftEdit sheet = new DialogDraftEdit(activity, draft);
        sheet.show();
        sheet.findViewById(R.id.share_draft_edit).performClick();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void showsTheDraftsNewestFirstAndTheEmptyViewWithNone() throws Exception {
        DraftActivity activity = open(0);
        assertEquals(View.VISIBLE, visibility(activity, R.id.empty_layout));
        saveDraft(2, 1000);
        // The later modify time of 2000 puts the module 1 draft first.
        saveDraft(1, 2000);
        RecyclerView list = activity.findViewById(R.id.rv_draft);
        // Drafts added while the screen is open appear without reopening it.
        StubServer.await(() -> list.getChildCount() == 2);
        assertEquals(View.GONE, visibility(activity, R.id.empty_layout));
        // Moving the clock on a second lets the click guard pass the tap.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        item(activity, 0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_draft_edit).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.prisario.photoeditor.activity.CollageActivity", started.intent.getComponent().getClassName());
        // Item 0 is the module 1 draft, so it opens CollageActivity with request code 18, which
        // matches 17 + module in the loop below.
        assertEquals(18, started.requestCode);
    }

    @Test
    public void selectAllAndDeleteRemovesTheDraftsAfterConfirming() throws Exception {
        DraftEntity first = saveDraft(0, 1000), second = saveDraft(2, 2000);
        DraftActivity activity = open(2);
        // A long press enters selection mode and shows Delete; back leaves that mode without
        // finishing the activity.
        item(activity, 1).performLongClick();
        assertEquals(View.VISIBLE, visibility(activity, R.id.btn_delete));
        activity.onBackPressed();
        assertEquals(View.GONE, visibility(activity, R.id.btn_delete));
        assertEquals(View.VISIBLE, visibility(activity, R.id.btn_create));
        assertFalse(activity.isFinishing());

        item(activity, 1).performLongClick();
        activity.findViewById(R.id.btn_all_select).performClick();
        // Select all and then Delete asks for confirmation in the DialogDraftDelete fragment.
        activity.findViewById(R.id.btn_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment confirm = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("DialogDraftDelete");
        confirm.getView().findViewById(R.id.dialog_draft_delete_confirm).performClick();
        // The wait ends when the list has no child at index 0.
        StubServer.await(() -> item(activity, 0) == null);
        assertTrue(DraftManager.queryDrafts().isEmpty());
        // Deleting removes each draft's folder as well as its record.
        assertFalse(new File(first.getDraftDir()).exists() || new File(second.getDraftDir()).exists());
        assertEquals(View.VISIBLE, visibility(activity, R.id.empty_layout));
        assertEquals(View.VISIBLE, visibility(activity, R.id.btn_create));
    }

    @Test
    public void theSheetReopensEachModuleInItsEditorDeletesAndShares() throws Exception {
        String[] editors = {"PhotoEditorActivity", "CollageActivity", "FreestyleActivity"};
        for (int module = 0; module < 3; module++) {
            // The modify time equals the module, and drafts from earlier turns stay, so the screen
            // opened for module n holds n + 1 drafts.
            DraftEntity draft = saveDraft(module, module);
            ShadowActivity.IntentForResult started = edit(open(module + 1), draft);
            assertEquals("com.prisario.photoeditor.activity." + editors[module], started.intent.getComponent().getClassName());
            // Module n opens editors[n] with request code 17 + n.
            assertEquals(17 + module, started.requestCode);
            // The started editor gets the same draft back as the EditorParams draft entity.
            assertEquals(draft, ((EditorParams) started.intent.getParcelableExtra(EditorParams.EXTRA_PARAMS)).getDraftEntity());
        }

        DraftActivity activity = open(3);
        // The newest draft comes first, here the module 2 draft with modify time 2.
        DraftEntity draft = DraftManager.queryDrafts().get(0);
        DialogDraftEdit sheet = new DialogDraftEdit(activity, draft);
        sheet.show();
        sheet.findViewById(R.id.share_draft_share).performClick();
        assertEquals(ShareActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Sharing starts a save task; the test waits for its path to be set.
        StubServer.await(() -> SaveManager.getInstance().getLastTask().getSavePath() != null);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(SaveManager.getInstance().getLastTask().getSavePath(), options);
        // The export is 40 wide, the width of the saved thumb.
        assertEquals(40, options.outWidth);

        sheet = new DialogDraftEdit(activity, draft);
        sheet.show();
        sheet.findViewById(R.id.share_draft_delete).performClick();
        // Deleting from the sheet leaves two of the three drafts and removes this draft's folder.
        StubServer.await(() -> ((RecyclerView) activity.findViewById(R.id.rv_draft)).getChildCount() == 2);
        assertFalse(new File(draft.getDraftDir()).exists());
    }

    @Test
    public void createStartsThePickerForOnePhoto() throws Exception {
        DraftActivity activity = open(0);
        activity.findViewById(R.id.btn_create).performClick();
        PhotoSelectParams params = shadowOf(activity).getNextStartedActivity().getParcelableExtra(PhotoSelectActivity.EXTRA_SELECT_PARAMS);
        // Create asks the picker for mode 0 and at most one photo.
        assertEquals(0, params.getMode());
        assertEquals(1, params.getMaxCount());
    }
}
