package com.prisario.photoeditor.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.lb.library.ActivityStack;

import bus.AppBus;
import executor.ThreadPool;

/**
 * An app screen: its layout is getLayoutId, bindView sets it up, and with isRegisterAppBus its
 * @Subscribe methods receive AppBus events while it lives.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().add(this);
        setContentView(getLayoutId());
        bindView(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), savedInstanceState);
        if (isRegisterAppBus()) {
            AppBus.getInstance().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        AppBus.getInstance().unregister(this);
        ActivityStack.getInstance().remove(this);
        super.onDestroy();
    }

    public abstract int getLayoutId();

    /**
     * Called once the layout is set; view is its root.
     */
    public abstract void bindView(View view, Bundle savedInstanceState);

    public boolean isRegisterAppBus() {
        return false;
    }

    /**
     * Runs loadDataInBackgroundThread off the main thread, then onDataLoaded with its result on it.
     */
    public void loadData(final Object tag) {
        ThreadPool.getExecutor().execute(() -> {
            final Object value = loadDataInBackgroundThread(tag);
            runOnUiThread(() -> onDataLoaded(tag, value));
        });
    }

    public Object loadDataInBackgroundThread(Object tag) {
        return null;
    }

    public void onDataLoaded(Object tag, Object value) {
    }
}
