/*
 * Lets the user choose a frame to overlay on the activity's current bitmap, previewing it in a
 * FrameView sized to the bitmap's aspect ratio. Frame groups come from EditStateManager's
 * FrameBean, which onFrameUpdate loads at bind time and again on each FrameUpdateEvent. A
 * horizontal group list either opens the shop, clears the frame, or fills a second list with that
 * group's frames. resourcesIndex records which group shows as checked, and Done passes the chosen
 * frame back to the activity.
 */
package com.prisario.photoeditor.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.adapter.FrameAdapter;
import com.prisario.photoeditor.adapter.FrameGroupAdapter;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.entity.FrameGroup;
import com.prisario.photoeditor.view.EditFrameLayout;
import com.prisario.photoeditor.view.editor.frame.FrameView;
import com.lb.library.DensityUtils;
import com.lb.library.SystemBarUtil;

import eventbus.Subscribe;

import resources.R;

import state.EditStateManager;
import event.FrameUpdateEvent;
import frame.FrameStatus;
import decoration.GridSpacingDecoration;
import download.DownloadRegistry;

public class FrameFragment extends BaseFragment implements View.OnClickListener {
    private PhotoEditorActivity mActivity;
    private FrameLayout layoutFrameList;
    private Bitmap mCurrentBitmap;
    private EditFrameLayout contentView;
    private FrameView frameView;
    private FrameGroupAdapter frameGroupAdapter;
    private FrameAdapter frameAdapter;
    private FrameBean frameBean;
    /**
     * Index of the checked group: -1 stands for the "no frame" group, other values index
     * frameBean's type list.
     */
    private int resourcesIndex = -1;
    private RecyclerView rvFrameList;

    @Override
    public int getViewLayoutId() {
        return R.layout.fragment_frame;
    }

    @Override
    public boolean isRegisterAppBus() {
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (PhotoEditorActivity) context;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindView(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        SystemBarUtil.setNavigationBarHidden(mActivity, false);
        // Consumes every touch so touches do not reach views behind the fragment.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mCurrentBitmap = mActivity.getCurrentBitmap();
        contentView = rootView.findViewById(R.id.fragment_frame_content);
        frameView = rootView.findViewById(R.id.fragment_frame_frame_view);
        frameView.setImageBitmap(mCurrentBitmap);
        // Starts from the frame the activity already has applied, which may be none.
        frameView.setFrame(mActivity.getCurrentFrame());
        rootView.findViewById(R.id.fragment_back).setOnClickListener(this);
        rootView.findViewById(R.id.fragment_done).setOnClickListener(this);
        rootView.findViewById(R.id.fragment_frame_list_close).setOnClickListener(this);
        setFrameViewSize();
        // The preview size depends on the container, so it is recomputed whenever the container is
        // resized.
        contentView.setOnViewSizeChangeListener(new EditFrameLayout.OnViewSizeChangeListener() {
            @Override
            public void onSizeChanged(int w, int h) {
                setFrameViewSize();
            }
        });
        RecyclerView rvFrameGroups = rootView.findViewById(R.id.recyclerView);
        rvFrameGroups.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        rvFrameGroups.setAdapter(frameGroupAdapter = new FrameGroupAdapter(mActivity, new FrameGroupAdapter.GroupSelectListener() {
            @Override
            public void onGroupSelected(FrameGroup group) {
                // -2 and -1 are group indices with special handling: -2 opens the shop, with
                // request code 36 so onActivityResult can apply the frame it returns, and -1
                // removes the frame. Any other group only opens the frame list, and resourcesIndex
                // changes only once a frame in it is picked.
                if (group.getResourcesIndex() == -2) {
                    //进入商店
                    ShopActivity.openActivity(FrameFragment.this, 0, ShopActivity.PAGER_FRAME, false, 36);
                } else if (group.getResourcesIndex() == -1) {
                    frameView.setFrame(null);
                    resourcesIndex = group.getResourcesIndex();
                    frameGroupAdapter.refreshCheck();
                } else {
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

        layoutFrameList = rootView.findViewById(R.id.fragment_frame_list_container);
        rvFrameList = rootView.findViewById(R.id.fragment_frame_list_recycler_view);
        int dp8 = DensityUtils.dp2px(mActivity, 8.0F);
        rvFrameList.addItemDecoration(new GridSpacingDecoration(dp8, true, false, dp8, dp8, DensityUtils.dp2px(mActivity, 56.0f)));
        rvFrameList.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        rvFrameList.setAdapter(frameAdapter = new FrameAdapter(mActivity, new FrameAdapter.FrameCallback() {
            @Override
            public void onFrameSelected(FrameBean.Frame frame) {
                // Selections are applied only while the frame list is visible.
                if (rvFrameList.isShown()) {
                    frameView.setFrame(frame);
                    frameAdapter.notifyCheckStateChanged();

                    // The checked group follows the chosen frame's type rather than the group that
                    // was opened.
                    resourcesIndex = FrameStatus.getTypeIndex(frameBean, frame);
                    frameGroupAdapter.refreshCheck();
                }
            }

            @Override
            public FrameBean.Frame getSelectedFrame() {
                return frameView.getFrame();
            }
        }));
        // Loads from any FrameBean that is already cached, then asks for frames so later updates
        // arrive as FrameUpdateEvents.
        onFrameUpdate(null);
        EditStateManager.requestFrames();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only a successful result from the shop launched with request code 36. The
        // returned frame is applied, its type decides the checked group, and the frame list opens
        // on that group.
        if (requestCode == 36 && resultCode == Activity.RESULT_OK && frameView != null && data != null) {
            FrameBean.Frame frame = data.getParcelableExtra("key_use_frame");
            if (frame != null) {
                frameView.setFrame(frame);
                resourcesIndex = FrameStatus.getTypeIndex(frameBean, frame);
                frameGroupAdapter.refreshCheck();
                frameAdapter.setFrames(FrameStatus.getFramesOfType(frameBean, frameBean.getTypes().get(resourcesIndex).getType()));
                rvFrameList.scrollToPosition(0);
                layoutFrameList.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onBack() {
        // While the frame list panel is open, back only closes it.
        if (layoutFrameList.isShown()) {
            layoutFrameList.setVisibility(View.GONE);
            return true;
        }

        return false;
    }

    @Override
    public void onDestroyView() {
        // Restores the navigation bar state the activity wants once this fragment's view goes
        // away, undoing the unhidden bar set in onBindView.
        SystemBarUtil.setNavigationBarHidden(mActivity, mActivity.hideNavigationBar());
        DownloadRegistry.clear();
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fragment_back || id == R.id.fragment_done) {
            if (id == R.id.fragment_done) {
                // Only Done sends the frame to the activity; Back leaves the fragment without
                // applying it.
                mActivity.onFrameChanged(frameView.getFrame());
            }
            mActivity.clearFragment();
        } else if (id == R.id.fragment_frame_list_close) {
            onBack();
        }
    }

    @Subscribe
    public void onFrameUpdate(FrameUpdateEvent event) {
        // A null bean means frames are not available yet; the fragment then waits for the next
        // FrameUpdateEvent.
        frameBean = EditStateManager.getFrameBean();
        if (frameBean == null) {
            return;
        }
        // Events can arrive after destruction, when the adapters must not be touched.
        if (!this.isDestroyed()) {
            resourcesIndex = FrameStatus.getTypeIndex(frameBean, frameView.getFrame());
            frameGroupAdapter.loadGroups(frameBean);
        }
    }

    /**
     * 设置frameView的大小和当前图片比例一致
     */
    private void setFrameViewSize() {
        // Posted so the container has been measured. The preview fills the container in one
        // dimension and keeps the bitmap's ratio in the other; for example a 1080 by 1600
        // container (ratio 0.675) and a 4000 by 3000 bitmap (ratio 1.33) give width 1080 and
        // height (int)(1080 / 1.333) = 810.
        frameView.post(new Runnable() {
            @Override
            public void run() {
                float containerRatio = contentView.getWidth() * 1.0f / contentView.getHeight();
                float bitmapRatio = mCurrentBitmap.getWidth() * 1.0f / mCurrentBitmap.getHeight();
                FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) frameView.getLayoutParams();
                if (containerRatio > bitmapRatio) {
                    frameParams.height = contentView.getHeight();
                    frameParams.width = (int) (contentView.getHeight() * bitmapRatio);
                } else {
                    frameParams.width = contentView.getWidth();
                    frameParams.height = (int) (contentView.getWidth() / bitmapRatio);
                }
                frameView.setLayoutParams(frameParams);
            }
        });
    }
}
