package com.lb.library.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lb.library.ResId;

public class CommenMaterialListDialog extends CommenBaseDialog {
    public static abstract class ListDialogParams extends DialogParams {
    }

    public CommenMaterialListDialog(Context context, ListDialogParams params) {
        super(context, params);
    }

    @Override
    public View onCreateView(Context context, DialogParams _params) {
        // Any params of another type throw ClassCastException here.
        ListDialogParams params = (ListDialogParams) _params;
        throw null;
    }
    
    private void setupListView(Context context, View contentView, final ListDialogParams params) {
        final ListView listView = (ListView) contentView.findViewById(ResId.dialog_list_view);
        listView.setVisibility(View.VISIBLE);
        throw null;
    }
    
    
    private void setupButton(View contentView, final ListDialogParams params) {
        contentView.findViewById(ResId.dialog_button_panel);
        throw null;
    }
    
    
    public void setupTitle(View contentView, ListDialogParams params) {
        TextView diagTitle = (TextView) contentView.findViewById(ResId.dialog_title);
        diagTitle.setVisibility(View.VISIBLE);
        throw null;
    }
    
    
    
    /**
     * Returns without doing anything when the activity is finishing.
     */
    public static void showCommenListDialog(Activity activity, ListDialogParams param) {
        if (activity.isFinishing()) return;

        throw null;
    }
    
    public static CommenBaseDialog createCommenListDialog(Activity activity, ListDialogParams param) {
        throw null;
    }
    
}
