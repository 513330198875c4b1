/*
 * Lets the user pick a picture to use as a blurred background in the freestyle editor and set the
 * blur strength with a seek bar. The grid shows an add item first, then the activity's blur
 * pictures. The add item opens the photo picker with request code 51, and onActivityResult stores
 * the chosen photo in the activity and applies it. Applying a picture loads it as a bitmap and
 * writes that bitmap, the seek bar's progress and the path to the activity's freestyleBgView, then
 * posts BgChangeEvent; onSelectedBg then refreshes the check marks and the seek bar.
 */
package com.prisario.photoeditor.fragment.pager;

import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.PhotoSelectCallback;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.lb.library.DensityUtils;
import com.lfj.common.view.seekbar.CustomSeekBar;
import com.lfj.common.view.seekbar.OnSeekBarChangeListener;
import com.lfj.common.view.seekbar.SeekBar;

import eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import app.resources2.ColorRes;
import app.resources2.DrawableRes;
import res.IdRes;
import res.LayoutRes;

import decoration.SpaceItemDecoration;

import image.ImageLoader;

import bus.AppBus;

import event.BgBlurUpdateEvent;
import event.BgChangeEvent;

public class FreestyleBgBlurFragment extends BaseFragment implements OnSeekBarChangeListener {

    private CustomSeekBar blurSeekBar;
    private FreestyleActivity mActivity;
    private BgBlurAdapter bgBlurAdapter;

    @Subscribe
    public void onBlurBgUpdate(BgBlurUpdateEvent event) {
        bgBlurAdapter.reloadPictures();
    }

    @Subscribe
    public void onSelectedBg(BgChangeEvent event) {
        bgBlurAdapter.refreshCheck();
        showSeekbar(true);
    }

    @Override
    public int getViewLayoutId() {
        return LayoutRes.fragment_bg_blur;
    }

    @Override
    public boolean isRegisterAppBus() {
        return true;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 51 matches the request code used by the add item; canceled results and missing data are
        // ignored.
        if (requestCode == 51 && Activity.RESULT_OK == resultCode && data != null) {
            Photo photo = data.getParcelableExtra("key_selected_photo");
            if (photo != null) {
                // Added to the activity first, so the reloadPictures in applyBlur lists it and
                // showSeekbar's contains check then enables the bar.
                mActivity.addBackgroundBlurPicture(photo);
                onImageBlurPickBack(photo.getData());
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.mActivity = (FreestyleActivity) context;
    }

    @Override
    public void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        RecyclerView recyclerView = view.findViewById(IdRes.recycler_view);
        // Six pictures per row, with a 4dp gap converted to pixels.
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 6));
        int space = DensityUtils.dp2px(mActivity, 4f);
        recyclerView.addItemDecoration(new SpaceItemDecoration(space));
        bgBlurAdapter = new BgBlurAdapter();
        recyclerView.setAdapter(bgBlurAdapter);
        blurSeekBar = view.findViewById(IdRes.blur_seek_bar);
        blurSeekBar.setOnSeekBarChangeListener(this);
        // Loaded before onSelectedBg, whose showSeekbar checks the path against these pictures.
        bgBlurAdapter.reloadPictures();
        onSelectedBg(null);
    }

    public void onImageBlurPickBack(String path) {
        ImageLoader.loadBitmap(mActivity, path, new CustomTarget() {
            @Override
            public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                // The raw target's resource is cast to Bitmap.
                applyBlur((Bitmap) resource, transition);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }

            public void applyBlur(Bitmap resource, Transition transition) {
                mActivity.freestyleBgView.setBlurBg(resource);
                // The new picture takes the seek bar's current blur level rather than a fresh one.
                mActivity.freestyleBgView.setBlurProgress(blurSeekBar.getProgress());
                mActivity.freestyleBgView.setBlurImagePath(path);
                // Unlike a row tap, this reloads the list, because the picked photo was just added
                // to the activity.
                bgBlurAdapter.reloadPictures();
                AppBus.getInstance().post(new BgChangeEvent());
            }
        });
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes not made by the user are ignored.
        if (fromUser) {
            // The blur is written only for a Bitmap background that has a blur path, and only when
            // the value actually differs.
            if (mActivity.freestyleBgView.getBgObject() instanceof Bitmap) {
                if (!TextUtils.isEmpty(mActivity.freestyleBgView.getBlurImagePath())) {
                    if (mActivity.freestyleBgView.getBlurProgress() != progress) {
                        mActivity.freestyleBgView.setBlurProgress(progress);
                    }
                }
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public void showSeekbar(boolean show) {
        if (show) {
            // Enabled only when the view's blur path is one of the listed pictures; otherwise the
            // bar shows the view's value but cannot be moved.
            blurSeekBar.setProgress(mActivity.freestyleBgView.getBlurProgress());
            blurSeekBar.setEnabled(bgBlurAdapter.getPictures().contains(mActivity.freestyleBgView.getBlurImagePath()));
        } else {
            blurSeekBar.setEnabled(false);
        }
    }

    /**
     * One grid row; a null imagePath marks the add item, any other value is a picture path.
     */
    public class BgBlurHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private String imagePath;
        AppCompatImageView mImageIcon;
        AppCompatImageView mProgressIcon;

        public BgBlurHolder(@NonNull View itemView) {
            super(itemView);
            mImageIcon = itemView.findViewById(IdRes.image_icon);
            mProgressIcon = itemView.findViewById(IdRes.progress_icon);
            itemView.setOnClickListener(this);
        }

        public void bind(String imagePath) {
            this.imagePath = imagePath;
            // A null path is the leading "add picture" item
            if (imagePath == null) {
                int padding = DensityUtils.dp2px(mActivity, 13f);
                mImageIcon.setPadding(padding, padding, padding, padding);
                mImageIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                mImageIcon.setBackgroundColor(mActivity.getResources().getColor(ColorRes.add_item_background));
                ImageLoader.clear(mActivity, mImageIcon);
                mImageIcon.setImageResource(DrawableRes.ic_add);
            } else {
                // Both branches reset padding, scale type, background and image, since a recycled
                // row may carry the other kind's settings.
                mImageIcon.setPadding(0, 0, 0, 0);
                mImageIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mImageIcon.setBackground(null);
                ImageLoader.loadImage(mActivity, this.imagePath, mImageIcon);
            }
            // Must follow the assignment of imagePath, which refreshState compares.
            refreshState();
        }

        @Override
        public void onClick(View v) {
            // Position 0 is always the add item, matching the null that bindItem passes for it.
            if (getAdapterPosition() == 0) {
                PhotoSelectActivity.openActivity(FreestyleBgBlurFragment.this, 51, new PhotoSelectCallback(), new PhotoSelectParams().setMaxCount(1).setMode(6));
            } else {
                // Tapping the picture already in use only resyncs the seek bar without reloading
                // it.
                if (imagePath.equals(mActivity.freestyleBgView.getBlurImagePath())) {
                    showSeekbar(true);
                } else {
                    // Kept for the callback: the row may show another picture by then.
                    final String path = imagePath;
                    ImageLoader.loadBitmap(mActivity, imagePath, new CustomTarget() {
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }

                        @Override
                        public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                            applyBlur((Bitmap) resource, transition);
                        }

                        public void applyBlur(Bitmap resource, Transition transition) {
                            mActivity.freestyleBgView.setBlurBg(resource);
                            mActivity.freestyleBgView.setBlurProgress(blurSeekBar.getProgress());
                            mActivity.freestyleBgView.setBlurImagePath(path);
                            // No reloadPictures here, as the picture is already in the list.
                            AppBus.getInstance().post(new BgChangeEvent());
                        }
                    });
                }
            }

        }

        public void refreshState() {
            // Only the row whose path equals the view's blur path shows the icon; the add item
            // never does.
            mProgressIcon.setVisibility(imagePath != null && imagePath.equals(mActivity.freestyleBgView.getBlurImagePath()) ? View.VISIBLE : View.GONE);
        }
    }

    public class BgBlurAdapter extends RecyclerView.Adapter {
        /**
         * Raw list of path strings; the entry at index i is shown at adapter position i + 1.
         */
        public List pictures = new ArrayList();

        public void refreshCheck() {
            notifyCheckPayload();
        }

        private void notifyCheckPayload() {
            // Sends the "check" payload to every row, including the add item.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        public List getPictures() {
            return pictures;
        }

        public void bindItem(BgBlurHolder holder, int position) {
            // Position 0 gets null for the add item; position p shows pictures[p - 1], so position
            // 3 shows index 2.
            holder.bind(position > 0 ? (String) pictures.get(position - 1) : null);
        }

        @NonNull
        @Override
        public BgBlurHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new BgBlurHolder(mActivity.getLayoutInflater().inflate(LayoutRes.item_bg_blur, parent, false));
        }

        @SuppressLint({"NotifyDataSetChanged"})
        public void reloadPictures() {
            pictures.clear();
            // Copies the activity's current entries into this list, so later changes there show
            // only after the next reload.
            pictures.addAll(mActivity.getBackgroundBlurPictures());
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // One extra row for the add item, so an empty list still shows one cell.
            return pictures != null ? pictures.size() + 1 : 1;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItem((BgBlurHolder) holder, position);
        }
    }
}
