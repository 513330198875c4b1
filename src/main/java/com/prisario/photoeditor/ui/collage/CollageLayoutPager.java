/*
 * The layout page of the collage menu: a horizontal two-row grid of templates that fit the current
 * photo count. Templates are loaded through BasePager's loadData, where loadDataInBackgroundThread
 * asks TemplateHelper for the current photoSize and onDataLoaded stores the list and scrolls to
 * the template in use. Tapping an item applies its template to collageView and reloads the
 * bitmaps. It then retints every item with a "check" payload and asks the menu to recheck the
 * border panel.
 */
package com.prisario.photoeditor.ui.collage;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources2.ColorRes;
import app.resources2.ResourceIdsA;
import app.resources2.ResourceIdsB;

import decoration.SpaceItemDecoration;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.view.collage.CollageView;
import com.prisario.photoeditor.view.collage.template.Template;
import com.prisario.photoeditor.view.collage.template.TemplateHelper;
import com.lb.library.DensityUtils;

import java.util.List;

import image.DraftPathUtils;
import image.ImageLoader;

public class CollageLayoutPager extends BasePager {
    public CollageActivity activity;
    public CollageView collageView;
    public RecyclerView layoutList;
    public TemplateAdapter adapter;
    public List<Template> templates;
    public CollageLayoutMenu menu;
    /**
     * The photo count the current list was loaded for; it starts at 0, so the first refreshData
     * loads unless the activity reports 0 photos.
     */
    public int photoSize;

    public CollageLayoutPager(CollageActivity activity, CollageView collageView, CollageLayoutMenu menu) {
        super(activity);
        this.activity = activity;
        this.collageView = collageView;
        this.menu = menu;
        initView();
        refreshData();
    }

    private void initView() {
        mContentView = activity.getLayoutInflater().inflate(ResourceIdsB.collage_layout_pager, null);
        layoutList = mContentView.findViewById(ResourceIdsA.layout_recycler);
        // A span count of 2 with horizontal orientation lays the templates out in two rows that
        // scroll sideways.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2, GridLayoutManager.HORIZONTAL, false);
        layoutList.setLayoutManager(gridLayoutManager);
        int spacing = DensityUtils.dp2px(activity, 8);
        layoutList.addItemDecoration(new SpaceItemDecoration(spacing));
        adapter = new TemplateAdapter();
        layoutList.setAdapter(adapter);
    }

    @Override
    public Object loadDataInBackgroundThread(Object param) {
        // Uses the photoSize field, which refreshData sets before calling loadData.
        return TemplateHelper.get().getTemplatesByPhotoSize(photoSize);
    }

    @Override
    public void onDataLoaded(Object param, Object data) {
        templates = (List<Template>) data;
        adapter.notifyDataSetChanged();
        // Brings the template in use into view once the new list is bound.
        layoutList.scrollToPosition(templates.indexOf(collageView.getTemplate()));
    }

    @Override
    public void refreshData() {
        // Templates are reloaded only when the photo count changed. Otherwise the items are
        // rebound so the check tint follows the current template, once the first load is in.
        if (photoSize != activity.getPhotoSize()) {
            // The count is stored before loading, so calling again with the same count does not
            // start a second load.
            photoSize = activity.getPhotoSize();
            loadData();
        } else if (templates != null) {
            // Rebinds items for an unchanged count so the check tint follows a template that may
            // have changed elsewhere; before the first load this is skipped.
            adapter.notifyDataSetChanged();
            layoutList.scrollToPosition(templates.indexOf(collageView.getTemplate()));
        }
    }


    public class TemplateAdapter extends RecyclerView.Adapter<LayoutHolder> {
        @Override
        public LayoutHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new LayoutHolder(LayoutInflater.from(activity).inflate(ResourceIdsB.item_collage_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(LayoutHolder holder, int position) {
            holder.onBind(position);
        }

        @Override
        public void onBindViewHolder(LayoutHolder holder, int position, List<Object> payloads) {
            // A bind with a payload only redoes the tint in onRefresh and does not reload the
            // thumbnail or shape images.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.onRefresh();
            }
        }

        @Override
        public int getItemCount() {
            return templates == null ? 0 : templates.size();
        }

        private void notifyItemsChecked() {
            // The "check" payload sends every visible item down the onRefresh path of the payload
            // bind.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }
    }    

    public class LayoutHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private Template template;
        private ImageView ivLayout;
        private ImageView ivShape;

        public LayoutHolder(View itemView) {
            super(itemView);
            ivLayout = itemView.findViewById(ResourceIdsA.iv_layout);
            ivShape = itemView.findViewById(ResourceIdsA.iv_shape);
            itemView.setOnClickListener(this);
        }

        public void onBind(int position) {
            template = templates.get(position);
            // Template paths are relative; DraftPathUtils.PATH_PREFIX is put in front to form the
            // path that is loaded.
            ImageLoader.loadImage(activity, DraftPathUtils.PATH_PREFIX.concat(template.getThumbPath()), ivLayout);
            // Only templates with a shape path show the shape overlay; the others hide it so a
            // reused holder drops an old image.
            if (template.getShapePath() != null) {
                ivShape.setVisibility(View.VISIBLE);
                ImageLoader.loadImageWithPlaceholder(activity, DraftPathUtils.PATH_PREFIX.concat(template.getShapePath()), 0, ivShape);
            } else {
                ivShape.setVisibility(View.GONE);
            }
            onRefresh();
        }

        @Override
        public void onClick(View v) {
            // The template is set before the items are retinted and the panel is rechecked,
            // because both read collageView.getTemplate().
            collageView.setTemplate(template);
            collageView.loadBitmaps(false);
            adapter.notifyItemsChecked();
            menu.updateBorderPanel(true);
        }

        public void onRefresh() {
            // Compares with equals: the current template is tinted in the theme color and every
            // other item in opaque white.
            ivLayout.setColorFilter(template.equals(collageView.getTemplate()) ? activity.getResources().getColor(ColorRes.theme_color) : 0xffffffff);
        }
    }
}
