/*
 * Lets the user browse frame groups and apply a frame to the MultiFit image through
 * MultiFitConfigure, with the activity redrawing after each change. Groups come from the FrameBean
 * held by EditStateManager; selecting a normal group lists its frames, while special indices open
 * the shop or remove the frame. show() remembers the current frame, done updates that memory, and
 * hide() restores it when the current frame differs, so hiding without pressing done reverts the
 * choice. resourcesIndex tracks which group is checked and is recomputed from the applied frame
 * after each change.
 */
package com.prisario.photoeditor.ui.multifit;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.adapter.FrameAdapter;
import com.prisario.photoeditor.adapter.FrameGroupAdapter;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.entity.FrameGroup;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.lb.library.DensityUtils;

import configure.MultiFitConfigure;

import decoration.GridSpacingDecoration;

import frame.FrameStatus;

import res.IdRes;
import res.LayoutRes;

import state.EditStateManager;

/**
 * MultiFit frame menu view.
 */
public class MultiFitFrameMenu extends BaseMenu implements View.OnClickListener {
    private MultiFitActivity mActivity;
    private FrameLayout layoutFrameList;
    private RecyclerView rvFrameList;
    private FrameGroupAdapter frameGroupAdapter;
    private FrameAdapter frameAdapter;
    /**
     * Frame in place when the menu was shown or when done was last pressed; hide() reverts to it.
     */
    private FrameBean.Frame lastFrame;
    private FrameBean frameBean;
    private MultiFitConfigure multiFitConfigure;
    /**
     * Checked group index reported to the group adapter; it stays -1, the same index as the
     * remove-frame group, until a frame type is found.
     */
    private int resourcesIndex = -1;

    public MultiFitFrameMenu(MultiFitActivity mActivity, MultiFitConfigure multiFitConfigure) {
        super(mActivity);
        this.mActivity = mActivity;
        this.multiFitConfigure = multiFitConfigure;
        initView();
    }

    @Override
    public int getHeight() {
        return DensityUtils.dp2px(mActivity, 200f);
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.multifit_frame_menu;
    }

    @Override
    public void hide() {
        // Compares references, so nothing is reverted when the frame was left unchanged or when
        // done stored it.
        if (lastFrame != multiFitConfigure.getFrame()) {
            multiFitConfigure.setFrame(lastFrame);
            mActivity.refreshFrame();
            // The restored frame's type is checked and listed; no frame (-1) hides the list.
            resourcesIndex = FrameStatus.getTypeIndex(frameBean, lastFrame);
            frameGroupAdapter.refreshCheck();
            if (resourcesIndex >= 0) {
                String type = frameBean.getTypes().get(resourcesIndex).getType();
                frameAdapter.setFrames(FrameStatus.getFramesOfType(frameBean, type));
                rvFrameList.scrollToPosition(0);
                layoutFrameList.setVisibility(View.VISIBLE);
            } else {
                layoutFrameList.setVisibility(View.GONE);
            }
        }
    }

    public void initData() {
        // Frame data may not be loaded yet; when it is null the field stays null and no groups are
        // loaded.
        FrameBean frameBean = EditStateManager.getFrameBean();
        this.frameBean = frameBean;
        if (frameBean == null) {
            return;
        }
        // Checks the group of the frame already applied before the groups are loaded into the
        // adapter.
        resourcesIndex = FrameStatus.getTypeIndex(frameBean, multiFitConfigure.getFrame());
        frameGroupAdapter.loadGroups(frameBean);
    }

    public void initView() {
        view.findViewById(IdRes.btn_done).setOnClickListener(this);
        view.findViewById(IdRes.btn_frame_list_back).setOnClickListener(this);
        RecyclerView rvFrameGroup = view.findViewById(IdRes.rv_frame_group);
        rvFrameGroup.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        frameGroupAdapter = new FrameGroupAdapter(mActivity, new FrameGroupAdapter.GroupSelectListener() {
            @Override
            public void onGroupSelected(FrameGroup group) {
                // -2 opens the shop, -1 removes the frame
                if (group.getResourcesIndex() == -2) {
                    ShopActivity.openActivity(mActivity, 4, ShopActivity.PAGER_FRAME, false, 36);
                } else if (group.getResourcesIndex() == -1) {
                    multiFitConfigure.setFrame(null);
                    mActivity.refreshFrame();
                    resourcesIndex = group.getResourcesIndex();
                    frameGroupAdapter.refreshCheck();
                } else {
                    // Picking a normal group only opens its frame list; the checked group moves
                    // once a frame from that list is chosen.
                    frameAdapter.setFrames(FrameStatus.getFramesOfType(frameBean, frameBean.getTypes().get(group.getResourcesIndex()).getType()));
                    rvFrameList.scrollToPosition(0);
                    layoutFrameList.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public int getCheckedIndex() {
                return resourcesIndex;
            }
        });
        rvFrameGroup.setAdapter(frameGroupAdapter);
        layoutFrameList = view.findViewById(IdRes.layout_frame_list);
        rvFrameList = view.findViewById(IdRes.rv_frame_list);
        rvFrameList.addItemDecoration(new GridSpacingDecoration(DensityUtils.dp2px(mActivity, 8), true, false, DensityUtils.dp2px(mActivity, 8), DensityUtils.dp2px(mActivity, 8), DensityUtils.dp2px(mActivity, 56)));
        rvFrameList.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        frameAdapter = new FrameAdapter(mActivity, new FrameAdapter.FrameCallback() {
            @Override
            public void onFrameSelected(FrameBean.Frame frame) {
                // Ignores selection callbacks while the frame list is hidden.
                if (!rvFrameList.isShown()) {
                    return;
                }

                multiFitConfigure.setFrame(frame);
                mActivity.refreshFrame();
                // After storing and redrawing, both the frame check and the group check are
                // refreshed from the new frame.
                frameAdapter.notifyCheckStateChanged();
                resourcesIndex = FrameStatus.getTypeIndex(frameBean, frame);
                frameGroupAdapter.refreshCheck();
            }

            @Override
            public FrameBean.Frame getSelectedFrame() {
                return multiFitConfigure.getFrame();
            }
        });
        rvFrameList.setAdapter(frameAdapter);
        // initData runs after both adapters exist because it loads groups into frameGroupAdapter;
        // the frame request comes after it.
        initData();
        EditStateManager.requestFrames();
    }

    @Override
    public boolean onBackPressed() {
        // Back first closes an open frame list and consumes the press; otherwise it returns false
        // and leaves the press to the caller.
        if (layoutFrameList.isShown()) {
            layoutFrameList.setVisibility(View.GONE);
            return true;
        }

        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.btn_done) {
            // Storing the applied frame before hiding makes hide() find no change, so the choice
            // is kept.
            lastFrame = multiFitConfigure.getFrame();
            mActivity.hideMenu();
        } else if (id == IdRes.btn_frame_list_back) {
            onBackPressed();
        }

    }

    @Override
    public void show() {
        // Snapshot that hide() restores unless done replaces it first.
        lastFrame = multiFitConfigure.getFrame();
    }

    /**
     * Use frame to bitmap.
     * @param frame frame
     */
    public void useFrame(FrameBean.Frame frame) {
        // Applies a frame chosen from outside the menu, checks its group and opens that group's
        // list at its start; a null frame is ignored.
        if (frame == null) {
            return;
        }

        multiFitConfigure.setFrame(frame);
        mActivity.refreshFrame();
        resourcesIndex = FrameStatus.getTypeIndex(frameBean, frame);
        frameGroupAdapter.refreshCheck();
        frameAdapter.setFrames(FrameStatus.getFramesOfType(frameBean, frameBean.getTypes().get(resourcesIndex).getType()));
        rvFrameList.scrollToPosition(0);
        layoutFrameList.setVisibility(View.VISIBLE);
    }
}
