package anim;

import android.view.View;

/**
 * Swaps two views that share a place: the one that shows fades out and the other fades in.
 */
public class ViewAnimUtils {

    public static void switchViews(View first, View second) {
        View shown = first.getVisibility() == View.VISIBLE ? first : second;
        View hidden = shown == first ? second : first;
        shown.setVisibility(View.GONE);
        hidden.setVisibility(View.VISIBLE);
        hidden.setAlpha(0f);
        hidden.animate().alpha(1f).setDuration(200).start();
    }
}
