/*
 * Loads the photo to edit on a background thread, decoded to at most MAX_SIZE on its longest side,
 * and for a reopened draft also reads the saved frame from the draft's JSON config; once both are
 * loaded they go to the FrameView. Pages opened from the bottom bar read the shared state through
 * getCurrentBitmap and getCurrentFrame and push results back through onBitmapChanged and
 * onFrameChanged. Only one page can be open at a time, in the fit_fragment container. Save queues
 * a PhotoSaveTask with SaveManager and then starts ShareActivity, which waits on SaveManager's
 * last task. Leaving with a photo loaded shows the exit dialog, whose draft choice writes the
 * thumb, photo and frame on a pool thread and finishes afterwards.
 */
package com.prisario.photoeditor.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.lb.library.IoUtil;
import com.lb.library.LogUtil;
import com.prisario.collagemakegrid.R;
import com.prisario.photoeditor.base.BaseEditorActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.fragment.FitFragment;
import com.prisario.photoeditor.fragment.FrameFragment;
import com.prisario.photoeditor.manager.BitmapProvider;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.manager.params.ShareParams;
import com.prisario.photoeditor.manager.save.PhotoSaveTask;
import com.prisario.photoeditor.manager.save.SaveManager;
import com.prisario.photoeditor.model.draft.DraftEntity;
import com.prisario.photoeditor.model.draft.DraftManager;
import com.prisario.photoeditor.view.ColorPickerView;
import com.prisario.photoeditor.view.editor.frame.FrameView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import callback.ExitDialogListener;
import executor.ThreadPool;
import tools.ConfigUtils;
import v4.MediaUtils;
import viewutils.ViewBitmapUtils;
import z6.BitmapFileUtils;
import z6.JsonUtils;

/**
 * The photo editor (mode 0): the chosen photo (or a reopened draft) with its frame; the bottom bar
 * opens the Fit and the Frame page over it, and a page's done puts its result into the editor.
 * Save exports it and opens the share screen; leaving can save a draft.
 */
public class PhotoEditorActivity extends BaseEditorActivity implements View.OnClickListener {

    /** Longest side of the photo as it is edited. */
    private static final int MAX_SIZE = 2160;
    /** A draft's files besides its thumb: the photo as edited and its frame (JSON). */
    private static final String DRAFT_IMAGE = "image";
    private static final String DRAFT_CONFIG = "config";

    /** The draft this editing was reopened from or last saved to. */
    private DraftEntity draftEntity;
    /**
     * The path decoded at start: the draft's image file when a draft was given, else the first
     * chosen photo's path; later edits do not change it.
     */
    private String currentPath;
    /**
     * The photo shown in the FrameView; it is null until the load finishes, which is why save,
     * showFragment and the exit dialog check it.
     */
    private Bitmap currentBitmap;
    /**
     * The frame over the photo. For a draft it is set on the loader thread before onDataLoaded
     * applies it; it stays null when there is no draft or the config file is missing.
     */
    private FrameBean.Frame currentFrame;
    private FrameView frameView;
    private ColorPickerView colorPickerView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_editor;
    }

    @Override
    public void bindView(View view, Bundle savedInstanceState) {
        EditorParams editorParams = getIntent().getParcelableExtra(EditorParams.EXTRA_PARAMS);
        frameView = findViewById(R.id.editor_frame_view);
        colorPickerView = findViewById(R.id.editor_picker);
        findViewById(R.id.editor_back).setOnClickListener(this);
        findViewById(R.id.editor_save).setOnClickListener(this);
        findViewById(R.id.editor_fit).setOnClickListener(this);
        findViewById(R.id.editor_frame).setOnClickListener(this);
        draftEntity = editorParams.getDraftEntity();
        // A draft takes precedence over the chosen photos: its saved image file is what gets
        // decoded.
        currentPath = draftEntity != null ? new File(draftEntity.getDraftDir(), DRAFT_IMAGE).getPath() : editorParams.getPhotos().get(0).getData();
        // The loading state stays on until onDataLoaded turns it off.
        processing(true);
        loadData(currentPath);
    }

    @Override
    public Object loadDataInBackgroundThread(Object tag) {
        if (draftEntity != null) {
            try {
                // Only a missing config file is caught here; the frame then stays null and the
                // photo still loads.
                currentFrame = JsonUtils.fromJson(IoUtil.readString(new FileInputStream(new File(draftEntity.getDraftDir(), DRAFT_CONFIG))), FrameBean.Frame.class);
            } catch (FileNotFoundException e) {
                LogUtil.error("PhotoEditorActivity", e);
            }
        }
        // The path arrives as the tag that bindView passed to loadData.
        return BitmapFileUtils.decodeFile((String) tag, MAX_SIZE);
    }

    @Override
    public void onDataLoaded(Object tag, Object value) {
        processing(false);
        // With no decoded bitmap the editor has nothing to show, so it closes.
        if (value == null) {
            finish();
            return;
        }
        // The photo is applied before the frame, so a draft reopens with both; without a draft the
        // frame passed on is null.
        onBitmapChanged((Bitmap) value);
        onFrameChanged(currentFrame);
    }

    public Bitmap getCurrentBitmap() {
        return currentBitmap;
    }

    /**
     * The path of the photo being edited.
     */
    public String getCurrentPath() {
        return currentPath;
    }

    /**
     * A page's result becomes the editor's photo (the frame stays over it).
     */
    public void onBitmapChanged(Bitmap bitmap) {
        // Kept here as well as in the view, so save, saveDraft and the pages all read the same
        // bitmap.
        currentBitmap = bitmap;
        frameView.setImageBitmap(bitmap);
    }

    public FrameBean.Frame getCurrentFrame() {
        return currentFrame;
    }

    public void onFrameChanged(FrameBean.Frame frame) {
        currentFrame = frame;
        frameView.setFrame(frame);
    }

    /**
     * Closes the page that shows.
     */
    public void clearFragment() {
        // Pages are added to this one container, one at a time, so whatever is found there is the
        // page showing.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fit_fragment);
        if (fragment instanceof BaseFragment) {
            removeFragment((BaseFragment) fragment);
        }
    }

    /**
     * Shows the eyedropper over the editor's picture.
     */
    public void onColorPickerStart() {
        colorPickerView.setVisibility(View.VISIBLE);
        // The picker samples a snapshot of the whole FrameView, photo and frame together, not the
        // bare bitmap.
        colorPickerView.setCurrentBitmap(ViewBitmapUtils.createBitmap(frameView));
        colorPickerView.reset();
    }

    public void onColorPickerEnd() {
        colorPickerView.setVisibility(View.GONE);
        // Releasing the snapshot lets it be collected while the picker is hidden.
        colorPickerView.setCurrentBitmap(null);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.editor_back) {
            onBackPressed();
        } else if (id == R.id.editor_save) {
            save();
        } else if (id == R.id.editor_fit) {
            showFragment(new FitFragment());
        } else if (id == R.id.editor_frame) {
            showFragment(new FrameFragment());
        }
    }

    /**
     * Saves the photo with its frame at the export width in the background and opens the share
     * screen.
     */
    private void save() {
        // There is nothing to save until the photo has loaded.
        if (currentBitmap == null) {
            return;
        }
        SaveManager.getInstance().addTask(new PhotoSaveTask(new BitmapProvider() {
            @Override
            public Bitmap getBitmap() {
                // Rendering is wrapped in a provider so it happens when the task calls getBitmap,
                // at the configured export width.
                return frameView.createBitmap(ConfigUtils.getInstance().getExportWidth());
            }
        }, null, MediaUtils.SUFFIXES[0]));
        // The share screen opens at once and picks up the queued task from SaveManager.
        ShareActivity.openActivity(this, new ShareParams());
    }

    /**
     * Writes the draft (thumb, the photo as edited, the frame as config) and leaves.
     */
    private void saveDraft() {
        // isSaving makes onBackPressed ignore back presses while the files are written.
        isSaving = true;
        processing(true);
        // A first save creates a new mode-0 draft; a reopened draft only gets its modify time
        // updated and is overwritten in its own folder.
        if (draftEntity == null) {
            draftEntity = DraftManager.createDraft(0);
        } else {
            draftEntity.setModifyTime(System.currentTimeMillis());
        }
        final String dir = draftEntity.getDraftDir();
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The thumb is a JPEG of the rendered view. The photo goes as PNG into the image
                // file that bindView decodes on reopen, and the frame goes as JSON into the config
                // file that loadDataInBackgroundThread reads.
                BitmapFileUtils.saveBitmap(frameView.createBitmap(ConfigUtils.getInstance().getExportWidth()), dir + "/thumb", Bitmap.CompressFormat.JPEG, true);
                BitmapFileUtils.saveBitmap(currentBitmap, new File(dir, DRAFT_IMAGE).getPath(), Bitmap.CompressFormat.PNG, false);
                IoUtil.writeString(JsonUtils.toJson(currentFrame), new File(dir, DRAFT_CONFIG));
                // Only after all three files are written is the draft list updated and the
                // activity finished, back on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DraftManager.addAndUpdateDraft(draftEntity);
                        finish();
                    }
                });
            }
        });
    }

    private void showFragment(BaseFragment fragment) {
        // A page opens only once the photo exists and no page is showing, so bar taps while a page
        // is open do nothing.
        if (currentBitmap != null && getSupportFragmentManager().findFragmentById(R.id.fit_fragment) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fit_fragment, fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fit_fragment);
        if (fragment instanceof BaseFragment) {
            // The showing page gets the back press: onBack is tried first, and the page's
            // onBackPressed runs only when onBack returns false. The editor itself goes no
            // further.
            if (!((BaseFragment) fragment).onBack()) {
                ((BaseFragment) fragment).onBackPressed();
            }
            return;
        }
        // While a draft is being written, back does nothing.
        if (isSaving) {
            return;
        }
        // The dialog is told whether a photo has loaded, the condition under which saveDraft has
        // something to write.
        showExitDialog(currentBitmap != null, new ExitDialogListener() {
            @Override
            public void onExit() {
                finish();
            }

            @Override
            public void onSaveDraft() {
                saveDraft();
            }
        });
    }
}
