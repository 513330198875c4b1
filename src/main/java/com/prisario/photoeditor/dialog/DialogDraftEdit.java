/*
 * Shows a bottom sheet for one saved draft, with a thumbnail from the draft's folder and three
 * buttons that delete the draft, reopen it in the screen it was made in, or save and share it. The
 * constructor stores the draft and loads the thumbnail. bindView finds the views and routes all
 * three buttons to onClick. Every button press ends by dismissing the sheet.
 */
package com.prisario.photoeditor.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.prisario.photoeditor.activity.ShareActivity;
import com.prisario.photoeditor.base.BaseBottomSheetDialog;
import com.prisario.photoeditor.manager.FilterManager;
import com.prisario.photoeditor.manager.params.CollageParams;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.manager.params.FreestyleParams;
import com.prisario.photoeditor.manager.params.ShareParams;
import com.prisario.photoeditor.manager.save.DraftSaveTask;
import com.prisario.photoeditor.manager.save.SaveManager;
import com.prisario.photoeditor.model.draft.DraftEntity;
import com.prisario.photoeditor.model.draft.DraftManager;
import com.lb.library.DensityUtils;
import com.lb.library.ScreenUtil;

import java.io.File;

import image.ImageLoader;

import res.R;

import com.lb.library.DrawableUtils;

public class DialogDraftEdit extends BaseBottomSheetDialog implements View.OnClickListener {
    /**
     * The draft that each button acts on; it is set once, in the constructor.
     */
    private DraftEntity draftEntity;
    private ImageView ivThumb;


    public DialogDraftEdit(Context context, DraftEntity draftEntity) {
        super(context);
        this.draftEntity = draftEntity;
        initData();
    }

    /**
     * Loads the file named "thumb" inside the draft's folder, so a draft in /data/d1 shows
     * /data/d1/thumb. ivThumb is assigned only in bindView, so bindView must have run before the
     * constructor reaches this call.
     */
    private void initData() {
        ImageLoader.loadImage(mActivity,draftEntity.getDraftDir().concat(File.separator).concat("thumb"),ivThumb);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_draft_edit;
    }

    @Override
    public void bindView(View view) {
        // Gives the thumbnail area a light grey fill with corners rounded by 2 dp.
        view.findViewById(R.id.share_draft_bg).setBackground(DrawableUtils.roundRect(DensityUtils.dp2px(mActivity,2),0xFFE1E1E1));
        ivThumb = view.findViewById(R.id.share_draft_thumb);
        view.findViewById(R.id.share_draft_delete).setOnClickListener(this);
        view.findViewById(R.id.share_draft_edit).setOnClickListener(this);
        view.findViewById(R.id.share_draft_share).setOnClickListener(this);
    }

    @Override
    public int getBackgroundRadius() {
        return DensityUtils.dp2px(mActivity, 16);
    }

    @Override
    public int getHeight() {
        // Leaves a 56 dp gap above the sheet: on a 2000 px tall screen where 56 dp comes to 168
        // px, the sheet is 1832 px high.
        return ScreenUtil.getScreenHeight(mActivity) - DensityUtils.dp2px(mActivity, 56);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The draft's module number picks the screen. 0 opens the editor, 1 the collage screen and
        // 2 the freestyle screen, each with its own request number and the current filter config.
        // Any other value opens nothing, and the sheet just closes.
        if (id == R.id.share_draft_edit){
            if(draftEntity.getModule()==0){
                FilterManager.openEditor(mActivity, 17, new EditorParams().setDraftEntity(draftEntity).setFilterConfig(FilterManager.getInstance().getFilterConfig()));
            }else if(draftEntity.getModule() == 1){
                FilterManager.openCollage(mActivity, 18, new CollageParams().setDraftEntity(draftEntity).setFilterConfig(FilterManager.getInstance().getFilterConfig()));
            }else  if(draftEntity.getModule() == 2){
                FilterManager.openFreestyle(mActivity, 19, new FreestyleParams().setDraftEntity(draftEntity).setFilterConfig(FilterManager.getInstance().getFilterConfig()));
            }
        }else if(id == R.id.share_draft_delete){
            DraftManager.removeDraft(draftEntity,true);
        }else if(id == R.id.share_draft_share){
            // The draft save task is queued before the share screen opens. The share params carry
            // only the filter config, not the draft.
            DraftSaveTask task = new DraftSaveTask(draftEntity);
            SaveManager.getInstance().addTask(task);
            ShareActivity.openActivity(mActivity,new ShareParams().setFilterConfig(FilterManager.getInstance().getFilterConfig()));
        }
        // Every button reaches this line, so each action also closes the sheet.
        dismiss();
    }
}
