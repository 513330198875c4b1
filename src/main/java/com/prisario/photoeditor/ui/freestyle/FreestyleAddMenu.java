/*
 * Keeps a list of image paths read from MediaStore and shows it in a four-column grid behind one
 * fixed gallery cell, so adapter position p shows paths[p - 1]. Taps, gallery results and camera
 * results all end in usePath. usePath either fills the one photo saved by setOpenType or appends a
 * new card and re-lays the collage. replacePhoto is the only state that decides between the two.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.collagemakegrid.R;
import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.view.freestyle.FreeStyleView;
import com.prisario.photoeditor.view.freestyle.FreestylePhoto;
import com.prisario.photoeditor.view.collage.template.TemplateHelper;

import java.util.ArrayList;
import java.util.List;

import image.ImageLoader;

/**
 * The device's photos (MediaStore, newest first) after a cell that opens the system gallery
 * (request 52, back in FreestyleActivity). Open type 0 adds the tapped photo as a new card, up to
 * 9 (all cards then take the default template of their count); 1 puts it in place of the photo
 * that was current when the menu opened (the single-edit menu's replace). Camera and gallery
 * results come the same way.
 */
public class FreestyleAddMenu extends BaseMenu {

    private static final int MAX_COUNT = 9;
    private final FreestyleActivity activity;
    private final FreeStyleView freeStyleView;
    private final List<String> paths = new ArrayList<>();
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    /**
     * Set by setOpenType(1) and cleared after the first path is used, so only one pick replaces;
     * any later pick adds.
     */
    private FreestylePhoto replacePhoto;

    public FreestyleAddMenu(FreestyleActivity activity, FreeStyleView freeStyleView) {
        super(activity);
        this.activity = activity;
        this.freeStyleView = freeStyleView;
        RecyclerView grid = view.findViewById(R.id.add_photo_grid);
        grid.setLayoutManager(new GridLayoutManager(activity, 4));
        grid.setAdapter(adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemViewType(int position) {
                // Type 1 marks the gallery cell at position 0; every other position is a photo
                // thumbnail of type 0.
                return position == 0 ? 1 : 0;
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View item = activity.getLayoutInflater().inflate(viewType == 1 ? R.layout.item_photo_camera : R.layout.item_photo_grid, parent, false);
                if (viewType == 1) {
                    ((TextView) item).setText(R.string.freestyle_gallery);
                }
                RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(item) {
                };
                // The position is read at tap time, not bind time, so it stays correct after
                // notifyDataSetChanged. A holder no longer bound reports a negative position,
                // which onItemClick ignores because it only acts on 0 and above 0.
                item.setOnClickListener(v -> onItemClick(holder.getAdapterPosition()));
                return holder;
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // Position 0 is the gallery cell and has nothing to load; photo cells are shifted
                // by one.
                if (position > 0) {
                    ImageLoader.loadImage(activity, paths.get(position - 1), (ImageView) holder.itemView);
                }
            }

            @Override
            public int getItemCount() {
                // One extra cell for the gallery entry, so an empty photo list still shows it.
                return paths.size() + 1;
            }
        });
        onDataChange();
    }

    @Override
    public int getLayoutId() {
        return R.layout.freestyle_add_menu;
    }

    /**
     * 0 adds, 1 replaces the current photo.
     */
    public void setOpenType(int openType) {
        replacePhoto = openType == 1 ? freeStyleView.getCurrentPhoto() : null;
    }

    private void onItemClick(int position) {
        if (position == 0) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            try {
                // With no app able to pick an image, the exception is dropped and the tap does
                // nothing.
                activity.startActivityForResult(intent, 52);
            } catch (ActivityNotFoundException ignored) {
            }
        } else if (position > 0) {
            usePath(paths.get(position - 1));
        }
    }

    public void onGoogleGalleryResult(String path) {
        usePath(path);
    }

    public void onCameraResult(Photo photo) {
        // The new shot goes to the front, matching the newest-first order of the query, before it
        // is used.
        paths.add(0, photo.getData());
        adapter.notifyDataSetChanged();
        usePath(photo.getData());
    }

    /**
     * The device's photos changed: the list is read again.
     */
    public void onDataChange() {
        paths.clear();
        // The query asks for the file path column only, sorted by modification date descending;
        // try-with-resources closes the cursor even if reading fails.
        try (Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
            // A null cursor leaves the list empty, and only the gallery cell shows.
            while (cursor != null && cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void onImagePermissionChanged() {
        onDataChange();
    }

    private void usePath(String path) {
        // Replace mode: the saved photo takes the new path, the view reloads its bitmaps and the
        // menu closes.
        if (replacePhoto != null) {
            replacePhoto.setImagePath(path);
            replacePhoto = null;
            freeStyleView.loadBitmaps();
            activity.hideMenu();
            return;
        }
        // Works on a copy and hands the whole list back through setFreestylePhotos.
        List<FreestylePhoto> photos = new ArrayList<>(freeStyleView.getFreestylePhotos());
        // With nine cards already present, the toast names the limit and nothing is added.
        if (photos.size() >= MAX_COUNT) {
            Toast.makeText(activity, activity.getString(R.string.photo_select_max, MAX_COUNT), Toast.LENGTH_SHORT).show();
            return;
        }
        Photo photo = new Photo();
        photo.setData(path);
        photos.add(new FreestylePhoto(activity, photo));
        freeStyleView.setFreestylePhotos(photos);
        // The template follows the new count, so going from 3 to 4 cards switches to the default
        // 4-photo template.
        freeStyleView.setTemplate(TemplateHelper.get().getDefaultTemplate(photos.size()));
    }
}
