package image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.lb.library.DensityUtils;
import com.prisario.photoeditor.view.sticker.DrawableSticker;
import com.prisario.photoeditor.view.sticker.StickerView;

import java.io.File;

/**
 * Loads pictures (a url, a file path or an asset uri) with Glide. A local file is cached by its
 * modification time, so a file rewritten under the same name, such as a draft's thumbnail, shows
 * anew.
 */
public class ImageLoader {

    public static void loadImage(Context context, String path, ImageView imageView) {
        request(context, path).into(imageView);
    }

    /**
     * Cropped to the view with corners rounded by radiusDp.
     */
    public static void loadRoundImage(Context context, String url, ImageView imageView, int radiusDp) {
        request(context, url).transform(new CenterCrop(), new RoundedCorners(DensityUtils.dp2px(context, radiusDp)))
                .into(imageView);
    }

    /**
     * The placeholder (a drawable id, 0 for none) shows until the picture is there.
     */
    public static void loadImageWithPlaceholder(Context context, String path, int placeholder, ImageView imageView) {
        request(context, path).placeholder(placeholder).into(imageView);
    }

    public static void loadResource(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).into(imageView);
    }

    public static void loadBitmap(Context context, String path, CustomTarget<Bitmap> target) {
        Glide.with(context).asBitmap().load(path).signature(signature(path)).into(target);
    }

    /**
     * Loads the picture and adds it to the sticker view as a new, current sticker.
     */
    public static void loadSticker(Context context, StickerView stickerView, String path) {
        Glide.with(context).asDrawable().load(path).signature(signature(path)).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                stickerView.addSticker(new DrawableSticker(resource, path));
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    /**
     * Stops any load into the view and empties it.
     */
    public static void clear(Context context, ImageView imageView) {
        Glide.with(context).clear(imageView);
        imageView.setImageDrawable(null);
    }

    private static RequestBuilder<?> request(Context context, String path) {
        return Glide.with(context).load(path).signature(signature(path));
    }

    private static ObjectKey signature(String path) {
        return new ObjectKey(path != null && new File(path).isFile() ? new File(path).lastModified() : 0L);
    }
}
