package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.prisario.photoeditor.utils.color.ColorEntity;

/**
 * The background that an editor draws under its content (the collage, fit and freestyle views
 * extend it): a colour, a gradient, a matte (a tile repeated), a blurred picture or a picture.
 * getBgObject() tells which one shows: an Integer, a Drawable, a Shader or a Bitmap. Choosing one
 * kind forgets the others' picture paths, so only one background page marks its choice.
 */
public abstract class BackgroundView extends View {

    /** Longest side of the copy that a blur works on; the blur is stretched over the view. */
    private static final int BLUR_SIZE = 200;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Object bgObject = Color.WHITE;
    private boolean pickerColor;
    private ColorEntity gradientColorEntity;
    private int shaderDrawableId;
    private Bitmap blurSource;
    private Bitmap blurBitmap;
    private int blurProgress;
    private String blurImagePath;
    private String imagePath;

    public BackgroundView(Context context) {
        super(context);
    }

    public BackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Object getBgObject() {
        return bgObject;
    }

    /**
     * A solid colour; isPicker tells that it was picked with the eyedropper.
     */
    public void setColorBg(int color, boolean isPicker) {
        setBackgroundObject(color);
        pickerColor = isPicker;
        blurImagePath = null;
        imagePath = null;
    }

    public boolean isPickerColor() {
        return bgObject instanceof Integer && pickerColor;
    }

    public void setGradientBg(ColorEntity entity) {
        setBackgroundObject(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, entity.getColors()));
        gradientColorEntity = entity;
        blurImagePath = null;
        imagePath = null;
    }

    /**
     * The gradient showing, or null when the background is no gradient.
     */
    public ColorEntity getGradientColorEntity() {
        return gradientColorEntity;
    }

    /**
     * A matte: the drawable (a bitmap tile) repeated over the background.
     */
    public void setShaderBg(int drawableId) {
        Bitmap tile = BitmapFactory.decodeResource(getResources(), drawableId);
        setBackgroundObject(new BitmapShader(tile, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        shaderDrawableId = drawableId;
        blurImagePath = null;
        imagePath = null;
    }

    public int getShaderDrawableId() {
        return shaderDrawableId;
    }

    /**
     * The picture, blurred by the blur progress, cropped to fill the background.
     */
    public void setBlurBg(Bitmap bitmap) {
        bitmap = softwareBitmap(bitmap);
        float scale = Math.min(1f, (float) BLUR_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        blurSource = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        blurBitmap = blur(blurSource, blurProgress);
        setBackgroundObject(blurBitmap);
        imagePath = null;
    }

    /**
     * From 0 (slight) to 100 (strong); re-blurs a blur background that shows.
     */
    public void setBlurProgress(int progress) {
        blurProgress = progress;
        if (blurBitmap != null && bgObject == blurBitmap) {
            blurBitmap = blur(blurSource, progress);
            setBackgroundObject(blurBitmap);
        }
    }

    public int getBlurProgress() {
        return blurProgress;
    }

    /**
     * The path of the picture that the blur background shows (set by the blur page).
     */
    public void setBlurImagePath(String path) {
        blurImagePath = path;
        imagePath = null;
    }

    public String getBlurImagePath() {
        return blurImagePath;
    }

    /**
     * A picture cropped to fill the background.
     */
    public void setImageBg(Bitmap bitmap) {
        setBackgroundObject(softwareBitmap(bitmap));
        blurImagePath = null;
    }

    /**
     * The path of the picture background (set by the image page; the bitmap follows when loaded).
     */
    public void setImagePath(String path) {
        imagePath = path;
        blurImagePath = null;
    }

    public String getImagePath() {
        return imagePath;
    }

    private void setBackgroundObject(Object object) {
        bgObject = object;
        gradientColorEntity = null;
        shaderDrawableId = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawBackground(canvas, getWidth(), getHeight());
    }

    /**
     * Draws the background over (0, 0, width, height), e.g. into a bitmap of another size.
     */
    protected void drawBackground(Canvas canvas, int width, int height) {
        if (bgObject instanceof Integer) {
            canvas.drawColor((Integer) bgObject);
        } else if (bgObject instanceof Drawable) {
            ((Drawable) bgObject).setBounds(0, 0, width, height);
            ((Drawable) bgObject).draw(canvas);
        } else if (bgObject instanceof Shader) {
            paint.setShader((Shader) bgObject);
            canvas.drawRect(0, 0, width, height, paint);
            paint.setShader(null);
        } else if (bgObject instanceof Bitmap) {
            Bitmap bitmap = (Bitmap) bgObject;
            canvas.drawBitmap(bitmap, centerCrop(bitmap, width, height), new RectF(0, 0, width, height), paint);
        }
    }

    /**
     * Centre crop: the largest part of the bitmap with the aspect of width x height.
     */
    public static Rect centerCrop(Bitmap bitmap, float width, float height) {
        float scale = Math.max(width / bitmap.getWidth(), height / bitmap.getHeight());
        float srcWidth = width / scale;
        float srcHeight = height / scale;
        float left = (bitmap.getWidth() - srcWidth) / 2;
        float top = (bitmap.getHeight() - srcHeight) / 2;
        return new Rect(Math.round(left), Math.round(top), Math.round(left + srcWidth), Math.round(top + srcHeight));
    }

    /**
     * A blurred copy of a (small) bitmap: three box blurs of radius 1 + progress / 4 pixels.
     */
    public static Bitmap blur(Bitmap source, int progress) {
        int width = source.getWidth();
        int height = source.getHeight();
        int radius = 1 + Math.max(0, progress) / 4;
        int[] pixels = new int[width * height];
        int[] turned = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int pass = 0; pass < 3; pass++) {
            blurRows(pixels, turned, width, height, radius);
            blurRows(turned, pixels, height, width, radius);
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Box-blurs each row of in (width x height) and writes it as a column of out (height x width).
     */
    private static void blurRows(int[] in, int[] out, int width, int height, int radius) {
        int size = 2 * radius + 1;
        for (int y = 0; y < height; y++) {
            int row = y * width;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int c = in[row + Math.min(Math.max(i, 0), width - 1)];
                a += c >>> 24;
                r += (c >> 16) & 0xFF;
                g += (c >> 8) & 0xFF;
                b += c & 0xFF;
            }
            for (int x = 0; x < width; x++) {
                out[x * height + y] = (a / size) << 24 | (r / size) << 16 | (g / size) << 8 | b / size;
                int in1 = in[row + Math.min(x + radius + 1, width - 1)];
                int out1 = in[row + Math.max(x - radius, 0)];
                a += (in1 >>> 24) - (out1 >>> 24);
                r += ((in1 >> 16) & 0xFF) - ((out1 >> 16) & 0xFF);
                g += ((in1 >> 8) & 0xFF) - ((out1 >> 8) & 0xFF);
                b += (in1 & 0xFF) - (out1 & 0xFF);
            }
        }
    }

    /**
     * Glide may hand out hardware bitmaps, which an export's software canvas cannot draw.
     */
    private static Bitmap softwareBitmap(Bitmap bitmap) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && bitmap.getConfig() == Bitmap.Config.HARDWARE) {
            return bitmap.copy(Bitmap.Config.ARGB_8888, false);
        }
        return bitmap;
    }
}
