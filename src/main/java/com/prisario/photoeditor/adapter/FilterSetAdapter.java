/*
 * Lists the filter sets from FilterConfig and outlines the selected one with a foreground
 * drawable. Position 0 acts as a reset entry, and a tap on any other row is handed to the callback
 * with its position. The list is read once in the constructor, and "check" payloads from
 * refreshCheckState redraw only the outlines.
 */
package com.prisario.photoeditor.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.resources2.DrawableRes;
import resources.IdRes;
import resources.LayoutRes;

import androidx.core.content.ContextCompat;
import filterset.FilterSet;
import config.FilterConfig;

import java.util.List;

public class FilterSetAdapter extends RecyclerView.Adapter {

    /**
     * Read once from the provider; getItemCount calls size on it with no null guard.
     */
    public final List filterSets;
    public FilterSetCallback callback;
    /**
     * One drawable loaded in the constructor and set as foreground on whichever row matches the
     * selected index.
     */
    public final Drawable selectedForeground;
    public AppCompatActivity activity;

    public FilterSetAdapter(AppCompatActivity activity, FilterConfig provider, FilterSetCallback callback) {
        this.activity = activity;
        filterSets = provider.getFilterSets();
        this.callback = callback;
        selectedForeground = ContextCompat.getDrawable(activity, DrawableRes.filter_set_selected_foreground);
    }

    public void refreshCheckState() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    public void bindHolder(final FilterSetHolder holder, int position) {
        holder.bind(position);
    }

    /**
     * No payload does a full bind through the base class; any payload redraws only the outline.
     */
    public void bindHolderPartial(@NonNull FilterSetHolder holder, int position, List payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.setUpBorder(position);
        }
    }

    @NonNull
    @Override
    public FilterSetHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FilterSetHolder(LayoutInflater.from(activity).inflate(LayoutRes.item_filter_set, parent, false));

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((FilterSetHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, List payloads) {
        bindHolderPartial((FilterSetHolder) holder, position, payloads);
    }

    @Override
    public int getItemCount() {
        return filterSets.size();
    }

    public class FilterSetHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView mFilterSetThumb;
        private TextView mFilterSetName;
        private FilterSet filterSet;

        public FilterSetHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            mFilterSetThumb = view.findViewById(IdRes.filter_set_thumb);
            mFilterSetName = view.findViewById(IdRes.filter_set_name);
        }

        public void bind(int position) {
            filterSet = (FilterSet) filterSets.get(position);
            mFilterSetThumb.setImageResource(filterSet.getThumbRes());
            mFilterSetName.setText(filterSet.getName());
            // The name background uses the set's own colour, which FilterAdapter also uses behind
            // its selection frame.
            mFilterSetName.setBackgroundColor(filterSet.getBackgroundColor());
            setUpBorder(position);
        }

        @Override
        public void onClick(View v) {
            // Row 0 resets: a tap while set 0 is already selected does nothing, otherwise
            // onResetClick runs and all outlines are redrawn here. Other rows only report their
            // position; this adapter redraws no outline for them.
            if (getAdapterPosition() == 0) {
                if (callback.getSelectedIndex() == 0) {
                    return;
                }
                callback.onResetClick();
                refreshCheckState();
            } else {
                callback.onItemClick(getAdapterPosition());
            }
        }

        /**
         * The outline follows getSelectedIndex alone, and the cast needs the row layout's root to
         * be a FrameLayout.
         */
        public void setUpBorder(int position) {
            Drawable foreground = null;
            if (callback.getSelectedIndex() == position) {
                foreground = selectedForeground;
            }
            ((FrameLayout) itemView).setForeground(foreground);
        }
    }

    /**
     * setUpBorder reads getSelectedIndex on every redraw, so the outline shows whatever index the
     * callback reports at that moment.
     */
    public interface FilterSetCallback {
        int getSelectedIndex();

        void onItemClick(int position);

        void onResetClick();
    }
}
