/*
 * Lets the user choose a blurred background for the multi-fit editor from a grid. The first cell
 * opens the photo picker, the second resets the blur background, and the rest are pictures the
 * activity has already stored. Choosing a picture loads its bitmap asynchronously. Once loaded,
 * its path, the bitmap and the seek bar's current amount go into the activity's multiFitConfigure,
 * the background is redrawn and a BgChangeEvent is posted. That event, arriving on the app bus,
 * refreshes every cell's marker and re-syncs the seek bar. mActivity is set in onAttach and must
 * exist before onBindView builds the views.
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

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bus.AppBus;

import decoration.SpaceItemDecoration;

import event.BgBlurUpdateEvent;
import event.BgChangeEvent;

import com.bumptech.glide.request.target.CustomTarget;
import com.prisario.photoeditor.activity.MultiFitActivity;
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

import image.ImageLoader;

import res.Colors;
import res.Drawables;
import res.Layouts;
import res.ViewIds;

import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.List;

public class MultiFitBgBlurFragment extends BaseFragment implements OnSeekBarChangeListener {
    private MultiFitActivity mActivity;
    private BgBlurAdapter bgBlurAdapter;
    private CustomSeekBar blurSeekBar;

    /**
     * Rebuilds the grid from the activity's picture list, so positions and markers match the
     * current list.
     */
    @Subscribe
    public void onBlurBgUpdate(BgBlurUpdateEvent event) {
        bgBlurAdapter.reloadPictures();
    }

    /**
     * The event itself is never read, which is why onBindView can call this with null. Every row
     * is rebound so refreshState re-evaluates its marker, and then the seek bar is synced with the
     * stored blur amount.
     */
    @Subscribe
    public void onSelectedBg(BgChangeEvent event) {
        bgBlurAdapter.notifyCheckChanged();
        showSeekbar(true);
    }

    @Override
    public int getViewLayoutId() {
        return Layouts.fragmentMultiFitBgBlur;
    }

    @Override
    public boolean isRegisterAppBus() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 51 is the one passed to PhotoSelectActivity when cell 0 is tapped. The
        // picked photo is added to the activity's list first; the load callback in
        // onImageBlurPickBack then reloads the grid so the new cell appears.
        if (requestCode == 51 && Activity.RESULT_OK == resultCode && data != null) {
            Photo multiPhoto = data.getParcelableExtra("key_selected_photo");
            if (multiPhoto != null) {
                mActivity.addBackgroundBlurPicture(multiPhoto);
                onImageBlurPickBack(multiPhoto.getData());
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MultiFitActivity, or this cast throws ClassCastException. Every other
        // method here depends on mActivity.
        mActivity = (MultiFitActivity) context;
    }

    @Override
    public void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        RecyclerView recyclerView = view.findViewById(ViewIds.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 6));
        int space = DensityUtils.dp2px(mActivity, 4);
        recyclerView.addItemDecoration(new SpaceItemDecoration(space));
        bgBlurAdapter = new BgBlurAdapter();
        recyclerView.setAdapter(bgBlurAdapter);
        blurSeekBar = view.findViewById(ViewIds.blurSeekBar);
        blurSeekBar.setOnSeekBarChangeListener(this);
        // Fills the grid and then syncs markers and seek bar with the current configuration,
        // because no BgChangeEvent has arrived yet when the view is first built.
        bgBlurAdapter.reloadPictures();
        onSelectedBg(null);
    }

    /**
     * Adapter positions 0 and 1 are fixed cells, and position p shows items.get(p - 2). For
     * example, three stored pictures give a count of 5, and position 4 shows items.get(2).
     */
    public class BgBlurAdapter extends RecyclerView.Adapter<BgBlurHolder> {
        public List<String> items;

        public BgBlurAdapter() {
            items = new ArrayList<>();
        }

        /**
         * The "check" payload is sent for every position, including the two fixed cells.
         */
        private void notifyCheckChanged() {
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        public List<String> getItems() {
            return items;
        }

        // The first two positions are fixed entries; saved pictures follow them.
        public void bindItem(BgBlurHolder holder, int position) {
            holder.bind(position, position > 1 ? items.get(position - 2) : null);
        }

        @Override
        public BgBlurHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BgBlurHolder(mActivity.getLayoutInflater().inflate(Layouts.itemMultiFitBgBlur, parent, false));
        }

        /**
         * The list is cleared and refilled rather than replaced, so getItems keeps returning the
         * same instance that showSeekbar checks.
         */
        public void reloadPictures() {
            items.clear();
            items.addAll(mActivity.getBackgroundBlurPictures());
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // The two fixed cells are counted even when no pictures are stored.
            return items != null ? items.size() + 2 : 2;
        }

        @Override
        public void onBindViewHolder(BgBlurHolder holder, int position) {
            bindItem(holder, position);
        }
    }

    public class BgBlurHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        AppCompatImageView mImageIcon;
        AppCompatImageView mProgressIcon;
        private String imagePath;

        public BgBlurHolder(View itemView) {
            super(itemView);
            mImageIcon = itemView.findViewById(ViewIds.imageIcon);
            mProgressIcon = itemView.findViewById(ViewIds.progressIcon);
            itemView.setOnClickListener(this);
        }

        /**
         * Both fixed cells get 13dp padding, FIT_XY scaling and the icon background colour. The
         * view is cleared through ImageLoader before the icon resource is set, because a recycled
         * holder may have shown a picture loaded into this same view. Picture cells undo the
         * padding and background before loading their file.
         */
        public void bind(int position, String path) {
            this.imagePath = path;
            if (position == 0) {
                int padding = DensityUtils.dp2px(mActivity, 13);
                mImageIcon.setPadding(padding, padding, padding, padding);
                mImageIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                mImageIcon.setBackgroundColor(mActivity.getResources().getColor(Colors.iconBackground));
                ImageLoader.clear(mActivity, mImageIcon);
                mImageIcon.setImageResource(Drawables.iconAddPhoto);
            } else if (position == 1) {
                int padding = DensityUtils.dp2px(mActivity, 13);
                mImageIcon.setPadding(padding, padding, padding, padding);
                mImageIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                mImageIcon.setBackgroundColor(mActivity.getResources().getColor(Colors.iconBackground));
                ImageLoader.clear(mActivity, mImageIcon);
                mImageIcon.setImageResource(Drawables.iconBlurOriginal);
            } else {
                mImageIcon.setPadding(0, 0, 0, 0);
                mImageIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mImageIcon.setBackground(null);
                ImageLoader.loadImage(mActivity, imagePath, mImageIcon);
            }
            refreshState(position);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            if (position == 0) {
                // Opens the picker in mode 1 with six columns. The chosen photo comes back through
                // onActivityResult under request code 51.
                PhotoSelectActivity.openActivity(MultiFitBgBlurFragment.this, 51, new PhotoSelectCallback(), new PhotoSelectParams().setMode(1).setSpanCount(6));
            } else if (position == 1) {
                // After the blur picture is reset, the seek bar's current amount is kept as the
                // blur progress, so the slider position survives the switch.
                mActivity.multiFitConfigure.resetBackgroundBlur();
                mActivity.multiFitConfigure.setBlurProgress(blurSeekBar.getProgress());
                mActivity.refreshBackground();
                AppBus.getInstance().post(new BgChangeEvent());
            } else {
                // Tapping the picture that is already the background only re-syncs the seek bar;
                // nothing is reloaded and no event is posted.
                if (imagePath.equals(mActivity.multiFitConfigure.getBackgroundPath())) {
                    showSeekbar(true);
                } else {
                    // The configuration changes only once the bitmap is delivered.
                    // Kept for the callback: the row may show another picture by then.
                    final String path = imagePath;
                    ImageLoader.loadBitmap(mActivity, imagePath, new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            mActivity.multiFitConfigure.setBackgroundPath(path);
                            mActivity.multiFitConfigure.setBackgroundBitmap(resource);
                            mActivity.multiFitConfigure.setBlurProgress(blurSeekBar.getProgress());
                            mActivity.refreshBackground();
                            AppBus.getInstance().post(new BgChangeEvent());
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                        }
                    });
                }
            }
        }

        /**
         * The marker never shows on cell 0. It shows on cell 1 when no blur picture is set, and on
         * a picture cell when its path equals the configured background path.
         */
        public void refreshState(int position) {
            if (position == 0) {
                mProgressIcon.setVisibility(View.GONE);
            } else if (position == 1) {
                mProgressIcon.setVisibility(!mActivity.multiFitConfigure.isBlurPicture() ? View.VISIBLE : View.GONE);
            } else {
                mProgressIcon.setVisibility(imagePath.equals(mActivity.multiFitConfigure.getBackgroundPath()) ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Follows the same steps as tapping a picture cell, plus reloadPictures. That reload makes a
     * picture just added by onActivityResult appear before BgChangeEvent refreshes the markers.
     */
    public void onImageBlurPickBack(String path) {
        ImageLoader.loadBitmap(mActivity, path, new CustomTarget<Bitmap>() {

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                mActivity.multiFitConfigure.setBackgroundPath(path);
                mActivity.multiFitConfigure.setBackgroundBitmap(resource);
                mActivity.multiFitConfigure.setBlurProgress(blurSeekBar.getProgress());
                mActivity.refreshBackground();
                bgBlurAdapter.reloadPictures();
                AppBus.getInstance().post(new BgChangeEvent());
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only changes made by dragging are handled; setProgress calls from showSeekbar are
        // ignored here.
        if (fromUser) {
            // The amount is stored and the background redrawn in two cases. One is when no blur
            // picture is set. The other is when the background is a Bitmap with a non-empty path
            // and the amount differs from the stored one. For example, with a picture background
            // stored at 20, dragging back to 20 does nothing.
            if (!mActivity.multiFitConfigure.isBlurPicture()
                    || (mActivity.multiFitConfigure.getBackground() instanceof Bitmap
                    && !TextUtils.isEmpty(mActivity.multiFitConfigure.getBackgroundPath())
                    && mActivity.multiFitConfigure.getBlurProgress() != progress)) {
                mActivity.multiFitConfigure.setBlurProgress(progress);
                mActivity.refreshBackground();
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * When shown, the bar takes the stored amount. It is enabled when no blur picture is set, or
     * when the configured path is one of the grid's pictures. Passing false only disables it and
     * leaves the progress unchanged.
     */
    public void showSeekbar(boolean show) {
        if (show) {
            blurSeekBar.setProgress(mActivity.multiFitConfigure.getBlurProgress());
            blurSeekBar.setEnabled(!mActivity.multiFitConfigure.isBlurPicture() || bgBlurAdapter.getItems().contains(mActivity.multiFitConfigure.getBackgroundPath()));
        } else {
            blurSeekBar.setEnabled(false);
        }
    }
}
