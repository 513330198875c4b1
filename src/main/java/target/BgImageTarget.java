package target;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prisario.photoeditor.view.BackgroundView;

/**
 * Puts a loaded picture on a background view as its picture background, unless another kind of
 * background was chosen meanwhile (the view's image path is then gone).
 */
public class BgImageTarget extends CustomTarget<Bitmap> {

    private final BackgroundView view;

    public BgImageTarget(BackgroundView view) {
        this.view = view;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        if (view.getImagePath() != null) {
            view.setImageBg(resource);
        }
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
