/*
 * Sticker picker panel with a tab strip and a ViewPager2 holding one page per sticker group.
 * initData rebuilds the page list from three parts in fixed order: two built-in pages (custom and
 * history), local sticker groups, then online groups. The two lists are requested by key through
 * loadData, 0 for local groups from StickerUtils and 1 for the online list from EditStateManager,
 * and each result arrives in onDataLoaded, which stores it and calls initData again. currentGroup
 * tracks the selected page so a rebuild can return to it, and openGroupName holds a requested
 * online group until the online list exists.
 */
package com.prisario.photoeditor.ui.sticker;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.activity.TemplateActivity;
import com.prisario.photoeditor.entity.LocalStickerGroup;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.manager.FilterManager;
import com.lb.library.ListUtil;
import com.lfj.common.view.viewpager.CustomTabLayout;
import com.lfj.common.view.viewpager.TabMediator;
import download.DownloadManager;
import download.UrlConfig;
import image.ImageLoader;
import res.R;
import state.EditStateManager;
import sticker.StickerUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 贴纸选择菜单
 */
public class StickerMenuView extends StickerFunctionView implements View.OnClickListener {
	private final CustomTabLayout tabLayout;
	private final ViewPager2 viewPager;
	/**
	 * Page list handed to the adapter; positions in it are the pager and tab positions.
	 */
	private final List<ResourceBean.GroupBean> allGroupList = new ArrayList<>();
	private final List<ResourceBean.GroupBean> defaultGroupList = new ArrayList<>();
	private final List<ResourceBean.GroupBean> localGroupList = new ArrayList<>();
	/**
	 * Null until the key 1 load has returned a list; stays null if EditStateManager had no sticker
	 * bean.
	 */
	private List<ResourceBean.GroupBean> onlineGroupList;
	private TabMediator mediator;
	/**
	 * Group of the page last selected, used by initData to restore that page after a rebuild.
	 */
	private ResourceBean.GroupBean currentGroup;
	/**
	 * Online group name requested before the online list existed; initData applies it and then
	 * clears it.
	 */
	private String openGroupName;
	private View mView;
	private com.prisario.photoeditor.ui.sticker.adapter.StickerPagerAdapter stickerAdapter;

	public StickerMenuView(AppCompatActivity activity) {
		super(activity);

		mView = mActivity.getLayoutInflater().inflate(R.layout.layout_yf_menu_sticker, null);
		mView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		mView.findViewById(R.id.get_more_tv).setOnClickListener(this);
		mView.findViewById(R.id.get_more_tv).setVisibility(FilterManager.getInstance().getConfig().isShopEnabled() ? View.VISIBLE : View.GONE);
		mView.findViewById(R.id.iv_close).setOnClickListener(this);
		tabLayout = mView.findViewById(R.id.tab_view);
		viewPager = mView.findViewById(R.id.view_pager);
		viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
			@Override
			public void onPageSelected(int position) {
				currentGroup = allGroupList.get(position);
			}
		});

		stickerAdapter = new com.prisario.photoeditor.ui.sticker.adapter.StickerPagerAdapter(mActivity);
		viewPager.setAdapter(stickerAdapter);

		mediator = new TabMediator(tabLayout, viewPager, new TabMediator.TabBinder() {
			@Override
			public int getTabLayoutRes() {
				return R.layout.item_yf_tab;
			}

			@Override
			public void onBindTab(View itemView, int position) {
				ImageView imageView = itemView.findViewById(R.id.iv_icon);
				// Positions 0 and 1 are always the built-in custom and history pages; the loader
				// is cleared on the view before the fixed icon is set.
				if (position == 0) {
					ImageLoader.clear(mActivity, imageView);
					imageView.setImageResource(R.drawable.ic_sticker_custom);
				} else if (position == 1) {
					ImageLoader.clear(mActivity, imageView);
					imageView.setImageResource(R.drawable.ic_sticker_history);
				} else {
					if (allGroupList.get(position).getLocalStickerGroup() != null) {
						imageView.setColorFilter(null);
						LocalStickerGroup localStickerGroup = allGroupList.get(position).getLocalStickerGroup();
						// A local group without its own icon shows the image of its first sticker
						// instead.
						ImageLoader.loadImage(mActivity, TextUtils.isEmpty(localStickerGroup.getGroupIcon()) ? localStickerGroup.getStickerList().get(0).getPath() : localStickerGroup.getGroupIcon(), imageView);
					} else {
						ResourceBean.GroupBean groupBean = allGroupList.get(position);
						// The cached icon file is named by the hash code of the group's background
						// URL.
						String path = UrlConfig.ICON_PATH + groupBean.getGroup_bg_url().hashCode();
						// 判断本地是否已有icon
						if (new File(path).exists()) {
							ImageLoader.loadImage(mActivity, path, imageView);
						} else {
							// When no cached file exists, the icon is shown from the network and
							// also downloaded to the cache path for later use.
							ImageLoader.loadImage(mActivity, (UrlConfig.BASE_URL + groupBean.getGroup_bg_url()), imageView);
							// 下载icon
							DownloadManager.startDownload(UrlConfig.BASE_URL + groupBean.getGroup_bg_url(), path, true, null);
						}
					}
				}
			}
		});
		mediator.attach();

		// 头部是默认固定的
		ResourceBean.GroupBean customGroupBean = new ResourceBean.GroupBean();
		customGroupBean.setGroup_name("custom");
		defaultGroupList.add(customGroupBean);
		ResourceBean.GroupBean recentGroupBean = new ResourceBean.GroupBean();
		recentGroupBean.setGroup_name("history");
		defaultGroupList.add(recentGroupBean);
		initData();
		// Local groups (key 0) and online groups (key 1) are requested separately; each result
		// triggers its own rebuild.
		loadData(0);
		loadData(1);
		EditStateManager.requestStickers();
	}

	public void initData() {
		allGroupList.clear();
		// 添加固定头部
		allGroupList.addAll(defaultGroupList);
		// 添加本地sticker
		if (!ListUtil.isEmpty(localGroupList)) {
			allGroupList.addAll(localGroupList);
		}
		// 添加网络sticker
		if (onlineGroupList != null) {
			allGroupList.addAll(onlineGroupList);
		}
		stickerAdapter.setGroupList(allGroupList);
		if (!TextUtils.isEmpty(openGroupName) && onlineGroupList != null) {
			setSelectPager(openGroupName);
			openGroupName = null;
		} else {
			// indexOf gives -1 when currentGroup is null or no longer in the list.
			viewPager.setCurrentItem(allGroupList.indexOf(currentGroup), false);
		}
	}

	/**
	 * 判断是否在线的贴纸
	 */
	public boolean isSticker(String groupName) {
		// Returns false until online data has loaded, even for a name that later turns out to be
		// online.
		if (onlineGroupList == null) return false;
		for (ResourceBean.GroupBean groupBean : onlineGroupList) {
			if (groupBean.getGroup_name().equals(groupName)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public Object loadDataInBackgroundThread(Object key) {
		// Keys 0 and 1 match the loadData calls; any other key, or a null sticker bean for key 1,
		// gives null.
		if (key.equals(0)) {
			List<LocalStickerGroup> localStickerGroupList = StickerUtils.loadLocalStickerGroups(mActivity);
			List<ResourceBean.GroupBean> localList = new ArrayList<>();
			for (LocalStickerGroup localStickerGroup : localStickerGroupList) {
				ResourceBean.GroupBean groupBean = new ResourceBean.GroupBean();
				groupBean.setLocalStickerGroup(localStickerGroup);
				localList.add(groupBean);
			}
			return localList;
		} else if (key.equals(1)) {
			final ResourceBean resourceBean = EditStateManager.getStickerBean();
			if (resourceBean != null) {
				// 已下载的排在前面，按照文件夹的修改时间进行排序
				List<ResourceBean.GroupBean> groupBeanList = new ArrayList<>(resourceBean.getStickers());
				Collections.sort(groupBeanList, new Comparator<ResourceBean.GroupBean>() {
					@Override
					public int compare(ResourceBean.GroupBean o1, ResourceBean.GroupBean o2) {
						// Downloaded groups go first, newest folder first. Groups not downloaded, and
						// folders of the same time, compare equal, and Collections.sort is stable, so
						// they keep their server order.
						boolean is1Download = StickerUtils.isDownloaded(o1);
						boolean is2Download = StickerUtils.isDownloaded(o2);
						if (is1Download && is2Download) {
							// Both folders live under UrlConfig.STICKER_PATH, named after the
							// group.
							File file1 = new File(UrlConfig.STICKER_PATH + o1.getGroup_name());
							File file2 = new File(UrlConfig.STICKER_PATH + o2.getGroup_name());
							return Long.compare(file2.lastModified(), file1.lastModified());
						} else if (is1Download) {
							return -1;
						} else if (is2Download) {
							return 1;
						} else {
							return 0;
						}
					}
				});
				return groupBeanList;
			}
		}
		return null;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The first argument to openActivity differs by host screen: 0 editor, 1 collage, 2
		// freestyle, 5 template; any other activity opens nothing.
		if (id == R.id.get_more_tv) {
			if (mActivity instanceof PhotoEditorActivity) {
				// 编辑页面
				ShopActivity.openActivity(mActivity, 0, ShopActivity.PAGER_STICKER, false, 33);
			} else if (mActivity instanceof CollageActivity) {
				// 拼图页面
				ShopActivity.openActivity(mActivity, 1, ShopActivity.PAGER_STICKER, false, 33);
			} else if (mActivity instanceof FreestyleActivity) {
				// 自由拼图页面
				ShopActivity.openActivity(mActivity, 2, ShopActivity.PAGER_STICKER, false, 33);
			} else if (mActivity instanceof TemplateActivity) {
				// 模板页面
				ShopActivity.openActivity(mActivity, 5, ShopActivity.PAGER_STICKER, false, 33);
			}
		} else if (id == R.id.iv_close) {
			hide(true);
		}
	}

	@Override
	public void onDataLoaded(Object key, Object data) {
		if (key.equals(0)) {
			localGroupList.clear();
			localGroupList.addAll((List) data);
			// A finished local load also moves the remembered page to the first local group, if any.
			if (!localGroupList.isEmpty()) {
				currentGroup = localGroupList.get(0);
			}
		} else if (key.equals(1)) {
			// May be null, in which case initData adds no online pages.
			onlineGroupList = (List) data;
		}
		initData();
	}

	public void refreshCustomSticker() {
		stickerAdapter.notifyItemChanged(0, "state");
	}

	public void refreshData() {
		// Reloads only the online groups; the local list is kept as it is.
		loadData(1);
	}

	public void refreshRecentSticker() {
		stickerAdapter.notifyItemChanged(1, "state");
	}

	public void setSelectPager(String groupName) {
		if (onlineGroupList == null) {
			openGroupName = groupName;
			return;
		}
		for (final ResourceBean.GroupBean groupBean : onlineGroupList) {
			if (groupBean.getGroup_name().equals(groupName)) {
				// The pages before the online groups are the two defaults and the local groups, so
				// with 3 local groups the online group at index 4 sits at 2 + 3 + 4 = 9.
				final int position = defaultGroupList.size() + localGroupList.size() + onlineGroupList.indexOf(groupBean);
				// Posted so the jump runs after this call returns, once the list set by initData
				// is in place; a name not found changes nothing.
				viewPager.post(new Runnable() {
					@Override
					public void run() {
						viewPager.setCurrentItem(position, false);
					}
				});
				return;
			}
		}
	}

	public void show(boolean isShow, boolean isFullScreen) {
		super.show(isShow);
		ViewGroup functionViewGroup = mFunctionViewGroup;
		// Full-screen mode adds mView to the function container; otherwise it is only raised,
		// which moves it only if an earlier call already added it.
		if (isFullScreen) {
			functionViewGroup.addView(mView);
		} else {
			functionViewGroup.bringChildToFront(mView);
		}
	}
}
