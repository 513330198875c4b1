/*
 * One TextConfig is built per entry of ShaderUtils.bubbleIds, and each cell shows its config's
 * thumbnail on a rounded tile tinted by its column. A cell marks itself selected when its bubble
 * id equals the current text sticker's. A tap or refreshData rebinds every cell, so the mark
 * follows the sticker's bubble. With no current text sticker, taps do nothing and no cell is
 * marked.
 */
package com.prisario.photoeditor.ui.sticker.pager;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.entity.TextConfig;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.lb.library.DensityUtils;

import com.prisario.photoeditor.view.sticker.TextSticker;

import java.util.ArrayList;
import java.util.List;

import res.ColorIds;
import res.DrawableIds;
import res.IdRes;
import res.LayoutRes;
import res.ViewIds;

import utils.ShaderUtils;

/**
 * The bubble page of the text menu: a grid of the bubble presets; a tap puts the preset's bubble
 * behind the current text sticker.
 */
public class TextBubblePagerItem extends BasePager {

    /**
     * One preset per bubble id, in the same order as the grid positions.
     */
    private final List<TextConfig> textConfigs = new ArrayList<>();
    private final StickerView stickerView;
    /**
     * Kept so clicks and refreshData can rebind all cells after the selection changes.
     */
    private final RecyclerView.Adapter<BubbleConfigHolder> adapter;

    public TextBubblePagerItem(AppCompatActivity activity, StickerView stickerView) {
        super(activity);
        this.stickerView = stickerView;
        for (int i = 0; i < ShaderUtils.bubbleIds.length; i++) {
            textConfigs.add(new TextConfig(i));
        }
        mContentView = mActivity.getLayoutInflater().inflate(LayoutRes.layout_text_bubble_pager, null);
        RecyclerView recyclerView = mContentView.findViewById(IdRes.bubble_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 4));
        recyclerView.setAdapter(adapter = new RecyclerView.Adapter<BubbleConfigHolder>() {
            @Override
            public BubbleConfigHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new BubbleConfigHolder(mActivity.getLayoutInflater().inflate(LayoutRes.item_text_bubble, parent, false));
            }

            @Override
            public void onBindViewHolder(BubbleConfigHolder holder, int position) {
                holder.bind(position);
            }

            @Override
            public int getItemCount() {
                return textConfigs.size();
            }
        });
    }

    @Override
    public void refreshData() {
        // Rebinding reruns refreshCheckState in each cell, so the mark catches up after another
        // text sticker becomes current.
        adapter.notifyDataSetChanged();
    }

    public class BubbleConfigHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView mImageView;
        private TextConfig textConfig;
        /**
         * Each holder owns its drawable, so recoloring one cell's tile leaves the others alone.
         */
        private final GradientDrawable drawable;

        public BubbleConfigHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(ViewIds.bubble_image);
            itemView.setOnClickListener(this);
            drawable = new GradientDrawable();
            drawable.setCornerRadius(DensityUtils.dp2px(mActivity, 4.0F));
        }

        public void bind(int position) {
            textConfig = textConfigs.get(position);
            // In this four-column grid position % 4 is the column, so each column gets its own
            // tile color; position 6 gives 2 and the third color.
            switch (position % 4) {
                case 0:
                    drawable.setColor(ContextCompat.getColor(mActivity, ColorIds.bubble_background_first));
                    break;
                case 1:
                    drawable.setColor(ContextCompat.getColor(mActivity, ColorIds.bubble_background_second));
                    break;
                case 2:
                    drawable.setColor(ContextCompat.getColor(mActivity, ColorIds.bubble_background_third));
                    break;
                case 3:
                    drawable.setColor(ContextCompat.getColor(mActivity, ColorIds.bubble_background_fourth));
                    break;
                default:
                    drawable.setColor(Color.WHITE);
            }
            itemView.setBackground(drawable);
            // bubbleThumbs is indexed by the config's bubble index, so it needs an entry for every
            // index used with bubbleIds.
            mImageView.setImageResource(ShaderUtils.bubbleThumbs[textConfig.getBubbleIndex()]);
            // Must run on every bind, since a recycled cell still carries the foreground from its
            // previous position.
            refreshCheckState();
        }

        @Override
        public void onClick(View v) {
            TextSticker textSticker = stickerView.getCurrentTextSticker();
            if (textSticker != null) {
                textSticker.applyTextConfig(textConfig);
                // Redraws the sticker with its new bubble, then rebinds all cells so the mark
                // moves from the old preset to this one.
                stickerView.invalidate();
                adapter.notifyDataSetChanged();
            }
        }

        public void refreshCheckState() {
            TextSticker textSticker = stickerView.getCurrentTextSticker();
            Drawable foreground = null;
            if (textSticker != null) {
                // Compares bubble resource ids, so the mark follows whatever bubble the sticker
                // currently has.
                if (ShaderUtils.bubbleIds[textConfig.getBubbleIndex()] == textSticker.getBubbleId()) {
                    foreground = ContextCompat.getDrawable(mActivity, DrawableIds.bubble_selected_foreground);
                }
            }
            ((FrameLayout) itemView).setForeground(foreground);
        }
    }
}
