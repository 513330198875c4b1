/*
 * Keeps every look setting in one TextStickerEntity, the same object that fromEntity takes and
 * toEntity writes out, and draws from it. update turns the text, font and background settings into
 * a StaticLayout and a background drawable, while drawContent reads the colours, alphas, stroke
 * and shadow from the state on each draw. The size is the layout plus padding on each side, so
 * each update may change it and shifts the matrix to keep the centre. Text and font take effect
 * only at the next update; colours, alphas, stroke and shadow take effect at the next draw.
 */
package com.prisario.photoeditor.view.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import androidx.core.content.ContextCompat;

import com.lb.library.DensityUtils;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.entity.TextConfig;
import com.prisario.photoeditor.model.draft.TextStickerEntity;
import com.prisario.photoeditor.utils.color.ColorEntity;

import java.io.File;

import utils.ShaderUtils;
import z6.JsonUtils;

/**
 * A text sticker: centred lines in a font, a solid or gradient colour with an alpha, an optional
 * stroke and shadow, over a background that is a rounded colour box or a bubble. The setters only
 * change the state; update() lays the text out again and rebuilds the background.
 */
public class TextSticker extends Sticker {

    /**
     * The absent colour: applyTextConfig sets it as the background while a bubble shows, and
     * TextStickerState reads any equal colour as none.
     */
    private static final ColorEntity NO_COLOR = new ColorEntity(0, 0);

    private final Context context;
    /**
     * Replaced as a whole by fromEntity, and the entity passed there becomes this sticker's live
     * state.
     */
    private TextStickerEntity state = new TextStickerEntity();
    /**
     * The layout keeps this paint and draws with it, so the style, shader, alpha and shadow set on
     * it just before layout.draw decide how each pass looks.
     */
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final int padding;
    private StaticLayout layout;
    private Drawable drawable;

    /**
     * The int is the sticker's kind; the app makes only plain text stickers (0).
     */
    public TextSticker(Context context, int type) {
        this.context = context;
        paint.setTextSize(DensityUtils.dp2px(context, 32));
        padding = DensityUtils.dp2px(context, 12);
        update();
    }

    public String getText() {
        return state.text;
    }

    public TextSticker setText(String text) {
        // The text is not laid out again until update runs.
        state.text = text;
        return this;
    }

    public FontEntity getFontEntity() {
        return state.font;
    }

    public TextSticker setFont(FontEntity font) {
        state.font = font;
        return this;
    }

    /**
     * Lays the text out again with the current text and font and rebuilds the background. The
     * size may change, so the sticker keeps its centre where it was.
     */
    public void update() {
        // Taken before the new layout replaces the old one; both are 0 on the first call, when
        // there is no layout yet.
        float oldWidth = getWidth();
        float oldHeight = getHeight();
        paint.setTypeface(loadTypeface());
        // The text is measured and laid out with a plain fill paint, whatever a draw left on it.
        paint.setShader(null);
        paint.setStyle(Paint.Style.FILL);
        // The widest line at one line per paragraph, so nothing wraps; at least 1 so an empty text
        // still gets a layout.
        int width = (int) Math.ceil(Layout.getDesiredWidth(state.text, paint));
        layout = StaticLayout.Builder.obtain(state.text, 0, state.text.length(), paint, Math.max(width, 1))
                .setAlignment(Layout.Alignment.ALIGN_CENTER).setIncludePad(true).build();
        // A bubble wins over the background colour whenever bubbleIndex is 0 or more.
        if (state.bubbleIndex >= 0) {
            drawable = ContextCompat.getDrawable(context, ShaderUtils.bubbleIds[state.bubbleIndex]);
        } else {
            GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colorsOf(state.backgroundColor));
            // The radius setting is a percentage of half the shorter side of the new size: 50 on a
            // 300x120 box gives 50 / 100 × 120 / 2 = 30px.
            background.setCornerRadius(state.backgroundRadius / 100f * Math.min(getWidth(), getHeight()) / 2f);
            // The alpha setting is a percentage mapped to 0..255: 40 gives 40 × 255 / 100 = 102.
            background.setAlpha(state.backgroundAlpha * 255 / 100);
            drawable = background;
        }
        // The background covers the whole box, padding included.
        drawable.setBounds(0, 0, getWidth(), getHeight());
        // pre applies the shift in the sticker's own units, under its scale and rotation. E.g.
        // width 200 growing to 260 shifts by -30, so the centre stays where it was on screen.
        matrix.preTranslate((oldWidth - getWidth()) / 2f, (oldHeight - getHeight()) / 2f);
    }

    private Typeface loadTypeface() {
        // No font, or a font without a path, uses the default typeface.
        if (state.font == null || state.font.getFontPath() == null) {
            return Typeface.DEFAULT;
        }
        String path = state.font.getFontPath();
        // A font of the app may lie in the assets, the others are files.
        return new File(path).isFile() ? Typeface.createFromFile(path) : Typeface.createFromAsset(context.getAssets(), path);
    }

    private static int[] colorsOf(ColorEntity color) {
        int[] colors = color.getColors();
        // GradientDrawable takes at least two colours, so a single colour is repeated into a flat
        // fill.
        return colors.length > 1 ? colors : new int[]{colors[0], colors[0]};
    }

    @Override
    public int getWidth() {
        // The layout plus the padding on both sides; 0 before the first layout.
        return layout == null ? 0 : layout.getWidth() + padding * 2;
    }

    @Override
    public int getHeight() {
        return layout == null ? 0 : layout.getHeight() + padding * 2;
    }

    @Override
    protected void drawContent(Canvas canvas) {
        // The background is drawn first, over the full box; the translate then moves the text
        // inside the padding.
        drawable.draw(canvas);
        canvas.translate(padding, padding);
        float size = paint.getTextSize();
        // The stroke pass comes first, so the fill pass drawn over it hides the stroke's inner
        // half.
        if (TextStickerState.hasStrokeColor(this)) {
            paint.setStyle(Paint.Style.STROKE);
            // The stroke setting is a percentage of a quarter of the text size: 100 at 32dp text
            // gives an 8dp stroke.
            paint.setStrokeWidth(state.strokeWidth / 100f * size / 4f);
            // The stroke is drawn at its colour's own alpha (100 percent).
            setPaintColor(state.strokeColor, 100);
            layout.draw(canvas);
            paint.setStyle(Paint.Style.FILL);
        }
        if (TextStickerState.hasShadowColor(this)) {
            // The 0..100 setting maps to 0..360 degrees: 25 gives 90 degrees, an offset straight
            // down since view y grows downward.
            double angle = Math.toRadians(state.shadowAngle * 3.6);
            int shadow = state.shadowColor.getColor0();
            // Blur and offset are each a tenth of the text size; the shadow's alpha is the
            // colour's alpha scaled by the shadow alpha percentage.
            paint.setShadowLayer(size / 10f, (float) Math.cos(angle) * size / 10f, (float) Math.sin(angle) * size / 10f,
                    Color.argb(Color.alpha(shadow) * state.shadowAlpha / 100, Color.red(shadow), Color.green(shadow), Color.blue(shadow)));
        }
        setPaintColor(state.textColor, state.textAlpha);
        layout.draw(canvas);
        // Shadow and shader are cleared so the next draw's stroke pass starts plain; a shadow is
        // only ever on the fill pass.
        paint.clearShadowLayer();
        paint.setShader(null);
    }

    private void setPaintColor(ColorEntity color, int alpha) {
        if (color.getType() == 0) {
            paint.setShader(null);
            paint.setColor(color.getColor0());
        } else {
            // Black sets the paint alpha to 255 before the percentage scales it; the shader gives
            // the actual colours.
            paint.setColor(Color.BLACK);
            // The gradient runs top to bottom over the text's height and is clamped beyond it.
            paint.setShader(new LinearGradient(0, 0, 0, layout.getHeight(), color.getColors(), null, Shader.TileMode.CLAMP));
        }
        // Scales the paint alpha by the percentage: a colour at 255 with alpha 60 gives 153.
        paint.setAlpha(paint.getAlpha() * alpha / 100);
    }

    /**
     * Puts the preset's bubble behind the text, in place of the background colour.
     */
    public void applyTextConfig(TextConfig config) {
        state.bubbleIndex = config.getBubbleIndex();
        // The background colour is cleared so TextStickerState reports no background while the
        // bubble shows.
        state.backgroundColor = NO_COLOR;
        update();
    }

    /**
     * The drawable id of the bubble behind the text, 0 for none.
     */
    public int getBubbleId() {
        // 0 when bubbleIndex is negative, which means no bubble.
        return state.bubbleIndex < 0 ? 0 : ShaderUtils.bubbleIds[state.bubbleIndex];
    }

    /**
     * The background: a GradientDrawable for a colour box, else the bubble.
     */
    public Drawable getDrawable() {
        return drawable;
    }

    public TextSticker setTextColor(ColorEntity color, boolean picked) {
        state.textColor = color;
        state.textColorPicked = picked;
        // Marks that a text colour was chosen; TextStickerState.hasTextColor requires it.
        state.textColorSet = true;
        return this;
    }

    public void setBackgroundColor(ColorEntity color, boolean picked) {
        state.backgroundColor = color;
        state.backgroundColorPicked = picked;
        // Removes any bubble, and update builds the colour box again.
        state.bubbleIndex = -1;
        update();
    }

    public void setStrokeColor(ColorEntity color, boolean picked) {
        // No update is needed, since drawContent reads the stroke and shadow colours at each draw.
        state.strokeColor = color;
        state.strokeColorPicked = picked;
    }

    public void setShadowColor(ColorEntity color, boolean picked) {
        state.shadowColor = color;
        state.shadowColorPicked = picked;
    }

    public ColorEntity getTextColor() {
        return state.textColor;
    }

    public ColorEntity getBackgroundColor() {
        return state.backgroundColor;
    }

    public ColorEntity getStrokeColor() {
        return state.strokeColor;
    }

    public ColorEntity getShadowColor() {
        return state.shadowColor;
    }

    public boolean isTextColorSet() {
        return state.textColorSet;
    }

    public boolean isTextColorPicked() {
        return state.textColorPicked;
    }

    public boolean isBackgroundColorPicked() {
        return state.backgroundColorPicked;
    }

    public boolean isStrokeColorPicked() {
        return state.strokeColorPicked;
    }

    public boolean isShadowColorPicked() {
        return state.shadowColorPicked;
    }

    public int getTextAlpha() {
        return state.textAlpha;
    }

    public void setTextAlpha(int textAlpha) {
        state.textAlpha = textAlpha;
    }

    public int getSavedTextAlpha() {
        return state.savedTextAlpha;
    }

    public void setSavedTextAlpha(int savedTextAlpha) {
        state.savedTextAlpha = savedTextAlpha;
    }

    public int getBackgroundAlpha() {
        return state.backgroundAlpha;
    }

    public void setBackgroundAlpha(int backgroundAlpha) {
        state.backgroundAlpha = backgroundAlpha;
        // The new alpha is set on the drawable right away, and on a bubble drawable too.
        drawable.setAlpha(backgroundAlpha * 255 / 100);
    }

    public int getSavedBackgroundAlpha() {
        return state.savedBackgroundAlpha;
    }

    public void setSavedBackgroundAlpha(int savedBackgroundAlpha) {
        state.savedBackgroundAlpha = savedBackgroundAlpha;
    }

    public int getBackgroundRadius() {
        return state.backgroundRadius;
    }

    public void setBackgroundRadius(int backgroundRadius) {
        state.backgroundRadius = backgroundRadius;
        // Only a colour box has corners to change; with a bubble only the state changes.
        if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable).setCornerRadius(backgroundRadius / 100f * Math.min(getWidth(), getHeight()) / 2f);
        }
    }

    public int getSavedBackgroundRadius() {
        return state.savedBackgroundRadius;
    }

    public void setSavedBackgroundRadius(int savedBackgroundRadius) {
        state.savedBackgroundRadius = savedBackgroundRadius;
    }

    public int getStrokeWidth() {
        return state.strokeWidth;
    }

    public void setStrokeWidth(int strokeWidth) {
        state.strokeWidth = strokeWidth;
    }

    public int getSavedStrokeWidth() {
        return state.savedStrokeWidth;
    }

    public void setSavedStrokeWidth(int savedStrokeWidth) {
        state.savedStrokeWidth = savedStrokeWidth;
    }

    public int getShadowAlpha() {
        return state.shadowAlpha;
    }

    public void setShadowAlpha(int shadowAlpha) {
        state.shadowAlpha = shadowAlpha;
    }

    public int getSavedShadowAlpha() {
        return state.savedShadowAlpha;
    }

    public void setSavedShadowAlpha(int savedShadowAlpha) {
        state.savedShadowAlpha = savedShadowAlpha;
    }

    public int getShadowAngle() {
        return state.shadowAngle;
    }

    public void setShadowAngle(int shadowAngle) {
        state.shadowAngle = shadowAngle;
    }

    public int getSavedShadowAngle() {
        return state.savedShadowAngle;
    }

    public void setSavedShadowAngle(int savedShadowAngle) {
        state.savedShadowAngle = savedShadowAngle;
    }

    public TextStickerEntity toEntity() {
        // The current placement is written into the state first, so the saved entity carries it.
        state.matrixValues = getMatrixValues();
        return JsonUtils.fromJson(JsonUtils.toJson(state), TextStickerEntity.class);
    }

    public void fromEntity(TextStickerEntity entity) {
        state = entity;
        // update runs before the matrix is set, so its centre-keeping shift is then overwritten by
        // the saved placement.
        update();
        matrix.setValues(entity.matrixValues);
    }
}
