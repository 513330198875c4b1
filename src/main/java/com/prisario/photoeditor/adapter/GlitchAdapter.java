/*
 * Binds a list of glitch filters where position 0 is a default entry, shown with a fixed local
 * icon and string instead of its own thumb and name. The selected item is whichever list element
 * equals listener.getSelectedGlitch(). A click on an unselected item notifies the listener and
 * then refreshes every row with a "check" payload, so the selection frame moves to the new choice.
 * A click on the already-selected item does nothing.
 */
package com.prisario.photoeditor.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.resources2.ColorRes;
import app.resources2.DrawableRes;
import res.IdRes;
import res.LayoutRes;
import res.StringRes;

import filter.Filter;

import java.util.List;

public class GlitchAdapter extends RecyclerView.Adapter {
    private AppCompatActivity activity;
    /**
     * Kept as passed in and may be null, in which case getItemCount reports 0. Element 0 still has
     * to be present, because onRefresh compares it against the selection.
     */
    private List glitches;
    private GlitchSelectListener listener;

    public interface GlitchSelectListener {
        void onGlitchSelected(int position, Filter filter);

        Filter getSelectedGlitch();
    }

    public class GlitchHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView ivGlitchThumb;
        private TextView tvGlitchName;
        private ImageView ivSelectFrame;

        public GlitchHolder(View itemView) {
            super(itemView);
            ivGlitchThumb = itemView.findViewById(IdRes.glitch_thumb);
            tvGlitchName = itemView.findViewById(IdRes.glitch_name);
            ivSelectFrame = itemView.findViewById(IdRes.select_frame);
            itemView.setOnClickListener(this);
        }

        public void onBind(int position) {
            // Position 0 ignores its element's thumb and name and uses the default icon and label.
            if (position == 0) {
                ivGlitchThumb.setImageResource(DrawableRes.ic_glitch_default);
                tvGlitchName.setText(StringRes.glitch_default);
            } else {
                Filter filter = (Filter) glitches.get(position);
                ivGlitchThumb.setImageResource(filter.getThumbRes());
                tvGlitchName.setText(filter.getName());
            }
            onRefresh(position);
        }

        public void onRefresh(int position) {
            // equals is called on the listener's value, so getSelectedGlitch must not return null.
            // Every element equal to it shows as selected.
            if (listener.getSelectedGlitch().equals(glitches.get(position))) {
                // The default entry uses its own selected image over a transparent background;
                // other entries get the selected background colour behind a common overlay.
                if (position == 0) {
                    ivSelectFrame.setBackgroundColor(Color.TRANSPARENT);
                    ivSelectFrame.setImageResource(DrawableRes.ic_glitch_default_selected);
                } else {
                    ivSelectFrame.setBackgroundColor(ContextCompat.getColor(activity, ColorRes.selected_background));
                    ivSelectFrame.setImageResource(DrawableRes.ic_glitch_selected);
                }
                ivSelectFrame.setVisibility(View.VISIBLE);
            } else {
                ivSelectFrame.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // Returning early keeps the listener from receiving the current selection again.
            if (listener.getSelectedGlitch().equals(glitches.get(position))) {
                return;
            }
            listener.onGlitchSelected(position, (Filter) glitches.get(position));
            // Runs after onGlitchSelected so that onRefresh reads the updated selection from the
            // listener.
            refreshCheck();
        }
    }

    public void refreshCheck() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    public GlitchAdapter(AppCompatActivity activity, List glitches, GlitchSelectListener listener) {
        this.activity = activity;
        this.glitches = glitches;
        this.listener = listener;
    }

    @Override
    public GlitchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GlitchHolder(LayoutInflater.from(activity).inflate(LayoutRes.item_glitch, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((GlitchHolder) holder).onBind(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            ((GlitchHolder) holder).onRefresh(position);
        }
    }

    @Override
    public int getItemCount() {
        if (glitches == null) {
            return 0;
        }
        return glitches.size();
    }
}
