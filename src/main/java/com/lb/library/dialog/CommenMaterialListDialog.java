/*
 * Shows a list inside the same Material layout, with an optional title and an optional negative
 * button, all set from a ListDialogParams. The callers showCommenListDialog and
 * createCommenListDialog check DIALOG_CACHE by key before building a new dialog. When the base
 * class calls onCreateView, the list is always populated from the adapter. Tapping an item
 * forwards the tap to itemListener and then dismisses the dialog.
 */
package com.lb.library.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lb.library.ResId;
import com.lb.library.ResLayout;

public class CommenMaterialListDialog extends CommenBaseDialog {
    /**
     * Abstract, so callers supply a subclass. The title and the button here get no color, size or
     * typeface, so their look comes from the layout.
     */
    public static abstract class ListDialogParams extends DialogParams {
        public String title;
        public ListAdapter adapter;
        public AdapterView.OnItemClickListener itemListener;
        public String negativeText;
        public DialogInterface.OnClickListener negativeListener;

        /**
         * Only title, adapter and negativeText are folded in on top of super.hashCode. The two
         * listeners add nothing in this method.
         */
        @Override
        public int hashCode() {
            int result = super.hashCode();
            result = 31 * result + (title == null ? 0 : title.hashCode());
            result = 31 * result + (adapter == null ? 0 : adapter.hashCode());
            return 31 * result + (negativeText == null ? 0 : negativeText.hashCode());
        }
    }

    public CommenMaterialListDialog(Context context, ListDialogParams params) {
        super(context, params);
    }

    @Override
    public View onCreateView(Context context, DialogParams _params) {
        ListDialogParams params = (ListDialogParams) _params;
        View view = View.inflate(context, ResLayout.dialog_material, null);
        view.setPadding(params.paddingLeft, params.paddingTop, params.paddingRight, params.paddingBottom);
        if (params.title != null) {
            setupTitle(view, params);
        }
        // Set up unconditionally, so the list view becomes visible even when adapter is null.
        setupListView(context, view, params);
        if (params.negativeText != null) {
            setupButton(view, params);
        }
        return view;
    }
    
    private void setupListView(Context context, View contentView, final ListDialogParams params) {
        final ListView listView = contentView.findViewById(ResId.dialog_list_view);
        listView.setVisibility(View.VISIBLE);
        listView.setAdapter(params.adapter);
        // The dialog is dismissed after every item tap, whether or not itemListener is set.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (params.itemListener != null) params.itemListener.onItemClick(parent, view, position, id);
            dismiss();
        });
    }
    
    
    private void setupButton(View contentView, final ListDialogParams params) {
        View buttonLayout = contentView.findViewById(ResId.dialog_button_panel);
        TextView negativeButton = buttonLayout.findViewById(ResId.dialog_button_negative);
        // allCaps upper-cases the text with the default locale. This method is called only when
        // negativeText is non-null.
        negativeButton.setText(params.allCaps ? params.negativeText.toUpperCase() : params.negativeText);
        negativeButton.setOnClickListener(v -> {
            if (params.negativeListener != null) params.negativeListener.onClick(CommenMaterialListDialog.this, DialogInterface.BUTTON_NEGATIVE);
            else dismiss();
        });
        negativeButton.setVisibility(View.VISIBLE);
        buttonLayout.setVisibility(View.VISIBLE);
    }
    
    
    public void setupTitle(View contentView, ListDialogParams params) {
        TextView diagTitle = contentView.findViewById(ResId.dialog_title);
        diagTitle.setVisibility(View.VISIBLE);
        diagTitle.setText(params.title);
    }
    
    
    
    public static void showCommenListDialog(Activity activity, ListDialogParams param) {
        if (activity.isFinishing()) return;

        // Reuses the factory so the cache lookup lives in one place, after the finishing check.
        createCommenListDialog(activity, param).show();
    }
    
    public static CommenBaseDialog createCommenListDialog(Activity activity, ListDialogParams param) {
        CommenBaseDialog dialog = DIALOG_CACHE.get(param.cacheKey(activity));
        if (dialog == null) dialog = new CommenMaterialListDialog(activity, param);
        return dialog;
    }
    
}
