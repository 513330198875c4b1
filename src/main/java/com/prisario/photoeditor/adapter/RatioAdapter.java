/*
 * Shows aspect ratio entries supplied by the caller, each with an icon and a name. Both are tinted
 * with the selected colour or a fixed grey, depending on listener.isSelected. A click always
 * forwards the entry to the listener, even if it is already selected, and then refreshes every row
 * with a "check" payload so the tints are recomputed from the listener's new state.
 */
package com.prisario.photoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.resources2.ColorRes;
import res.IdRes;
import res.LayoutRes;

import com.prisario.photoeditor.entity.RatioEntity;

import java.util.List;

public class RatioAdapter extends RecyclerView.Adapter {
    private AppCompatActivity activity;
    /**
     * Used as given and never null-checked, unlike the list in GlitchAdapter, so getItemCount
     * throws if it is null.
     */
    private List ratios;
    private RatioSelectListener listener;
    /**
     * Resolved once from the colour resource in the constructor.
     */
    private int selectedColor;
    /**
     * Fixed opaque mid grey in ARGB, used for every entry that is not selected.
     */
    private int unselectedColor;

    public interface RatioSelectListener {
        boolean isSelected(RatioEntity ratioEntity);

        void onRatioSelected(RatioEntity ratioEntity);
    }

    public class RatioHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView ivIcon;
        private TextView tvName;
        private RatioEntity ratioEntity;

        public RatioHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(IdRes.ratio_icon);
            tvName = itemView.findViewById(IdRes.ratio_name);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            ratioEntity = (RatioEntity) ratios.get(position);
            ivIcon.setImageResource(ratioEntity.getDrawableId());
            tvName.setText(ratioEntity.getRatioName());
            refreshCheckState(position);
        }

        public void refreshCheckState(int position) {
            // The listener decides per entry, so any number of rows can show as selected at once.
            if (listener.isSelected(ratioEntity)) {
                // setColorFilter(int) tints the icon with SRC_ATOP, so the icon's shape keeps its
                // alpha and takes the colour.
                ivIcon.setColorFilter(selectedColor);
                tvName.setTextColor(selectedColor);
            } else {
                ivIcon.setColorFilter(unselectedColor);
                tvName.setTextColor(unselectedColor);
            }
        }

        @Override
        public void onClick(View v) {
            listener.onRatioSelected(ratioEntity);
            // Runs after onRatioSelected so that isSelected already reflects the new choice when
            // the rows are redrawn.
            refreshCheck();
        }
    }

    public void refreshCheck() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    public RatioAdapter(AppCompatActivity activity, List ratios, RatioSelectListener listener) {
        this.activity = activity;
        this.ratios = ratios;
        this.listener = listener;
        selectedColor = ContextCompat.getColor(activity, ColorRes.selected_color);
        unselectedColor = 0xFF8E8E8E;
    }

    @Override
    public RatioHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RatioHolder(LayoutInflater.from(activity).inflate(LayoutRes.item_ratio, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((RatioHolder) holder).bind(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            ((RatioHolder) holder).refreshCheckState(position);
        }
    }

    @Override
    public int getItemCount() {
        return ratios.size();
    }
}
