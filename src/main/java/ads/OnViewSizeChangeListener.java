package ads;

/**
 * Told the size of an ad view whenever it changes; 0 height means no ad shows.
 */
public interface OnViewSizeChangeListener {

    void onViewSizeChanged(int width, int height);
}
