/*
 * Gathers photos for the editors. A background MediaStore query fills devicePhotos for the grid,
 * and grid taps and camera shots go through addPhoto into selectedPhotos. The strip's
 * PhotoSelectAdapter reads that same list through getPhotos, so removals and drags edit the
 * strip's data directly. The selection and the pending camera file survive recreation through the
 * saved state. Done either hands the list to the parceled callback or fills the editor params and
 * starts the editor for the mode with REQUEST_EDITOR; that editor's result can replace the
 * selection with its own order.
 */
package com.prisario.photoeditor.activity;

import android.content.ActivityNotFoundException;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.PermissionUtils;
import com.lb.library.ToastUtil;
import com.prisario.collagemakegrid.R;
import com.prisario.photoeditor.adapter.PhotoSelectAdapter;
import com.prisario.photoeditor.adapter.PhotoSelectListener;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.FilterManager;
import com.prisario.photoeditor.manager.PhotoSelectCallback;
import com.prisario.photoeditor.manager.params.CollageParams;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.manager.params.FreestyleParams;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.manager.params.PosterParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import image.ImageLoader;
import itemtouch.ItemTouchCallback;
import itemtouch.OnItemMoveListener;

/**
 * The photo picker. The device's photos (MediaStore, newest first) fill a grid, after a camera
 * cell unless the params turn it off; a tap adds one to the strip of chosen photos, up to
 * maxCount; the strip reorders by long-press drag and removes by a photo's button. Done hands the
 * chosen photos, in strip order, to the PhotoSelectCallback when one came, else opens the editor
 * of the mode (FilterManager.startPhotoSelect).
 */
public class PhotoSelectActivity extends BaseActivity implements PhotoSelectListener, OnItemMoveListener, View.OnClickListener {

    /**
     * Public so launchers can read the same key; openActivity writes the params under it.
     */
    public static final String EXTRA_SELECT_PARAMS = "key_select_params";
    /**
     * The callback is parceled into the intent next to the params and read back in bindView.
     */
    private static final String EXTRA_CALLBACK = "key_select_callback";
    /**
     * Request codes told apart in onActivityResult.
     */
    private static final int REQUEST_EDITOR = 1;
    private static final int REQUEST_CAMERA = 2;

    private PhotoSelectParams params;
    private PhotoSelectCallback callback;
    /**
     * Read from the intent under EditorParams.EXTRA_PARAMS; openEditor fills it with the chosen
     * photos and hands it to the editor.
     */
    private EditorParams editorParams;
    /**
     * The grid's data in query order; a camera shot is inserted at index 0.
     */
    private final List<Photo> devicePhotos = new ArrayList<>();
    /**
     * Declared as ArrayList so it can go as is into the saved Bundle and into the editor params.
     */
    private final ArrayList<Photo> selectedPhotos = new ArrayList<>();
    private GridAdapter gridAdapter;
    private PhotoSelectAdapter selectAdapter;
    private RecyclerView strip;
    private TextView countView;
    /**
     * The file the camera was told to write. It is kept in the saved state because Android may
     * recreate this activity while the camera app is in front.
     */
    private File cameraFile;

    /**
     * Started for a result: on done the callback hands the chosen photo back to the fragment.
     */
    public static void openActivity(Fragment fragment, int requestCode, PhotoSelectCallback callback, PhotoSelectParams params) {
        Intent intent = new Intent(fragment.getContext(), PhotoSelectActivity.class)
                .putExtra(EXTRA_SELECT_PARAMS, params)
                .putExtra(EXTRA_CALLBACK, callback);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void openActivity(Activity activity, int requestCode, PhotoSelectCallback callback, PhotoSelectParams params) {
        activity.startActivityForResult(new Intent(activity, PhotoSelectActivity.class)
                .putExtra(EXTRA_SELECT_PARAMS, params)
                .putExtra(EXTRA_CALLBACK, callback), requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_select;
    }

    @Override
    public void bindView(View view, Bundle savedInstanceState) {
        // The params and callback come from openActivity; the editor params come from whoever put
        // them under their own key.
        params = getIntent().getParcelableExtra(EXTRA_SELECT_PARAMS);
        callback = getIntent().getParcelableExtra(EXTRA_CALLBACK);
        editorParams = getIntent().getParcelableExtra(EditorParams.EXTRA_PARAMS);
        if (savedInstanceState != null) {
            // After recreation the selection is restored before the strip's adapter is set, so it
            // shows at once.
            selectedPhotos.addAll(savedInstanceState.<Photo>getParcelableArrayList("selected"));
            cameraFile = (File) savedInstanceState.getSerializable("camera_file");
        }
        findViewById(R.id.photo_select_back).setOnClickListener(this);
        findViewById(R.id.photo_select_done).setOnClickListener(this);
        countView = findViewById(R.id.photo_select_count);
        RecyclerView grid = findViewById(R.id.photo_select_grid);
        // The span count also sets each cell's height in onCreateViewHolder.
        grid.setLayoutManager(new GridLayoutManager(this, params.getSpanCount()));
        grid.setAdapter(gridAdapter = new GridAdapter());
        strip = findViewById(R.id.photo_select_strip);
        strip.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // The adapter gets this activity both as its click listener and as the source of the photo
        // list.
        strip.setAdapter(selectAdapter = new PhotoSelectAdapter(this, this));
        // Long-press drags reach onItemMove; swipes are refused by onItemSwipe.
        new ItemTouchHelper(new ItemTouchCallback(this)).attachToRecyclerView(strip);
        // The count shows the restored selection before any photo loads.
        refreshCount();
        if (PermissionUtils.hasStoragePermission(this)) {
            loadData(null);
        } else {
            // Request code 0; the answer arrives in onRequestPermissionsResult, which runs the
            // query whatever the answer.
            PermissionUtils.requestPermission(this, 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Refused, the query still brings this app's own photos.
        loadData(null);
    }

    @Override
    public Object loadDataInBackgroundThread(Object tag) {
        List<Photo> photos = new ArrayList<>();
        // Only the file path column is read, newest modified first. Try-with-resources closes the
        // cursor, and a null cursor yields an empty list.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                photos.add(newPhoto(cursor.getString(0)));
            }
        }
        return photos;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onDataLoaded(Object tag, Object value) {
        // The rows are added to the list the grid reads, and then the whole grid redraws.
        devicePhotos.addAll((List<Photo>) value);
        gridAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("selected", selectedPhotos);
        outState.putSerializable("camera_file", cameraFile);
    }

    @Override
    public List getPhotos() {
        // This hands out the live list, not a copy, so the strip always shows the current order.
        return selectedPhotos;
    }

    @Override
    public void onPhotoClick(int position) {
        // A holder that has lost its position is ignored.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        selectedPhotos.remove(position);
        selectAdapter.notifyItemRemoved(position);
        refreshCount();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Removes the item and reinserts it at the target index; for example, dragging from 0 to 2
        // turns [A, B, C] into [B, C, A]. Returning true tells the touch helper the move was
        // applied.
        selectedPhotos.add(toPosition, selectedPhotos.remove(fromPosition));
        return true;
    }

    @Override
    public boolean onItemSwipe(int position) {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Only back and done have this listener, so every other click is done.
        if (v.getId() == R.id.photo_select_back) {
            finish();
        } else if (selectedPhotos.isEmpty()) {
            ToastUtil.show(this, R.string.photo_select_none);
        } else if (callback != null) {
            // The callback gets this activity and the list in strip order; this activity does not
            // finish itself here.
            callback.onPhotoSelected(this, selectedPhotos);
        } else {
            openEditor();
        }
    }

    private void openEditor() {
        // The same EditorParams object is filled and handed on to whichever editor opens.
        editorParams.setPhotos(selectedPhotos).setSelectParams(params);
        int mode = params.getMode();
        // Mode -1 picks the editor from the selection: one photo with no template gives the
        // single-photo editor (0), anything else the collage (1). For example, three photos give
        // 1.
        if (mode == -1) {
            mode = selectedPhotos.size() == 1 && params.getTemplate() == null ? 0 : 1;
        }
        if (mode == 1 || mode == 3) {
            // Stitch (3) has no editor of its own: the collage editor lays the photos one under
            // another when the mode is 3.
            FilterManager.openCollage(this, REQUEST_EDITOR, new CollageParams(editorParams));
        } else if (mode == 2) {
            FilterManager.openFreestyle(this, REQUEST_EDITOR, new FreestyleParams(editorParams));
        } else if (mode == 4) {
            FilterManager.openMultiFit(this, REQUEST_EDITOR, editorParams);
        } else if (mode == 5) {
            // The cast requires the editor params to be a PosterParams whenever the mode is 5.
            TemplateActivity.openActivity(this, REQUEST_EDITOR, (PosterParams) editorParams);
        } else {
            FilterManager.openEditor(this, REQUEST_EDITOR, editorParams);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or editor changes nothing here.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CAMERA) {
            // The shot goes first in the grid, matching the newest-first order, and joins the
            // selection like a tap, under the same max-count limit.
            Photo photo = newPhoto(cameraFile.getAbsolutePath());
            devicePhotos.add(0, photo);
            gridAdapter.notifyDataSetChanged();
            addPhoto(photo);
        } else if (requestCode == REQUEST_EDITOR && data != null && data.hasExtra("key_selected_photo")) {
            // An editor left without saving hands back its photos, in its order.
            selectedPhotos.clear();
            selectedPhotos.addAll(data.<Photo>getParcelableArrayListExtra("key_selected_photo"));
            selectAdapter.notifyDataSetChanged();
            refreshCount();
        }
    }

    private void addPhoto(Photo photo) {
        // For example, with maxCount 9 and nine photos chosen, a tenth tap only shows the toast.
        if (selectedPhotos.size() >= params.getMaxCount()) {
            Toast.makeText(this, getString(R.string.photo_select_max, params.getMaxCount()), Toast.LENGTH_SHORT).show();
            return;
        }
        selectedPhotos.add(photo);
        selectAdapter.notifyItemInserted(selectedPhotos.size() - 1);
        // Scrolls so the photo just added, at the end of the strip, is visible.
        strip.scrollToPosition(selectedPhotos.size() - 1);
        refreshCount();
    }

    private void refreshCount() {
        // Shown as chosen out of max.
        countView.setText(getString(R.string.photo_select_count, selectedPhotos.size(), params.getMaxCount()));
    }

    /**
     * The camera writes its picture to a file of this app (shared through the FileProvider).
     */
    private void openCamera() {
        // The timestamped name in the app's external Pictures folder gives each shot a new file.
        cameraFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "IMG_" + System.currentTimeMillis() + ".jpg");
        // The authority must match the FileProvider declared in the manifest; the write grant lets
        // the camera app fill the file.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", cameraFile))
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show(this, R.string.photo_select_no_camera);
        }
    }

    private static Photo newPhoto(String path) {
        Photo photo = new Photo();
        photo.setData(path);
        return photo;
    }

    private class GridAdapter extends RecyclerView.Adapter<GridHolder> {

        /**
         * Either 0 or 1; grid positions are shifted by this amount to index devicePhotos.
         */
        private int cameraCells() {
            return params.isEnableCamera() ? 1 : 0;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 1 is the camera cell and 0 a photo cell.
            return position < cameraCells() ? 1 : 0;
        }

        @NonNull
        @Override
        public GridHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(viewType == 1 ? R.layout.item_photo_camera : R.layout.item_photo_grid, parent, false);
            // Square cells
            view.getLayoutParams().height = parent.getMeasuredWidth() / params.getSpanCount();
            return new GridHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull GridHolder holder, int position) {
            if (position >= cameraCells()) {
                // With the camera cell on, position 1 shows devicePhotos[0]; the camera cell binds
                // nothing.
                ImageLoader.loadImage(PhotoSelectActivity.this, devicePhotos.get(position - cameraCells()).getData(), (ImageView) holder.itemView);
            }
        }

        @Override
        public int getItemCount() {
            return devicePhotos.size() + cameraCells();
        }
    }

    private class GridHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        GridHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The camera cell opens the camera; a photo cell adds its photo unless the holder has
            // lost its position.
            if (getItemViewType() == 1) {
                openCamera();
            } else if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                addPhoto(devicePhotos.get(getAdapterPosition() - gridAdapter.cameraCells()));
            }
        }
    }
}
