package com.prisario.photoeditor.base;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A page of a ViewPager2: bind shows its item, refresh updates it in place.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    protected AppCompatActivity mActivity;

    public BaseViewHolder(View itemView, AppCompatActivity activity) {
        super(itemView);
        mActivity = activity;
    }

    public abstract void bind(int position, Object bean);

    public abstract void refresh(int position);
}
