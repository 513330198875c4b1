/*
 * Defines a Material-style dialog whose look and buttons are driven entirely by a
 * MaterialDialogParams object. A caller builds params with create or createWithOptions, adjusts
 * fields, then passes them to showCommenDialog or createCommenDialog. Both look in DIALOG_CACHE
 * first and build a new dialog only on a miss. When the base class asks for content through
 * onCreateView, the layout is inflated and the title, message, custom view and buttons are filled
 * in only for the fields that are set. Each button click goes to its listener, or dismisses the
 * dialog when no listener is given.
 */
package com.lb.library.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lb.library.DensityUtils;
import com.lb.library.ResId;
import com.lb.library.ResLayout;
import com.lb.library.SelectorUtil;
import com.lb.library.ViewUtil;

/**
 * Subclass of CommenBaseDialog whose content comes from onCreateView, with every setting read from
 * the MaterialDialogParams it was built with.
 */
public class CommenMaterialDialog extends CommenBaseDialog {
    /**
     * Public mutable settings. A null text field hides that part of the dialog. Sizes are later
     * applied with COMPLEX_UNIT_PX, so they are pixel values, not sp or dp.
     */
    public static class MaterialDialogParams extends DialogParams {
        public int messageColor;
        public String message;
        public int layoutRes;
    
        public int positiveColor;
        public String positiveText;
        public int neutralColor;
        public Drawable neutralBackground;
        public String neutralText;
        public int negativeColor;
        public Drawable negativeBackground;
        public String negativeText;
        public Drawable positiveBackground;
    
        public float lineSpacingExtra;
    
        public int titleColor;
        public String title;
        /**
         * Used as a multiplier on normal line height, together with lineSpacingExtra (default 0),
         * so message lines come out 1.2 times their normal height.
         */
        public float lineSpacingMultiplier = 1.2f;

        public int leftMargin;
        public int topMargin;
        public int rightMargin;
        public int bottomMargin;

        public View customView;

        public float messageTextSize;
        public float buttonTextSize;
        public int titleTextSize;

        public Typeface titleTypeface;
        public Typeface buttonTypeface;

        public DialogInterface.OnClickListener positiveListener;
        public DialogInterface.OnClickListener neutralListener;
        public DialogInterface.OnClickListener negativeListener;

        /**
         * Same defaults as createWithOptions with the flag false.
         */
        public static MaterialDialogParams create(Context context) {
            return createWithOptions(context, false);
        }
        
        /**
         * Sizes are computed here through DensityUtils from the context, so defaults match that
         * context's display. For example, the title size is the result of sp2px(context, 20),
         * which is then set as a pixel size.
         */
        public static MaterialDialogParams createWithOptions(Context context, boolean isCardBackgroundTransparent) {
            MaterialDialogParams params = new MaterialDialogParams();
            params.paddingTop = DensityUtils.dp2px(context, 24);
    
            params.titleTextSize = DensityUtils.sp2px(context, 20);
            params.messageTextSize = DensityUtils.sp2px(context, 16);
            params.buttonTextSize = DensityUtils.sp2px(context, 14);
            
            params.titleTypeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
            params.buttonTypeface = Typeface.DEFAULT_BOLD;
            params.messageColor = 0xff666666;

            int ripColor = 0x1a1a9ef1;
            // Each button gets its own selector object, built from the same ripColor.
            params.negativeBackground = SelectorUtil.createSelector(0, ripColor);
            params.negativeColor = 0xff1a9ef1;

            params.neutralBackground = SelectorUtil.createSelector(0, ripColor);
            params.neutralColor = 0xff1a9ef1;

            params.positiveBackground = SelectorUtil.createSelector(0, ripColor);
            params.positiveColor = 0xff1a9ef1;

            params.titleColor = 0xff000000;

            // The custom view gets no top margin by default, while the other three sides share one
            // margin value.
            params.topMargin = 0;

            int margin = DensityUtils.dp2px(context, 24);
            params.leftMargin = margin;
            params.rightMargin = margin;
            params.bottomMargin = margin;
            
            // Called after every default above is assigned, so anything it sets takes precedence
            // over them.
            params.applyOptions(isCardBackgroundTransparent);
            
            return params;
        }

        /**
         * A params object built directly, without create, keeps all colors, sizes, margins and
         * typefaces at 0 or null. Only allCaps, cancelable and the layout are preset.
         */
        public MaterialDialogParams() {
            this.allCaps = true;
            this.cancelable = true;
            this.layoutRes = ResLayout.dialog_material;
        }
        
        /**
         * Folds in the texts, colors, layout, custom view and margins on top of super.hashCode.
         * Listeners, typefaces, text sizes, backgrounds and line spacing add nothing in this
         * method, so params that differ only in those hash the same here.
         */
        @Override
        public int hashCode() {
            final int prime = 31;
            int result = super.hashCode();
            result = prime * result + ((message == null) ? 0 : message.hashCode());
            result = prime * result + messageColor;
            result = prime * result + layoutRes;
            result = prime * result + ((negativeText == null) ? 0 : negativeText.hashCode());
            result = prime * result + ((neutralText == null) ? 0 : neutralText.hashCode());
            result = prime * result + ((customView == null) ? 0 : customView.hashCode());
            result = prime * result + negativeColor;
            result = prime * result + neutralColor;
            result = prime * result + ((positiveText == null) ? 0 : positiveText.hashCode());
            result = prime * result + positiveColor;
            result = prime * result + ((title == null) ? 0 : title.hashCode());
            result = prime * result + titleColor;
            result = prime * result + topMargin;
            result = prime * result + bottomMargin;
            result = prime * result + leftMargin;
            result = prime * result + rightMargin;
            return result;
        }
        
        
    }
    
    public CommenMaterialDialog(Context context, MaterialDialogParams params) {
        super(context, params);
    }
    
    
    
    @Override
    public View onCreateView(Context context, DialogParams _params) {
        // The cast assumes this dialog was constructed with MaterialDialogParams, which the only
        // constructor enforces.
        MaterialDialogParams params = (MaterialDialogParams) _params;
        int layoutRes = params.layoutRes;
        if (layoutRes == 0) {
            // No layout configured: fall back to an empty container
            return new LinearLayout(context);
        } else {
            View view = View.inflate(context, layoutRes, null);
            // Padding comes from the params (paddingTop defaults to 24 dp via create), replacing
            // any padding set in the layout file.
            view.setPadding(params.paddingLeft, params.paddingTop, params.paddingRight, params.paddingBottom);
    
            if (params.title != null) {
                setupTitle(view, params);
            }
    
            if (params.message != null) {
                setupMsg(view, params);
            }
    
            if (params.customView != null) {
                // A View can have only one parent, and addView on a view that already has one
                // throws. Detaching first lets the same customView be reused when the dialog
                // content is rebuilt.
                if (params.customView.getParent() != null) ((ViewGroup) params.customView.getParent()).removeView(params.customView);
                setupCustomView(view, params);
            }
    
            // The button panel is set up when at least one of the three texts is present. Buttons
            // without text stay in whatever state the layout gives them.
            if (params.positiveText != null || params.negativeText != null || params.neutralText != null) {
                setupButton(view, params);
            }
    
            return view;
        }
    }
    
    
    /**
     * Applies the same steps to the negative, neutral and positive buttons. Each one is styled,
     * wired and made visible only when its text is non-null. Any one of them also makes the shared
     * panel visible.
     */
    private void setupButton(final View view, final MaterialDialogParams params) {
        View buttonLayout = view.findViewById(ResId.dialog_button_panel);

        if (params.negativeText != null) {
            TextView negativeButton = buttonLayout.findViewById(ResId.dialog_button_negative);
            negativeButton.setTextColor(params.negativeColor);
            negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.buttonTextSize);
            // With allCaps (true by default) the text is upper-cased using the default locale.
            negativeButton.setText(params.allCaps ? params.negativeText.toUpperCase() : params.negativeText);
            if (params.buttonTypeface != null) negativeButton.setTypeface(params.buttonTypeface);
            ViewUtil.setBackground(negativeButton, params.negativeBackground);
            // When a listener is set, this code does not dismiss the dialog; the listener must
            // call dismiss itself if the dialog should close.
            negativeButton.setOnClickListener(v -> {
                if (params.negativeListener != null) params.negativeListener.onClick(CommenMaterialDialog.this, DialogInterface.BUTTON_NEGATIVE);
                else dismiss();
            });
            negativeButton.setVisibility(View.VISIBLE);
            buttonLayout.setVisibility(View.VISIBLE);
        }
    
        if (params.neutralText != null) {
            TextView neutralButton = buttonLayout.findViewById(ResId.dialog_button_neutral);
            neutralButton.setTextColor(params.neutralColor);
            neutralButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.buttonTextSize);
            neutralButton.setText(params.allCaps ? params.neutralText.toUpperCase() : params.neutralText);
            if (params.buttonTypeface != null) neutralButton.setTypeface(params.buttonTypeface);
            ViewUtil.setBackground(neutralButton, params.neutralBackground);
            neutralButton.setOnClickListener(v -> {
                if (params.neutralListener != null) params.neutralListener.onClick(CommenMaterialDialog.this, DialogInterface.BUTTON_NEUTRAL);
                else dismiss();
            });
            neutralButton.setVisibility(View.VISIBLE);
            buttonLayout.setVisibility(View.VISIBLE);
        }
    
        if (params.positiveText != null) {
            TextView positiveButton = buttonLayout.findViewById(ResId.dialog_button_positive);
            positiveButton.setTextColor(params.positiveColor);
            positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.buttonTextSize);
            if (params.buttonTypeface != null) positiveButton.setTypeface(params.buttonTypeface);
            positiveButton.setText(params.allCaps ? params.positiveText.toUpperCase() : params.positiveText);
            ViewUtil.setBackground(positiveButton, params.positiveBackground);
            
            positiveButton.setOnClickListener(v -> {
                if (params.positiveListener != null) params.positiveListener.onClick(CommenMaterialDialog.this, DialogInterface.BUTTON_POSITIVE);
                else dismiss();
            });
            positiveButton.setVisibility(View.VISIBLE);
            buttonLayout.setVisibility(View.VISIBLE);
        }
    
    }
    
    /**
     * Places customView in the container using the four margins from the params, full width and
     * wrap-content height, then reveals the container.
     */
    private void setupCustomView(View contentView, MaterialDialogParams param) {
        FrameLayout frameLayout = contentView.findViewById(ResId.dialog_custom_view_container);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = param.topMargin;
        params.leftMargin = param.leftMargin;
        params.rightMargin = param.rightMargin;
        params.bottomMargin = param.bottomMargin;
        frameLayout.addView(param.customView, params);
        frameLayout.setVisibility(View.VISIBLE);
    }
    
    /**
     * Reveals the message view and applies the color, the pixel size and the line spacing pair
     * (extra pixels, multiplier).
     */
    private void setupMsg(View contentView, MaterialDialogParams param) {
        TextView textView = contentView.findViewById(ResId.dialog_message);
        textView.setVisibility(View.VISIBLE);
        textView.setTextColor(param.messageColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, param.messageTextSize);
        textView.setText(param.message);
        textView.setLineSpacing(param.lineSpacingExtra, param.lineSpacingMultiplier);
    }
    
    /**
     * The typeface is applied only when non-null, so a null titleTypeface keeps the layout's
     * typeface.
     */
    public void setupTitle(View contentView, MaterialDialogParams param) {
        TextView diagTitle = contentView.findViewById(ResId.dialog_title);
        diagTitle.setVisibility(View.VISIBLE);
        diagTitle.setTextColor(param.titleColor);
        diagTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, param.titleTextSize);
        diagTitle.setText(param.title);
        if (param.titleTypeface != null) diagTitle.setTypeface(param.titleTypeface);
    }
    
    
    /**
     * Does nothing for a finishing activity, so no window is opened for an activity that is going
     * away. On a cache hit, the cached dialog is shown as is, and the param passed here is used
     * only for the key.
     */
    public static void showCommenDialog(Activity activity, MaterialDialogParams param) {
        if (activity.isFinishing()) return;
        
        String cacheKey = param.cacheKey(activity);
        CommenBaseDialog dialog = DIALOG_CACHE.get(cacheKey);
        if (dialog == null) dialog = new CommenMaterialDialog(activity, param);
        dialog.show();
    }
    
    /**
     * Same lookup as showCommenDialog, but without the isFinishing check and without showing the
     * dialog.
     */
    public static CommenBaseDialog createCommenDialog(Activity activity, MaterialDialogParams param) {
        String cacheKey = param.cacheKey(activity);
        CommenBaseDialog dialog = DIALOG_CACHE.get(cacheKey);
        if (dialog == null) dialog = new CommenMaterialDialog(activity, param);
        return dialog;
    }
    
}
