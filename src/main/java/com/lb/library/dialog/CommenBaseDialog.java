package com.lb.library.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.Window;

import com.lb.library.DensityUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * A dialog whose content comes from onCreateView. While it exists and is not dismissed it stays in
 * DIALOG_CACHE under its params' cache key, so a second request with the same key reuses it.
 */
public abstract class CommenBaseDialog extends Dialog {

    protected static final Map<String, CommenBaseDialog> DIALOG_CACHE = new HashMap<>();

    private final String mCacheKey;

    public CommenBaseDialog(Context context, DialogParams params) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(params.cancelable);
        View contentView = onCreateView(context, params);
        if (params.cardBackgroundTransparent) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } else {
            GradientDrawable card = new GradientDrawable();
            card.setColor(Color.WHITE);
            card.setCornerRadius(DensityUtils.dp2px(context, 4));
            getWindow().setBackgroundDrawable(card);
        }
        setContentView(contentView);
        mCacheKey = params.cacheKey(context);
        DIALOG_CACHE.put(mCacheKey, this);
    }

    public abstract View onCreateView(Context context, DialogParams params);

    @Override
    public void dismiss() {
        DIALOG_CACHE.remove(mCacheKey);
        super.dismiss();
    }
}
