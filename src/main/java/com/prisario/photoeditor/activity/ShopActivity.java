/*
 * A store screen that shows five store pages (layout, sticker, text, background and frame) in a
 * ViewPager2. It shows either all of them with tabs or only the requested one. Which mode applies
 * is read from Intent extras written by the static openActivity helpers. The use methods act on a
 * picked item: if a module extra was passed, the item goes back to the caller as the activity
 * result, otherwise photo selection starts with the item attached.
 */
package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.resources2.ColorRes;
import app.resources2.ResourceIdsA;
import app.resources2.ResourceIdsB;
import app.resources2.ResourceIdsSecondary;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.fragment.pager.ShopBackgroundFragment;
import com.prisario.photoeditor.fragment.pager.ShopFrameFragment;
import com.prisario.photoeditor.fragment.pager.ShopLayoutFragment;
import com.prisario.photoeditor.fragment.pager.ShopStickerFragment;
import com.prisario.photoeditor.fragment.pager.ShopTextFragment;
import com.prisario.photoeditor.manager.FilterManager;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.view.collage.template.Template;
import com.lb.library.DensityUtils;
import com.lb.library.SelectorUtil;
import com.lfj.common.view.viewpager.TabIndicatorDrawable;
import com.lfj.common.view.viewpager.TabMediator;

import viewutils.ViewBitmapUtils;

public class ShopActivity extends BaseActivity {

	/**
	 * These are the page positions in all-pages mode, and the values openPager takes in either
	 * mode.
	 */
	public static final int PAGER_LAYOUT = 0;
	public static final int PAGER_STICKER = 1;
	public static final int PAGER_TEXT = 2;
	public static final int PAGER_BACKGROUND = 3;
	public static final int PAGER_FRAME = 4;

	private TabLayout tabLayout;
	private ViewPager2 viewPager;

	/**
	 * Writes the extras that bindView reads. openSubPager reaches ShopFrameFragment.create as the
	 * frame page's index.
	 */
	public static void openActivity(Activity activity, int module, int openPager, int openSubPager, boolean showAllPager, int requestCode) {
		Intent intent = new Intent(activity, ShopActivity.class);
		intent.putExtra("key_open_module", module);
		intent.putExtra("key_shop_open_pager", openPager);
		intent.putExtra("key_open_index", openSubPager);
		intent.putExtra("key_shop_show_all_pager", showAllPager);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Same as above, with sub-page index 0.
	 */
	public static void openActivity(Activity activity, int module, int openPager, boolean showAllPager, int requestCode) {
		openActivity(activity, module, openPager, 0, showAllPager, requestCode);
	}

	/**
	 * Used from a fragment, which receives the result. No index extra is written, so bindView
	 * falls back to 0.
	 */
	public static void openActivity(Fragment fragment, int module, int openPager, boolean showAllPager, int requestCode) {
		Intent intent = new Intent(fragment.getActivity(), ShopActivity.class);
		intent.putExtra("key_open_module", module);
		intent.putExtra("key_shop_open_pager", openPager);
		intent.putExtra("key_shop_show_all_pager", showAllPager);
		fragment.startActivityForResult(intent, requestCode);
	}

	/**
	 * This is -1 when no module extra was passed. The use methods then start photo selection
	 * instead of returning a result.
	 */
	private int mOpenModule;

	/**
	 * The name of a page, in createFragment's order: anything past the background page is the
	 * frame page.
	 */
	private static int getPagerTitle(int pager) {
		return pager == PAGER_LAYOUT ? ResourceIdsSecondary.layout : pager == PAGER_STICKER ? ResourceIdsSecondary.string_sticker : pager == PAGER_TEXT ? ResourceIdsSecondary.font : pager == PAGER_BACKGROUND ? ResourceIdsSecondary.background : ResourceIdsSecondary.frame_shop;
	}

	@Override
	public void bindView(View view, Bundle savedInstanceState) {
		Toolbar toolbar = findViewById(ResourceIdsA.toolbar);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});

		// The defaults are no module, the layout page, index 0 and all pages shown.
		mOpenModule = getIntent().getIntExtra("key_open_module", -1);
		int openPager = getIntent().getIntExtra("key_shop_open_pager", PAGER_LAYOUT);
		int openIndex   = getIntent().getIntExtra("key_open_index", 0);
		boolean showAllPager = getIntent().getBooleanExtra("key_shop_show_all_pager", true);
		tabLayout = findViewById(ResourceIdsA.tab_layout);
		viewPager = findViewById(ResourceIdsA.view_pager);
		// Keeps up to three pages on each side of the current one alive.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setAdapter(new FragmentStateAdapter(this) {
			@Override
			public Fragment createFragment(int position) {
                // In all-pages mode, positions 0 to 4 map to the five pages, with any higher
                // position giving the frame page. openIndex is used only by the frame page.
                if(showAllPager) {
                    if (position == 0) {
                        return new ShopLayoutFragment();
                    } else if (position == 1) {
                        return new ShopStickerFragment();
                    } else if (position == 2) {
                        return new ShopTextFragment();
                    } else if (position == 3) {
                        return new ShopBackgroundFragment();
                    } else {
                        return ShopFrameFragment.create(openIndex);
                    }
                } else {
                    // Single-page mode. Any openPager outside 0–3 falls through to the frame page.
                    if(openPager == PAGER_LAYOUT) {
                        return new ShopLayoutFragment();
                    } else if (openPager == PAGER_STICKER) {
                        return new ShopStickerFragment();
                    } else if (openPager == PAGER_TEXT) {
                        return new ShopTextFragment();
                    } else if (openPager == PAGER_BACKGROUND) {
                        return new ShopBackgroundFragment();
                    } else {
                        return ShopFrameFragment.create(openIndex);
                    }
                }
			}

			@Override
			public int getItemCount() {
				// Five pages with tabs, or a single page without them.
				return showAllPager ? 5 : 1;
			}
		});

		if(!showAllPager) {
			tabLayout.setVisibility(View.GONE);
			// The page's name is the toolbar title, as no tabs are shown. It is set here, not in
			// createFragment, which a page restored after re-creation does not pass through.
			toolbar.setTitle(getPagerTitle(openPager));
		} else {
			// Each tab gets an inflated view whose title is the page name for its position. The
			// title's colour switches between the normal and selected colours with the tab state.
			new TabMediator(tabLayout, viewPager, new TabMediator.OnConfigureTabListener() {
				@Override
				public void onConfigureTab(TabLayout.Tab tab, int position) {
					View tabView = LayoutInflater.from(ShopActivity.this).inflate(ResourceIdsB.item_shop_tab, tab.view, false);
					TextView title = tabView.findViewById(ResourceIdsA.tab_title);
					title.setTextColor(SelectorUtil.createColorStateList(ContextCompat.getColor(ShopActivity.this, ColorRes.colorNormal), ContextCompat.getColor(ShopActivity.this, ColorRes.colorSelected)));
					title.setText(getPagerTitle(position));
					tab.setCustomView(tabView);
				}
			}).attach();

			// The tab indicator drawable is sized 30 by 4 dp.
			tabLayout.setSelectedTabIndicator(new TabIndicatorDrawable(ShopActivity.this, DensityUtils.dp2px(this, 30), DensityUtils.dp2px(this, 4)));
			ViewBitmapUtils.disableOverScroll(tabLayout);
			// Jumps straight to the requested page without a scroll animation.
			viewPager.setCurrentItem(openPager, false);
		}
	}

	@Override
	public int getLayoutId() {
		return ResourceIdsB.activity_shop;
	}

	@Override
	public void onBackPressed() {
		// Leaving by back or the toolbar's navigation reports RESULT_OK, with an intent that has
		// none of the key_use extras.
		setResult(RESULT_OK, new Intent());
		super.onBackPressed();
	}

	public void useFont(FontEntity fontEntity) {
		// With a module, the font is returned under key_use_font and the screen closes. Without
		// one, photo selection starts in mode -1 for up to 18 photos, with the font attached.
		if (mOpenModule != -1) {
			Intent intent = new Intent();
			intent.putExtra("key_use_font", fontEntity);
			setResult(Activity.RESULT_OK, intent);
			finish();
		} else {
			FilterManager.startPhotoSelect(this, 0, FilterManager.getInstance().getEditorParams(),
					new PhotoSelectParams().setMode(-1).setMaxCount(18).setFont(fontEntity));
		}
	}

	public void useLayout(Template template) {
		// The photo limit equals the template's amount, so a template needing 4 photos allows at
		// most 4.
		FilterManager.startPhotoSelect(this, 0, FilterManager.getInstance().getEditorParams(),
				new PhotoSelectParams().setMode(-1).setMaxCount(template.getAmount()).setTemplate(template));
	}


	public void useFrame(FrameBean.Frame frame) {
		// Same split as useFont, returning the frame under key_use_frame.
		if (mOpenModule != -1) {
			Intent intent = new Intent();
			intent.putExtra("key_use_frame", frame);
			setResult(Activity.RESULT_OK, intent);
			finish();
		} else {
			FilterManager.startPhotoSelect(this, 0, FilterManager.getInstance().getEditorParams(),
					new PhotoSelectParams().setMode(-1).setMaxCount(18).setFrame(frame));
		}
	}

	public void useResource(int resourceType, String resourceName) {
		if(resourceName == null) return;
		// With a module, only the group name is returned, under key_use_group. The resource type
		// is not passed back.
		if (mOpenModule != -1) {
			Intent intent = new Intent();
			intent.putExtra("key_use_group", resourceName);
			setResult(Activity.RESULT_OK, intent);
			finish();
		} else {
			// Type 2 allows one photo and any other type allows 18. For example, type 2 gives
			// setMaxCount(1) and type 1 gives setMaxCount(18).
			FilterManager.startPhotoSelect(this, 0, FilterManager.getInstance().getEditorParams(),
					new PhotoSelectParams().setMode(-1).setMaxCount(resourceType == 2 ? 1 : 18).setResourceType(resourceType).setResourceGroup(resourceName));
		}
	}
}
