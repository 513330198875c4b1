/*
 * A bottom menu for choosing a decorative frame for the collage. It shows a horizontal row of
 * frame groups and, below it, a list of the frames in the chosen group, and each pick is applied
 * to the CollageFrameView straight away as a preview. show stores the current frame in lastFrame.
 * Done copies the current frame into lastFrame, and hide restores lastFrame whenever the two
 * differ, so leaving any other way undoes the preview. resourcesIndex is the shared selection: the
 * group adapter reads it through getCheckedIndex, and the frame and group callbacks write it.
 */
package com.prisario.photoeditor.ui.collage;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources2.ResourceIdsA;
import app.resources2.ResourceIdsB;

import decoration.GridSpacingDecoration;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.adapter.FrameAdapter;
import com.prisario.photoeditor.adapter.FrameGroupAdapter;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.entity.FrameGroup;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.view.collage.CollageFrameView;
import com.lb.library.DensityUtils;

import state.EditStateManager;
import frame.FrameStatus;

public class CollageFrameMenu extends BaseMenu implements View.OnClickListener {
    private CollageActivity mActivity;
    private FrameBean frameBean;
    private CollageFrameView collageFrameView;
    private FrameLayout layoutFrameList;
    private RecyclerView rvFrameList;
    private FrameAdapter frameAdapter;
    private FrameGroupAdapter frameGroupAdapter;
    /**
     * Index into frameBean.getTypes() of the checked group; the value -1 is used for the no-frame
     * group.
     */
    private int resourcesIndex = -1;
    /**
     * The frame to restore on hide; it is taken on show and replaced when Done is pressed.
     */
    private FrameBean.Frame lastFrame;
    /**
     * Only the first initData that finds frame data opens the current frame's group list; later
     * calls only reload the groups.
     */
    private boolean firstOpen = true;

    public CollageFrameMenu(CollageActivity activity, CollageFrameView collageFrameView) {
        super(activity);
        this.mActivity = activity;
        this.collageFrameView = collageFrameView;
        initView();
    }

    @Override
    public int getLayoutId() {
        return ResourceIdsB.collage_frame_menu;
    }

    @Override
    public int getHeight() {
        return DensityUtils.dp2px(mActivity, 200);
    }

    @Override
    public void show() {
        lastFrame = collageFrameView.getFrame();
    }

    @Override
    public void hide() {
        // This is a reference comparison: after Done, both sides are the same object and nothing
        // is undone.
        if (lastFrame != collageFrameView.getFrame()) {
            collageFrameView.setFrame(lastFrame);
            // The group check is recomputed from the restored frame so the group row matches what
            // is drawn.
            resourcesIndex = FrameStatus.getTypeIndex(frameBean, lastFrame);
            frameGroupAdapter.refreshCheck();
            // The restored frame's type is checked and listed; no frame (-1) hides the list.
            if (resourcesIndex >= 0) {
                frameAdapter.setFrames(FrameStatus.getFramesOfType(frameBean, frameBean.getTypes().get(resourcesIndex).getType()));
                rvFrameList.scrollToPosition(0);
                layoutFrameList.setVisibility(View.VISIBLE);
            } else {
                layoutFrameList.setVisibility(View.GONE);
            }
        }
    }

    public void initData() {
        frameBean = EditStateManager.getFrameBean();
        if (frameBean == null)
            return;
        // This derives the checked group from whatever frame the view already holds, before the
        // groups are bound.
        resourcesIndex = FrameStatus.getTypeIndex(frameBean, collageFrameView.getFrame());
        frameGroupAdapter.loadGroups(frameBean);
        if (firstOpen && resourcesIndex >= 0) {
            frameAdapter.setFrames(FrameStatus.getFramesOfType(frameBean, frameBean.getTypes().get(resourcesIndex).getType()));
            if (collageFrameView.getFrame() != null) {
                // Scrolls the list so the frame already in use is in view, not the start of the
                // group.
                rvFrameList.scrollToPosition(frameAdapter.getFrames().indexOf(collageFrameView.getFrame()));
            }
            layoutFrameList.setVisibility(View.VISIBLE);
        }
        firstOpen = false;
    }

    public void initView() {
        view.findViewById(ResourceIdsA.menu_done).setOnClickListener(this);
        view.findViewById(ResourceIdsA.menu_back).setOnClickListener(this);
        RecyclerView rvGroupList = view.findViewById(ResourceIdsA.group_recycler);
        rvGroupList.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        rvGroupList.setAdapter(frameGroupAdapter = new FrameGroupAdapter(mActivity, new FrameGroupAdapter.GroupSelectListener() {
            @Override
            public void onGroupSelected(FrameGroup group) {
                // A value of -2 marks the shop entry; it opens the frame page of ShopActivity and
                // leaves the frame and the check unchanged.
                if (group.getResourcesIndex() == -2) {
                    ShopActivity.openActivity(mActivity, 1, ShopActivity.PAGER_FRAME, false, 36);
                } else if (group.getResourcesIndex() == -1) {
                    // The no-frame group clears the frame and checks itself with -1; the frame
                    // list keeps whatever it showed.
                    collageFrameView.setFrame(null);

                    resourcesIndex = group.getResourcesIndex();
                    frameGroupAdapter.refreshCheck();
                } else {
                    // A real group only lists its frames from the start; the frame and
                    // resourcesIndex change only once a frame in it is tapped.
                    frameAdapter.setFrames(FrameStatus.getFramesOfType(frameBean, frameBean.getTypes().get(group.getResourcesIndex()).getType()));
                    rvFrameList.scrollToPosition(0);
                    layoutFrameList.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public int getCheckedIndex() {
                return resourcesIndex;
            }
        }));
        layoutFrameList = view.findViewById(ResourceIdsA.frame_list_layout);
        rvFrameList = view.findViewById(ResourceIdsA.frame_recycler);
        int offset = DensityUtils.dp2px(mActivity, 8);
        // Spacing is 8 dp, converted to pixels for the screen density.
        rvFrameList.addItemDecoration(new GridSpacingDecoration(offset, true, false, offset, offset, DensityUtils.dp2px(mActivity, 56)));
        rvFrameList.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        rvFrameList.setAdapter(frameAdapter = new FrameAdapter(mActivity, new FrameAdapter.FrameCallback() {
            @Override
            public void onFrameSelected(FrameBean.Frame frame) {
                // Taps are ignored unless the frame list is on screen, for example after back has
                // hidden it.
                if (rvFrameList.isShown()) {
                    collageFrameView.setFrame(frame);
                    frameAdapter.notifyCheckStateChanged();

                    // The group check follows the tapped frame, so the group row marks the group
                    // that frame belongs to.
                    resourcesIndex = FrameStatus.getTypeIndex(frameBean, frame);
                    frameGroupAdapter.refreshCheck();
                }
            }

            @Override
            public FrameBean.Frame getSelectedFrame() {
                return collageFrameView.getFrame();
            }
        }));
        // initData needs both adapters and the list views, so it runs only after they are created;
        // it returns at once if EditStateManager holds no frame data yet.
        initData();
        EditStateManager.requestFrames();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ResourceIdsA.menu_done) {
            // Setting lastFrame to the current frame makes the check in hide find no difference,
            // so the choice is kept.
            lastFrame = collageFrameView.getFrame();
            mActivity.hideMenu();
        } else if (id == ResourceIdsA.menu_back) {
            onBackPressed();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back first closes an open frame list and consumes the event (true); with the list hidden
        // it returns false so the caller handles back.
        if (layoutFrameList.isShown()) {
            layoutFrameList.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * Applies a frame chosen elsewhere, checks its group and lists that group from the start. A
     * null frame does nothing. The frame's type must be in frameBean, because resourcesIndex is
     * used directly as an index.
     */
    public void useFrame(FrameBean.Frame frame) {
        if (frame != null) {
            collageFrameView.setFrame(frame);

            resourcesIndex = FrameStatus.getTypeIndex(frameBean, frame);

            frameGroupAdapter.refreshCheck();

            frameAdapter.setFrames(FrameStatus.getFramesOfType(frameBean, frameBean.getTypes().get(resourcesIndex).getType()));
            rvFrameList.scrollToPosition(0);
            layoutFrameList.setVisibility(View.VISIBLE);
        }

    }
}
