/*
 * Shows collage templates in a three-column grid, filtered by photo count through tabs. The tab
 * listener is added before the tabs, so selecting the first tab loads the "all" list. Each cell
 * shows the template's thumbnail and, when it has one, its shape overlay; a tap hands the template
 * to ShopActivity.useLayout. The templates come from TemplateHelper, so this page needs no
 * download or update event.
 */
package com.prisario.photoeditor.fragment.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lb.library.DensityUtils;
import com.prisario.collagemakegrid.R;
import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.view.collage.template.Template;
import com.prisario.photoeditor.view.collage.template.TemplateHelper;

import java.util.List;

import decoration.SpaceItemDecoration;
import image.DraftPathUtils;
import image.ImageLoader;

/**
 * The shop's collage layouts: tabs "all" and "1".."18" list the templates of that photo count; a
 * template goes to ShopActivity.useLayout.
 */
public class ShopLayoutFragment extends BaseFragment {

    private final LayoutAdapter adapter = new LayoutAdapter();
    /**
     * Templates of the selected tab; null until the first tab is added, and the adapter then
     * counts 0.
     */
    private List<Template> templates;

    @Override
    public int getViewLayoutId() {
        return R.layout.fragment_shop_pager;
    }

    @Override
    public void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        RecyclerView recyclerView = view.findViewById(R.id.shop_list);
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(mActivity, 8)));
        recyclerView.setAdapter(adapter);
        TabLayout tabLayout = view.findViewById(R.id.shop_tab_layout);
        tabLayout.setVisibility(View.VISIBLE);
        // Added before the tabs: the first tab added to an empty TabLayout is selected and
        // triggers this listener. In the other order the grid would stay empty until a tab is
        // tapped.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 ("all") asks for photo count 0, which gives every template.
                templates = TemplateHelper.get().getTemplatesByPhotoSize(tab.getPosition());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Nineteen tabs: position 0 is "all", and positions 1 to 18 equal their label. The
        // position therefore serves directly as the photo count; for example, tab "4" sits at
        // position 4.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.all));
        for (int i = 1; i <= 18; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(String.valueOf(i)));
        }
    }

    private class LayoutAdapter extends RecyclerView.Adapter<LayoutHolder> {

        @NonNull
        @Override
        public LayoutHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new LayoutHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull LayoutHolder holder, int position) {
            holder.bind(templates.get(position));
        }

        @Override
        public int getItemCount() {
            // Before any tab is selected, the list is null and the grid is empty.
            return templates == null ? 0 : templates.size();
        }
    }

    private class LayoutHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ImageView ivLayout;
        private final ImageView ivShape;
        private Template template;

        LayoutHolder(View itemView) {
            super(itemView);
            ivLayout = itemView.findViewById(R.id.iv_layout);
            ivShape = itemView.findViewById(R.id.iv_shape);
            itemView.setOnClickListener(this);
        }

        void bind(Template template) {
            this.template = template;
            // Template paths are relative, so each is joined to DraftPathUtils.PATH_PREFIX before
            // loading.
            ImageLoader.loadImage(mActivity, DraftPathUtils.PATH_PREFIX.concat(template.getThumbPath()), ivLayout);
            // Visibility is set on every bind because holders are recycled; otherwise a previous
            // template's shape could stay shown under a template without one.
            ivShape.setVisibility(template.getShapePath() == null ? View.GONE : View.VISIBLE);
            if (template.getShapePath() != null) {
                ImageLoader.loadImage(mActivity, DraftPathUtils.PATH_PREFIX.concat(template.getShapePath()), ivShape);
            }
        }

        @Override
        public void onClick(View v) {
            ((ShopActivity) mActivity).useLayout(template);
        }
    }
}
