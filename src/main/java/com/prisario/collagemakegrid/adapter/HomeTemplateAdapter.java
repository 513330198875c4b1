/*
 * Displays downloadable poster templates with previews sized to each template's aspect ratio
 * inside a 120 by 152 dp box, and opens the template editor on tap. Binding also unzips the
 * archive of a template whose download state is 3 when its unzip folder is missing. A tap passes
 * the bound template to TemplateActivity together with new save listener, share and home delegate
 * objects.
 */
package com.prisario.collagemakegrid.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.collagemakegrid.activity.MainActivity;
import com.prisario.collagemakegrid.app.AppGoHomeDelegate;
import com.prisario.collagemakegrid.app.AppGoShareDelegate;
import com.prisario.photoeditor.activity.TemplateActivity;
import com.prisario.photoeditor.entity.TemplateBean;
import com.prisario.photoeditor.manager.PhotoSaveListener;
import com.prisario.photoeditor.manager.params.PosterParams;
import com.lb.library.DensityUtils;

import res.LayoutIds;
import res.ViewIds;

import java.util.List;

import com.lb.library.ClickGuard;
import image.ImageLoader;

import download.UrlConfig;

import util.FileUtils;
import util.UnzipHelper;

import download.DownloadManager;

public class HomeTemplateAdapter extends RecyclerView.Adapter {

    public MainActivity activity;
    public List items;

    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public HomeTemplateAdapter(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public HomeTemplateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HomeTemplateHolder(activity.getLayoutInflater().inflate(LayoutIds.item_home_template, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((HomeTemplateHolder) holder).bind((TemplateBean.Template) items.get(position));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class HomeTemplateHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView ivPreview;
        private TemplateBean.Template mTemplate;

        public HomeTemplateHolder(View itemView) {
            super(itemView);
            ivPreview = itemView.findViewById(ViewIds.iv_preview);
            itemView.setOnClickListener(this);
        }

        public void bind(TemplateBean.Template template) {
            this.mTemplate = template;
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) ivPreview.getLayoutParams();
            // Float division keeps fractions, so 300 by 600 gives 0.5; a height of 0 gives
            // infinity, which takes the width branch and yields a height of 0.
            float whRate = this.mTemplate.getWidth() / (float) this.mTemplate.getHeight();
            // Aspect ratio of the bounding box, about 0.79, built from the same pixel values used
            // below so the comparison matches the sizes applied.
            float maxWHRate = (float) DensityUtils.dp2px(activity, 120f) / DensityUtils.dp2px(activity, 152f);
            // Templates no wider relative to height than the box fill its height: 0.5 gives 152 dp
            // high and 76 dp wide, with width capped at 120 dp. Wider ones fill the width, so 800
            // by 400 gives 120 dp by 60 dp.
            if (whRate <= maxWHRate) {
                params.height = DensityUtils.dp2px(activity, 152f);
                params.width = (int) Math.min(params.height * whRate, DensityUtils.dp2px(activity, 120f));
            } else {
                params.width = DensityUtils.dp2px(activity, 120f);
                params.height = (int) (params.width / whRate);
            }
            // Reapplied on every bind because a recycled holder still carries the previous
            // template's size.
            ivPreview.setLayoutParams(params);
            ImageLoader.loadRoundImage(activity,
                    UrlConfig.BASE_URL + this.mTemplate.getPreview(), ivPreview, 8);
            if (DownloadManager.getState(this.mTemplate.getDownloadPath(), this.mTemplate.getSavePath()) == 3) {
                if (!FileUtils.exists(this.mTemplate.getUnzipPath())) {
                    UnzipHelper.unzip(this.mTemplate.getSavePath(), this.mTemplate.getUnzipPath());
                }
            }
        }

        @Override
        public void onClick(View v) {
            // Returns without opening anything when ClickGuard.canClick() reports false.
            if (!ClickGuard.canClick()) return;

            TemplateActivity.openActivity(activity, 0,

                    new PosterParams().setSaveListener(new PhotoSaveListener()).setShareDelegate(new AppGoShareDelegate()).setHomeDelegate(new AppGoHomeDelegate()).setTemplate(mTemplate));


        }
    }

}
