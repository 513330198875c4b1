package com.prisario.photoeditor.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.prisario.collagemakegrid.R;
import com.prisario.photoeditor.base.BaseEditorActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.fragment.FitFragment;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.view.ColorPickerView;
import com.prisario.photoeditor.view.editor.frame.FrameView;

import callback.ExitDialogListener;
import viewutils.ViewBitmapUtils;

/**
 * The photo editor (mode 0): the chosen photo with its frame; the bottom bar opens the Fit and the
 * Frame page over it, and a page's done puts its result into the editor.
 */
public class PhotoEditorActivity extends BaseEditorActivity implements View.OnClickListener {

    /** Longest side of the photo as it is edited. */
    private static final int MAX_SIZE = 2160;

    private EditorParams editorParams;
    private String currentPath;
    private Bitmap currentBitmap;
    private FrameBean.Frame currentFrame;
    private FrameView frameView;
    private ColorPickerView colorPickerView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_editor;
    }

    @Override
    public void bindView(View view, Bundle savedInstanceState) {
        editorParams = getIntent().getParcelableExtra(EditorParams.EXTRA_PARAMS);
        frameView = findViewById(R.id.editor_frame_view);
        colorPickerView = findViewById(R.id.editor_picker);
        findViewById(R.id.editor_back).setOnClickListener(this);
        findViewById(R.id.editor_save).setOnClickListener(this);
        findViewById(R.id.editor_fit).setOnClickListener(this);
        findViewById(R.id.editor_frame).setOnClickListener(this);
        currentPath = editorParams.getPhotos().get(0).getData();
        processing(true);
        loadData(currentPath);
    }

    @Override
    public Object loadDataInBackgroundThread(Object tag) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile((String) tag, options);
        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIZE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile((String) tag, options);
    }

    @Override
    public void onDataLoaded(Object tag, Object value) {
        processing(false);
        if (value == null) {
            finish();
            return;
        }
        onBitmapChanged((Bitmap) value);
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
        colorPickerView.setCurrentBitmap(ViewBitmapUtils.createBitmap(frameView));
        colorPickerView.reset();
    }

    public void onColorPickerEnd() {
        colorPickerView.setVisibility(View.GONE);
        colorPickerView.setCurrentBitmap(null);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.editor_back) {
            onBackPressed();
        } else if (id == R.id.editor_fit) {
            showFragment(new FitFragment());
        }
    }

    private void showFragment(BaseFragment fragment) {
        if (currentBitmap != null && getSupportFragmentManager().findFragmentById(R.id.fit_fragment) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fit_fragment, fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fit_fragment);
        if (fragment instanceof BaseFragment) {
            if (!((BaseFragment) fragment).onBack()) {
                ((BaseFragment) fragment).onBackPressed();
            }
            return;
        }
        if (isSaving) {
            return;
        }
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
}
