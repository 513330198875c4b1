package configure;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.entity.RatioEntity;
import com.prisario.photoeditor.utils.color.ColorEntity;

import filter.Filter;

/**
 * The settings that every page of the multi-fit editor shares; its menus write them and
 * MultiFitActivity draws the pages from them. The background is a colour (Integer), a gradient
 * (ColorEntity), a picked picture blurred (Bitmap, with its path) or, by default, each page's own
 * photo blurred (null).
 */
public class MultiFitConfigure {

    private RatioEntity ratio;
    private float scale = 1f;
    private int borderWidth;
    private int borderColor = Color.WHITE;
    private int shadowRadius;
    private int shadowOffset;
    private int shadowColor = Color.BLACK;
    private Object background;
    private String backgroundPath;
    private int blurProgress = 20;
    private FrameBean.Frame frame;
    private Filter filter;
    private int filterSetPosition;
    private Filter glitchFilter;

    public MultiFitConfigure(RatioEntity ratio) {
        this.ratio = ratio;
    }

    public RatioEntity getRatio() {
        return ratio;
    }

    public void setRatio(RatioEntity ratio) {
        this.ratio = ratio;
    }

    /**
     * The photo's share of the room it fits in: 0.2 to 1.
     */
    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public int getShadowRadius() {
        return shadowRadius;
    }

    public void setShadowRadius(int shadowRadius) {
        this.shadowRadius = shadowRadius;
    }

    public int getShadowOffset() {
        return shadowOffset;
    }

    public void setShadowOffset(int shadowOffset) {
        this.shadowOffset = shadowOffset;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public Object getBackground() {
        return background;
    }

    /**
     * picker: whether the eyedropper chose it (this editor has none).
     */
    public void setBackgroundColor(int color, boolean picker) {
        background = color;
        backgroundPath = null;
    }

    public void setBackgroundGradient(ColorEntity gradient) {
        background = gradient;
        backgroundPath = null;
    }

    public boolean isBackgroundGradient() {
        return background instanceof ColorEntity;
    }

    public ColorEntity getBackgroundGradient() {
        return isBackgroundGradient() ? (ColorEntity) background : null;
    }

    /**
     * Back to each page's own photo blurred.
     */
    public void resetBackgroundBlur() {
        background = null;
        backgroundPath = null;
    }

    /**
     * The picked picture (the blur page sets its path first).
     */
    public void setBackgroundBitmap(Bitmap bitmap) {
        background = bitmap;
    }

    public boolean isBlurPicture() {
        return background instanceof Bitmap;
    }

    public String getBackgroundPath() {
        return backgroundPath;
    }

    public void setBackgroundPath(String backgroundPath) {
        this.backgroundPath = backgroundPath;
    }

    public int getBlurProgress() {
        return blurProgress;
    }

    public void setBlurProgress(int blurProgress) {
        this.blurProgress = blurProgress;
    }

    public FrameBean.Frame getFrame() {
        return frame;
    }

    public void setFrame(FrameBean.Frame frame) {
        this.frame = frame;
    }

    public Filter getFilter() {
        return filter;
    }

    public int getFilterSetPosition() {
        return filterSetPosition;
    }

    /**
     * The filter and the set it was chosen in.
     */
    public void setFilter(Filter filter, int filterSetPosition) {
        this.filter = filter;
        this.filterSetPosition = filterSetPosition;
    }

    public Filter getGlitchFilter() {
        return glitchFilter;
    }

    public void setGlitchFilter(Filter glitchFilter) {
        this.glitchFilter = glitchFilter;
    }
}
