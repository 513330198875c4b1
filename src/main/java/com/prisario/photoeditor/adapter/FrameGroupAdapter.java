/*
 * Shows frame groups as a RecyclerView list. loadGroups rebuilds the list from a FrameBean: local
 * entries come first, then one entry per frame type with a remote preview. Selection lives in the
 * listener. Each holder compares listener.getCheckedIndex() with its group's resources index to
 * decide whether to draw the stroke foreground. A click only reports the bound group, so the
 * listener has to call refreshCheck after changing its checked index; the "check" payload then
 * redraws just the foregrounds without reloading any icons.
 */
package com.prisario.photoeditor.adapter;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.entity.FrameGroup;
import com.prisario.photoeditor.manager.FilterManager;
import com.lb.library.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import image.ImageLoader;
import util.LocaleUtil;
import state.EditStateManager;
import download.UrlConfig;
import frame.FrameStatus;

public class FrameGroupAdapter extends RecyclerView.Adapter {
    private AppCompatActivity activity;
    /**
     * Holds FrameGroup objects in this order: resources index -2 (only when the shop is enabled),
     * then -1, then 0..n-1 following the order of bean.getTypes().
     */
    private List groups = new ArrayList<>();
    /**
     * 5 dp converted to pixels; both drawables use it so the background and the selection stroke
     * share the same corners.
     */
    private int cornerRadius;
    private GradientDrawable backgroundDrawable;
    /**
     * A single instance is set as the foreground of every checked holder: a 2 dp stroke with no
     * fill.
     */
    private GradientDrawable selectedDrawable;
    private GroupSelectListener listener;

    public interface GroupSelectListener {
        void onGroupSelected(FrameGroup group);

        int getCheckedIndex();
    }

    /**
     * Sends a partial update with payload "check" for every position. The three-argument
     * onBindViewHolder routes it to GroupHolder.refreshCheck, so images and names stay as they
     * are.
     */
    public void refreshCheck() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    public class GroupHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private FrameLayout frame;
        private ImageView groupIcon;
        private TextView tvGroupName;
        private FrameGroup frameGroup;

        public GroupHolder(View itemView) {
            super(itemView);
            frame = itemView.findViewById(IdRes.frame);
            groupIcon = itemView.findViewById(IdRes.group_icon);
            tvGroupName = itemView.findViewById(IdRes.group_name);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            // Cached so that onClick and refreshCheck act on the group from the latest bind.
            frameGroup = (FrameGroup) groups.get(position);
            // Groups -2 and -1 show a local icon, the others load their preview
            if (frameGroup.getResourcesIndex() == -2 || frameGroup.getResourcesIndex() == -1) {
                frame.setBackground(backgroundDrawable);
                ImageLoader.clear(activity, groupIcon);
                groupIcon.setImageResource(frameGroup.getIconId());
                // CENTER_INSIDE keeps the local icon inside the dark rounded background, while
                // CENTER_CROP lets a preview fill the cell.
                groupIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            } else {
                frame.setBackground(null);
                groupIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.loadRoundImage(activity, frameGroup.getIconPath(), groupIcon, 5);
            }
            tvGroupName.setText(frameGroup.getName());
            // A full bind also draws the check state, so newly shown items are correct without a
            // separate payload pass.
            refreshCheck();
        }

        @Override
        public void onClick(View v) {
            listener.onGroupSelected(frameGroup);
        }

        public void refreshCheck() {
            // Compares against the resources index, not the adapter position. With the shop
            // enabled, the group with index 0 sits at position 2, and a checked index of -1 marks
            // the default entry.
            frame.setForeground(listener.getCheckedIndex() == frameGroup.getResourcesIndex() ? selectedDrawable : null);
        }
    }

    public FrameGroupAdapter(AppCompatActivity activity, GroupSelectListener listener) {
        this.activity = activity;
        this.listener = listener;
        cornerRadius = DensityUtils.dp2px(activity, 5.0f);
        backgroundDrawable = new GradientDrawable();
        // Opaque dark grey in ARGB, filled behind local icons only.
        backgroundDrawable.setColor(0xFF3B3B3B);
        backgroundDrawable.setCornerRadius(cornerRadius);
        selectedDrawable = new GradientDrawable();
        selectedDrawable.setStroke(DensityUtils.dp2px(this.activity, 2.0f), ContextCompat.getColor(activity, ColorRes.selected_color));
        selectedDrawable.setCornerRadius(cornerRadius);
    }

    @Override
    public GroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupHolder(LayoutInflater.from(activity).inflate(LayoutRes.item_frame_group, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((GroupHolder) holder).bind(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // An empty payload list means a full rebind; super forwards to the two-argument
        // onBindViewHolder.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            ((GroupHolder) holder).refreshCheck();
        }
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    public void loadGroups(FrameBean bean) {
        groups.clear();
        // The optional entry (-2) is added only when the shop is enabled, which shifts every later
        // entry by one position.
        if (FilterManager.getInstance().getConfig().isShopEnabled()) {
            groups.add(new FrameGroup(-2, DrawableRes.ic_frame_group_optional, null, activity.getString(StringRes.frame_group_optional)));
        }
        groups.add(new FrameGroup(-1, DrawableRes.ic_frame_group_default, null, activity.getString(StringRes.frame_group_default)));
        for (int i = 0; i < bean.getTypes().size(); i++) {
            String type = bean.getTypes().get(i).getType();
            // Each type's thumbnail is the preview of its first frame, prefixed with the base URL.
            // This expects each type to have at least one frame, since get(0) on an empty list
            // throws.
            String thumb = UrlConfig.BASE_URL + FrameStatus.getFramesOfType(bean, type).get(0).getPreview();
            // Icon id 0, because remote groups are drawn from the thumbnail path instead.
            groups.add(new FrameGroup(i, 0, thumb, LocaleUtil.translate(type, bean.getLanguages())));
        }
        // The whole list was replaced, so every item is invalidated.
        notifyDataSetChanged();
    }
}
