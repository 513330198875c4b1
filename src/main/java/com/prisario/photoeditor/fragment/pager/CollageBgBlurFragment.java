/*
 * Shows the pictures the user has picked for a blurred collage background in a six-column grid,
 * with an "add" cell first and a seekbar for blur strength. Tapping the add cell opens the photo
 * picker; the returned photo is added to the activity's list, loaded as a bitmap and set on
 * mActivity.collageBgView together with its path and the seekbar's progress. Tapping a listed
 * picture does the same without reloading the list. Each change posts a BgChangeEvent, which this
 * fragment also receives to refresh the check marks and the seekbar. onAttach must run before
 * onBindView, because every step reads mActivity.
 */
package com.prisario.photoeditor.fragment.pager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.PhotoSelectCallback;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.lb.library.DensityUtils;
import com.lfj.common.view.seekbar.CustomSeekBar;
import com.lfj.common.view.seekbar.OnSeekBarChangeListener;
import com.lfj.common.view.seekbar.SeekBar;

import bus.AppBus;

import eventbus.Subscribe;

import decoration.SpaceItemDecoration;

import event.BgBlurUpdateEvent;
import event.BgChangeEvent;

import java.util.ArrayList;
import java.util.List;

import resources.R;

import image.ImageLoader;

public class CollageBgBlurFragment extends BaseFragment implements OnSeekBarChangeListener {

    private CollageActivity mActivity;
    private BgBlurAdapter bgBlurAdapter;
    private CustomSeekBar blurSeekBar;

    /**
     * Rebuilds the grid from the activity's blur picture list when another part of the app reports
     * that list changed.
     */
    @Subscribe
    public void onBlurBgUpdate(BgBlurUpdateEvent event) {
        bgBlurAdapter.reloadPictures();
    }

    /**
     * The event is not read, so onBindView can call this with null to set the first state of the
     * rows and the seekbar.
     */
    @Subscribe
    public void onSelectedBg(BgChangeEvent event) {
        bgBlurAdapter.notifyCheckChanged();
        showSeekbar(true);
    }

    /**
     * With show true, the seekbar takes the view's stored progress and is enabled only if the
     * current blur path is in the list; with false it is simply disabled. Example: items ["a",
     * "b"] and blur path "b" give enabled, while path "c" or null give disabled.
     */
    public void showSeekbar(boolean show) {
        boolean checked = false;
        if (show) {
            blurSeekBar.setProgress(mActivity.collageBgView.getBlurProgress());
            checked = bgBlurAdapter.getItems().contains(mActivity.collageBgView.getBlurImagePath());
        }
        blurSeekBar.setEnabled(checked);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.fragment_collage_bg_blur;
    }

    @Override
    public boolean isRegisterAppBus() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 51 is the request code that the add cell passes to the picker, and the result must carry
        // a Photo under "key_selected_photo".
        if (requestCode == 51 && Activity.RESULT_OK == resultCode && data != null) {
            Photo photo = data.getParcelableExtra("key_selected_photo");
            if (photo != null) {
                // The photo is added to the activity first, so the reloadPictures call in the
                // bitmap callback already lists it.
                mActivity.addBackgroundBlurPicture(photo);
                onImageBlurPickBack(photo.getData());
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (CollageActivity) context;
    }

    @Override
    public void onBindView(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        // Six columns with 4dp gaps; the adapter is created here, so the event handlers can only
        // run safely after this method.
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 6));
        int space = DensityUtils.dp2px(mActivity, 4);
        recyclerView.addItemDecoration(new SpaceItemDecoration(space));
        recyclerView.setAdapter(bgBlurAdapter = new BgBlurAdapter());
        blurSeekBar = rootView.findViewById(R.id.seekbar);
        blurSeekBar.setOnSeekBarChangeListener(this);
        // Fill the list first, so that showSeekbar can find the current blur path among the items.
        bgBlurAdapter.reloadPictures();
        onSelectedBg(null);
    }

    /**
     * Loading is asynchronous, so the background, progress and path only change once Glide
     * delivers the bitmap; a failed load leaves everything as it was.
     */
    public void onImageBlurPickBack(String filePath) {
        ImageLoader.loadBitmap(mActivity, filePath, new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                mActivity.collageBgView.setBlurBg(bitmap);
                // The new picture takes the current seekbar value, so switching pictures keeps the
                // same blur strength.
                mActivity.collageBgView.setBlurProgress(blurSeekBar.getProgress());
                mActivity.collageBgView.setBlurImagePath(filePath);
                bgBlurAdapter.reloadPictures();
                // Subscribers, including onSelectedBg here, refresh their selection marks and the
                // seekbar.
                AppBus.getInstance().post(new BgChangeEvent());
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags change the blur, only while the background object is a Bitmap with a
        // blur path set, and only when the value differs. Example: with stored progress 40, a drag
        // that reports 40 makes no call.
        if (fromUser && mActivity.collageBgView.getBgObject() instanceof Bitmap && !TextUtils.isEmpty(mActivity.collageBgView.getBlurImagePath()) && mActivity.collageBgView.getBlurProgress() != progress) {
            mActivity.collageBgView.setBlurProgress(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Holds picture paths copied from the activity; the grid has one more cell than the list, and
     * that cell comes first.
     */
    public class BgBlurAdapter extends RecyclerView.Adapter {
        public List items = new ArrayList();

        private void notifyCheckChanged() {
            // The "check" payload is not handled by a payload overload, so RecyclerView's default
            // falls back to a full bindItem for every row.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        public List getItems() {
            return items;
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((BgBlurHolder) holder, position);
        }


        // Position 0 is the "add picture" item, the rest are the picked pictures.
        public void bindItem(BgBlurHolder holder, int position) {
            // Example: position 0 binds null and becomes the add cell, while position 3 binds
            // items.get(2).
            holder.bind(position > 0 ? (String) items.get(position - 1) : null);
        }

        @Override
        public BgBlurHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BgBlurHolder(mActivity.getLayoutInflater().inflate(R.layout.shop_mirror_view, parent, false));
        }


        /**
         * The list is refilled in place rather than replaced, so getItems and showSeekbar keep
         * seeing the same object.
         */
        public void reloadPictures() {
            items.clear();
            items.addAll(mActivity.getBackgroundBlurPictures());
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Example: two pictures give three cells; an empty list still gives the add cell
            // alone.
            return items != null ? items.size() + 1 : 1;
        }
    }

    public class BgBlurHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AppCompatImageView mImageIcon;
        AppCompatImageView mProgressIcon;
        /**
         * Null while this holder shows the add cell; onClick and refreshState both depend on it.
         */
        private String imagePath;

        public BgBlurHolder(View itemView) {
            super(itemView);
            mImageIcon = itemView.findViewById(R.id.shop_main_image);
            mProgressIcon = itemView.findViewById(R.id.progress_icon);
            itemView.setOnClickListener(this);
        }

        public void bind(String imagePath) {
            this.imagePath = imagePath;

            // A held view may have shown a picture before, so clearing the pending Glide load
            // stops a late image from replacing the add icon.
            if (imagePath == null) {
                int padding = DensityUtils.dp2px(mActivity, 13f);
                mImageIcon.setPadding(padding, padding, padding, padding);
                mImageIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                mImageIcon.setBackgroundColor(mActivity.getResources().getColor(R.color.add_item_bg));
                ImageLoader.clear(mActivity, mImageIcon);
                mImageIcon.setImageResource(R.drawable.ic_add_picture);
            } else {
                // Undo the add cell's padding and background, because this view may have been the
                // add cell before.
                mImageIcon.setPadding(0, 0, 0, 0);
                mImageIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mImageIcon.setBackground(null);
                ImageLoader.loadImage(mActivity, this.imagePath, mImageIcon);
            }
            refreshState();
        }

        @Override
        public void onClick(View v) {
            // The picker allows a single photo and returns to onActivityResult with request code
            // 51.
            if (getAdapterPosition() == 0) {
                PhotoSelectActivity.openActivity(CollageBgBlurFragment.this, 51, new PhotoSelectCallback(), new PhotoSelectParams().setMaxCount(1).setMode(6));
            } else {
                // Tapping the picture that is already the background only syncs the seekbar;
                // nothing is reloaded.
                if (imagePath.equals(mActivity.collageBgView.getBlurImagePath())) {
                    showSeekbar(true);
                    return;
                }
                // No reloadPictures here, because the picture is already in the list.
                // Kept for the callback: the row may show another picture by then.
                final String path = imagePath;
                ImageLoader.loadBitmap(mActivity, imagePath, new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        mActivity.collageBgView.setBlurBg(bitmap);
                        mActivity.collageBgView.setBlurProgress(blurSeekBar.getProgress());
                        mActivity.collageBgView.setBlurImagePath(path);
                        // The background changes only after the bitmap arrives, so the event and
                        // its refresh of the check marks wait until then.
                        AppBus.getInstance().post(new BgChangeEvent());
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
            }
        }

        public void refreshState() {
            // The tick shows only on the row whose path equals the current blur path; the add
            // cell, with a null path, never shows it.
            mProgressIcon.setVisibility(imagePath != null && imagePath.equals(mActivity.collageBgView.getBlurImagePath()) ? View.VISIBLE : View.GONE);
        }
    }
}
