package com.prisario.collagemakegrid.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.prisario.photoeditor.base.BaseActivity;

import res.LayoutIds;
import res.ViewIds;

/**
 * The settings screen: the app has no settings of its own yet, so it only shows its bar and goes back.
 */
public class SettingActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return LayoutIds.activitySetting;
    }

    @Override
    public void bindView(View view, Bundle savedInstanceState) {
        ((Toolbar) findViewById(ViewIds.toolbar)).setNavigationOnClickListener(v -> finish());
    }
}
