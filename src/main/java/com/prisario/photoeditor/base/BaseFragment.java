package com.prisario.photoeditor.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import bus.AppBus;

/**
 * An edit page or pager page: its layout is getViewLayoutId, onBindView sets it up, and with
 * isRegisterAppBus its @Subscribe methods receive AppBus events while its view lives.
 */
public abstract class BaseFragment extends Fragment {

    protected AppCompatActivity mActivity;
    private boolean destroyed;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (AppCompatActivity) context;
    }

    public abstract int getViewLayoutId();

    public abstract void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState);

    public boolean isRegisterAppBus() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getViewLayoutId(), container, false);
        onBindView(view, inflater, savedInstanceState);
        if (isRegisterAppBus()) {
            AppBus.getInstance().register(this);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        AppBus.getInstance().unregister(this);
        destroyed = true;
        super.onDestroyView();
    }

    /**
     * Back inside the page: true when it closed something of its own.
     */
    public boolean onBack() {
        return false;
    }

    /**
     * Closes the page.
     */
    public void onBackPressed() {
        ((BaseEditorActivity) mActivity).removeFragment(this);
    }

    /**
     * True once the page's view is gone.
     */
    public boolean isDestroyed() {
        return destroyed;
    }
}
