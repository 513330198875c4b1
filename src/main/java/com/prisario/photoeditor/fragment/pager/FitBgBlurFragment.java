/*
 * Lets the user choose a photo as the blurred background of the fit view shared through
 * FitFragment, and tune the blur with a seek bar. In the grid, row 0 is an add tile that opens the
 * photo picker, and later rows list the pictures FitFragment has collected. Picking or tapping a
 * picture loads its bitmap asynchronously, writes the bitmap, the current slider value and the
 * path into fitView, then posts BgChangeEvent. The subscriber refreshes the check marks and the
 * slider from fitView, so fitView is the single source of the current state.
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

import com.bumptech.glide.request.target.CustomTarget;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.fragment.FitFragment;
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
import bus.AppBus;
import com.bumptech.glide.request.transition.Transition;
import image.ImageLoader;
import event.BgChangeEvent;

/**
 * 适应-背景-模糊
 */
public class FitBgBlurFragment extends BaseFragment implements OnSeekBarChangeListener {

    private PhotoEditorActivity mActivity;
    /**
     * Looked up in onAttach by container id; findFragmentById returns null if that FitFragment is
     * not yet in the activity, and every later fitView access would then throw.
     */
    private FitFragment fitFragment;

    private BgBlurAdapter bgBlurAdapter;
    /**
     * Enabled only while fitView's blur path is one of the listed pictures.
     */
    private CustomSeekBar blurSeekBar;

    @Override
    public int getViewLayoutId() {
        return LayoutRes.fragment_fit_bg_blur;
    }

    @Override
    public boolean isRegisterAppBus() {
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (PhotoEditorActivity) context;
        fitFragment = (FitFragment) mActivity.getSupportFragmentManager().findFragmentById(IdRes.fit_fragment);
    }

    @Override
    public void onBindView(View view, LayoutInflater layoutInflater, Bundle savedInstanceState) {
        RecyclerView recyclerView = view.findViewById(IdRes.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 6));
        int space = DensityUtils.dp2px(mActivity, 4);
        recyclerView.addItemDecoration(new SpaceItemDecoration(space));
        recyclerView.setAdapter(bgBlurAdapter = new BgBlurAdapter());

        blurSeekBar = view.findViewById(IdRes.blur_seek_bar);
        blurSeekBar.setOnSeekBarChangeListener(this);

        // The list must be filled before the selection refresh, because showSeekbar checks the
        // path against these items.
        bgBlurAdapter.reloadPictures();
        onSelectedBg(null); // 刷新选中
    }

    @Subscribe
    public void onSelectedBg(BgChangeEvent event) {
        bgBlurAdapter.notifyCheckChanged();
        // Always passes true, so every background change copies fitView's blur progress back into
        // the slider and recomputes whether the slider is enabled.
        showSeekbar(true);
    }

    public class BgBlurAdapter extends RecyclerView.Adapter<BgBlurHolder> {
        /**
         * Raw list of picture path strings; adapter position p shows items[p - 1] because position
         * 0 is the add tile.
         */
        public List items = new ArrayList();

        private void notifyCheckChanged() {
            // The adapter does not override the payload overload of onBindViewHolder, so the
            // "check" payload still leads to a full bind of each row.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        public List getItems() {
            return items;
        }

        @Override
        public BgBlurHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BgBlurHolder(mActivity.getLayoutInflater().inflate(LayoutRes.item_bg_blur, parent, false));
        }

        @Override
        public void onBindViewHolder(BgBlurHolder holder, int position) {
            // With items [a, b] there are three rows: position 0 binds null (the add tile),
            // position 1 binds a and position 2 binds b.
            holder.bind(position > 0 ? (String) items.get(position - 1) : null);
        }

        public void reloadPictures() {
            items.clear();
            // Copies FitFragment's current list into this adapter's own list instead of keeping a
            // reference to it.
            items.addAll(fitFragment.getBackgroundBlurPictures());
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // One extra row for the add tile, so two pictures give a count of 3.
            return items != null ? items.size() + 1 : 1;
        }
    }

    public class BgBlurHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        AppCompatImageView mImageIcon;
        AppCompatImageView mProgressIcon;
        /**
         * Null when the holder is bound to the add tile.
         */
        private String imagePath;

        public BgBlurHolder(View itemView) {
            super(itemView);
            mImageIcon = itemView.findViewById(IdRes.image_icon);
            mProgressIcon = itemView.findViewById(IdRes.progress_icon);
            itemView.setOnClickListener(this);
        }

        public void bind(String imagePath) {
            this.imagePath = imagePath;
            if (imagePath == null) {
                // The add tile shows a fixed icon inset by 13dp on a solid color background.
                int padding = DensityUtils.dp2px(mActivity, 13);
                mImageIcon.setPadding(padding, padding, padding, padding);
                mImageIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                mImageIcon.setBackgroundColor(mActivity.getResources().getColor(ColorRes.add_picture_bg));
                ImageLoader.clear(mActivity, mImageIcon);
                mImageIcon.setImageResource(DrawableRes.ic_add_picture);
            } else {
                // Holders are recycled, so padding, scale type and background left over from an
                // add tile must be reset before a picture loads.
                mImageIcon.setPadding(0, 0, 0, 0);
                mImageIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mImageIcon.setBackground(null);
                ImageLoader.loadImage(mActivity, this.imagePath, mImageIcon);
            }
            refreshState();
        }

        @Override
        public void onClick(View v) {
            if (getAdapterPosition() == 0) {
                // Request code 51 is the one onActivityResult checks; at most one photo can be
                // selected.
                PhotoSelectActivity.openActivity(FitBgBlurFragment.this, 51, new PhotoSelectCallback(),
                        new PhotoSelectParams().setMaxCount(1).setMode(6));
            } else {
                // Tapping the picture that is already active reloads nothing and only syncs the
                // slider.
                if (imagePath.equals(fitFragment.fitView.getBlurImagePath())) {
                    showSeekbar(true);
                    return;
                }
                // The load is asynchronous and failures are ignored, so the background stays as it
                // was.
                // Kept for the callback: the row may show another picture by then.
                final String path = imagePath;
                ImageLoader.loadBitmap(mActivity, imagePath, new CustomTarget() {
                    @Override
                    public void onLoadCleared(Drawable errorDrawable) {

                    }

                    public void onBitmapReady(Bitmap resource, Transition transition) {
                        fitFragment.fitView.setBlurBg(resource);
                        // The new background takes the slider's current value instead of resetting
                        // the blur.
                        fitFragment.fitView.setBlurProgress(blurSeekBar.getProgress());
                        fitFragment.fitView.setBlurImagePath(path);
                        // The event runs onSelectedBg here, which moves the check mark and
                        // refreshes the slider.
                        AppBus.getInstance().post(new BgChangeEvent());
                    }

                    @Override
                    public void onResourceReady(Object resource, Transition transition) {
                        onBitmapReady((Bitmap) resource, transition);
                    }
                });
            }
        }

        public void refreshState() {
            // Only the row whose path equals fitView's blur path shows the indicator; the add tile
            // never does.
            mProgressIcon.setVisibility(imagePath != null && imagePath.equals(fitFragment.fitView.getBlurImagePath()) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Handles a freshly picked photo; unlike a row tap, it also reloads the list so the new
     * picture gets its own row.
     */
    public void onImageBlurPickBack(final String path) {
        ImageLoader.loadBitmap(mActivity, path, new CustomTarget() {
            @Override
            public void onLoadCleared(Drawable errorDrawable) {

            }

            public void onBitmapReady(Bitmap resource, Transition transition) {
                fitFragment.fitView.setBlurBg(resource);
                fitFragment.fitView.setBlurProgress(blurSeekBar.getProgress());
                fitFragment.fitView.setBlurImagePath(path);
                // Reloading before posting lets the event's showSeekbar find the new path in items
                // and enable the slider.
                bgBlurAdapter.reloadPictures();
                AppBus.getInstance().post(new BgChangeEvent());
            }

            @Override
            public void onResourceReady(Object resource, Transition transition) {
                onBitmapReady((Bitmap) resource, transition);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 51 && Activity.RESULT_OK == resultCode && data != null) {
            Photo photo = data.getParcelableExtra("key_selected_photo");
            if (photo != null) {
                // The photo is added to FitFragment's list first so that reloadPictures includes
                // it.
                fitFragment.addBackgroundBlurPicture(photo);
                onImageBlurPickBack(photo.getData());
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags write back, and only while the background is a Bitmap with a non-empty
        // blur path. The setProgress in showSeekbar therefore never loops back here, and the
        // slider leaves color or gradient backgrounds alone.
        if (fromUser && (fitFragment.fitView.getBgObject() instanceof Bitmap) && !TextUtils.isEmpty(fitFragment.fitView.getBlurImagePath())) {
            if (fitFragment.fitView.getBlurProgress() != progress) {
                fitFragment.fitView.setBlurProgress(progress);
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
            // With show false the progress is left as is and the slider is only disabled.
            blurSeekBar.setProgress(fitFragment.fitView.getBlurProgress());
        }
        blurSeekBar.setEnabled(show && bgBlurAdapter.getItems().contains(fitFragment.fitView.getBlurImagePath()));
    }

}
