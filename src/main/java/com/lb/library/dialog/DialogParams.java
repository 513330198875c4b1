package com.lb.library.dialog;

import android.content.Context;

public class DialogParams {
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;
    public boolean allCaps;
    public boolean cancelable;
    /** Set by applyOptions: the dialog window gets no white card behind the content. */
    public boolean cardBackgroundTransparent;

    public void applyOptions(boolean isCardBackgroundTransparent) {
        this.cardBackgroundTransparent = isCardBackgroundTransparent;
    }

    /**
     * Dialogs of the same context built from params that hash the same share one cache entry.
     */
    public String cacheKey(Context context) {
        return context.getClass().getName() + "@" + System.identityHashCode(context) + "#" + hashCode();
    }

    @Override
    public int hashCode() {
        int result = getClass().getName().hashCode();
        result = 31 * result + paddingLeft;
        result = 31 * result + paddingTop;
        result = 31 * result + paddingRight;
        result = 31 * result + paddingBottom;
        result = 31 * result + (allCaps ? 1 : 0);
        result = 31 * result + (cancelable ? 1 : 0);
        return 31 * result + (cardBackgroundTransparent ? 1 : 0);
    }
}
