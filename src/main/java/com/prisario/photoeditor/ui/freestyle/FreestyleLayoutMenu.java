/*
 * Keeps the template list for the current photo count and shows it in a horizontal row. refresh
 * reloads the list only when the activity's count differs from the cached photoSize. It then
 * rebinds, so the tint follows the view's current template. A tap sets that template on the view
 * and rebinds every cell to move the tint.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.collagemakegrid.R;
import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.view.collage.template.Template;
import com.prisario.photoeditor.view.collage.template.TemplateHelper;
import com.prisario.photoeditor.view.freestyle.FreeStyleView;

import java.util.ArrayList;
import java.util.List;

import image.DraftPathUtils;
import image.ImageLoader;

/**
 * The templates of the collage's photo count; a tap lays the cards out on that one, which is
 * tinted with the theme colour.
 */
public class FreestyleLayoutMenu extends BaseMenu {

    private final FreestyleActivity activity;
    private final FreeStyleView freeStyleView;
    private final List<Template> templates = new ArrayList<>();
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    /**
     * Starts at 0, so the first refresh loads templates for any nonzero count.
     */
    private int photoSize;

    public FreestyleLayoutMenu(FreestyleActivity activity, FreeStyleView freeStyleView) {
        super(activity);
        this.activity = activity;
        this.freeStyleView = freeStyleView;
        view.setBackgroundResource(R.color.editor_bar);
        RecyclerView recyclerView = view.findViewById(R.id.fit_menu_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View item = activity.getLayoutInflater().inflate(R.layout.item_collage_layout, parent, false);
                RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(item) {
                };
                item.setOnClickListener(v -> {
                    freeStyleView.setTemplate(templates.get(holder.getAdapterPosition()));
                    // Rebinds all cells, since both the old and the new template change tint.
                    notifyDataSetChanged();
                });
                return holder;
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                Template template = templates.get(position);
                ImageView ivLayout = holder.itemView.findViewById(R.id.iv_layout);
                ImageLoader.loadImage(activity, DraftPathUtils.PATH_PREFIX.concat(template.getThumbPath()), ivLayout);
                // Template equality decides the tint: the one the view uses gets the theme colour,
                // and every other one is tinted white.
                ivLayout.setColorFilter(template.equals(freeStyleView.getTemplate()) ? ContextCompat.getColor(activity, R.color.theme_color) : 0xffffffff);
            }

            @Override
            public int getItemCount() {
                return templates.size();
            }
        });
        refresh();
    }

    @Override
    public int getLayoutId() {
        // Reuses the ratio menu's layout, which supplies the fit_menu_list row found in the
        // constructor.
        return R.layout.menu_fit_ratio;
    }

    @Override
    public void show() {
        // Rereads on each show, because photos may have been added or removed while the menu was
        // hidden.
        refresh();
    }

    /**
     * Lists the templates again when the photo count changed, and tints the one in use.
     */
    public void refresh() {
        // Comparing with the cached count avoids rebuilding an unchanged list; for example, 3
        // cached and 4 now loads the 4-photo templates.
        if (photoSize != activity.getPhotoSize()) {
            photoSize = activity.getPhotoSize();
            templates.clear();
            templates.addAll(TemplateHelper.get().getTemplatesByPhotoSize(photoSize));
        }
        // Always rebinds, since the template in use can change without the count changing.
        adapter.notifyDataSetChanged();
    }
}
