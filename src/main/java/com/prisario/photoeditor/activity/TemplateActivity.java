package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.prisario.collagemakegrid.R;
import com.prisario.photoeditor.base.BaseEditorActivity;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.manager.params.PosterParams;

/**
 * The poster templates.
 */
public class TemplateActivity extends BaseEditorActivity {

    private PosterParams posterParams;

    public static void openActivity(Activity activity, int requestCode, PosterParams params) {
        activity.startActivityForResult(new Intent(activity, TemplateActivity.class).putExtra(EditorParams.EXTRA_PARAMS, params), requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_template;
    }

    @Override
    public void bindView(View view, Bundle savedInstanceState) {
        posterParams = getIntent().getParcelableExtra(EditorParams.EXTRA_PARAMS);
    }

    public void onColorPickerStart() {
    }

    public void onColorPickerEnd() {
    }
}
