/*
 * Shows the photos returned by listener.getPhotos() and reports taps on each item's photo button
 * by adapter position. Each holder also acts as an ItemDragListener. When a drag starts it hides
 * the button and animates the item to a lifted, slightly faded state. When the drag ends it
 * restores the button and drops the animation. There is no payload path, so every update is a full
 * rebind that reloads the image.
 */
package com.prisario.photoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import res.IdRes;
import res.LayoutRes;

import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.entity.Photo;

import java.util.List;

import itemtouch.ItemDragListener;
import image.ImageLoader;

public class PhotoSelectAdapter extends RecyclerView.Adapter {
    private PhotoSelectActivity activity;
    /**
     * Fetched once in the constructor and read on every bind; a different list returned by the
     * listener later is not seen.
     */
    private List photos;
    private PhotoSelectListener listener;

    public class PhotoSelectHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ItemDragListener {

        private ImageView ivPhoto;

        public PhotoSelectHolder(View itemView) {
            super(itemView);
            ivPhoto = itemView.findViewById(IdRes.photo);
            // Only the photo_button child gets the click listener; the root view has none.
            itemView.findViewById(IdRes.photo_button).setOnClickListener(this);
        }

        public void bind(int position) {
            ImageLoader.loadImage(activity, ((Photo) photos.get(position)).getData(), ivPhoto);
        }

        @Override
        public void onClick(View v) {
            // Read at click time, so it reflects the item's position after any drag moves.
            int position = getAdapterPosition();
            listener.onPhotoClick(position);
        }

        @Override
        public void onItemDragStart() {
            // The button is hidden for the whole drag and shown again in onItemDragEnd.
            itemView.findViewById(IdRes.photo_button).setVisibility(View.GONE);
            AnimationSet animationSet = new AnimationSet(true);
            // Scales to 110% about the item's centre (pivots relative to self, at 0.5)
            // and fades to 80% opacity over 200 ms. fillAfter keeps this lifted look until
            // onItemDragEnd.
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.8f);
            animationSet.addAnimation(scaleAnimation);
            animationSet.addAnimation(alphaAnimation);
            animationSet.setDuration(200);
            animationSet.setFillAfter(true);
            itemView.startAnimation(animationSet);
        }

        @Override
        public void onItemDragEnd() {
            itemView.findViewById(IdRes.photo_button).setVisibility(View.VISIBLE);
            // Clearing the animation removes the transform kept by fillAfter, so the item returns
            // to full size and opacity at once.
            itemView.clearAnimation();
        }
    }

    public PhotoSelectAdapter(PhotoSelectActivity activity, PhotoSelectListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.photos = listener.getPhotos();
    }

    @Override
    public PhotoSelectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoSelectHolder(LayoutInflater.from(activity).inflate(LayoutRes.item_photo_select, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((PhotoSelectHolder) holder).bind(position);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero items.
        return photos == null ? 0 : photos.size();
    }
}
