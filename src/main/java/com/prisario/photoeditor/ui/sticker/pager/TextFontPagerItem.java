/*
 * Provides the font page of the text sticker menu. It shows a three-column grid of fonts loaded
 * from FontManager. Tapping a cell applies that font to the sticker view's current text sticker,
 * and dragging cells reorders the list and saves the new order. The constructor inflates the view
 * and starts the first load; onDataLoaded then swaps in the list and redraws the grid. While the
 * page is attached, an AppBus subscription reloads it on each FontUpdateEvent. Every font change
 * goes through setOperation, which either applies it directly or records it as a StickerOperation
 * in the OperationManager.
 */
package com.prisario.photoeditor.ui.sticker.pager;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.activity.TemplateActivity;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.base.BaseEditorActivity;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.ui.sticker.StickerFunctionView;
import com.prisario.photoeditor.view.sticker.StickerView;

import app.resources2.ColorRes;
import app.resources2.DrawableRes;
import res.IdRes;
import res.LayoutRes;

import com.prisario.photoeditor.view.sticker.TextSticker;

import itemtouch.ItemDragListener;
import itemtouch.ItemTouchCallback;
import itemtouch.OnItemMoveListener;

import eventbus.Subscribe;

import java.util.Collections;
import java.util.List;

import operation.OperationManager;
import operation.StickerOperation;

import bus.AppBus;

import image.ImageLoader;

import state.EditStateManager;

import font.FontManager;

import event.FontUpdateEvent;

import util.FileUtils;

/**
 * 文本样式
 */
public class TextFontPagerItem extends BasePager implements View.OnClickListener {

    private StickerView mStickerView;
    private StickerFunctionView mTextStickerView;
    private RecyclerView rvFont;
    private FontAdapter fontAdapter;
    /**
     * When true, font changes are wrapped in a StickerOperation and pushed to OperationManager;
     * when false they are applied with no record.
     */
    private boolean addOperationStack;

    /**
     * Null until the first load finishes, and the adapter reports zero items while it is null; the
     * drag callback reorders this same list in place.
     */
    private List<FontEntity> fontEntities;

    public TextFontPagerItem(AppCompatActivity activity, StickerFunctionView mTextStickerView,
                             StickerView mStickerView, boolean addOperationStack) {
        super(activity);
        this.mTextStickerView = mTextStickerView;
        this.mStickerView = mStickerView;
        this.addOperationStack = addOperationStack;
        // initView must run first because initData calls refreshChecks on the adapter that
        // initView creates.
        initView();
        initData();
    }

    private void initData() {
        fontAdapter.refreshChecks();
    }

    private void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(LayoutRes.bottom_menu_font_pager_item, null);
        mContentView.findViewById(IdRes.font_pic_store).setOnClickListener(this);
        mContentView.findViewById(IdRes.font_add).setOnClickListener(this);
        rvFont = mContentView.findViewById(IdRes.font_recycler_view);
        rvFont.setHasFixedSize(true);
        rvFont.setLayoutManager(new GridLayoutManager(mActivity, 3));
        rvFont.setAdapter(fontAdapter = new FontAdapter());
        // Moves the item from fromPosition to toPosition through adjacent swaps, shifting the
        // items in between by one; moving 0 to 2 in A,B,C swaps (0,1) then (1,2), giving B,C,A.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchCallback(new OnItemMoveListener() {
            @Override
            public boolean onItemMove(int fromPosition, int toPosition) {
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(fontEntities, i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(fontEntities, i, i - 1);
                    }
                }
                return true;
            }

            @Override
            public boolean onItemSwipe(int position) {
                return true;
            }
        }));
        itemTouchHelper.attachToRecyclerView(rvFont);
        // The first load starts at construction, not on attach, so the list can be filled before
        // the page is shown.
        loadData();
    }

    @Override
    public void attachToParent(ViewGroup parent) {
        super.attachToParent(parent);
        // Registering only while attached means onFontUpdate reloads the grid only while the page
        // is in a parent; detachFromParent unregisters before calling super.
        AppBus.getInstance().register(this);
        EditStateManager.requestFonts();
    }

    @Override
    public void detachFromParent() {
        AppBus.getInstance().unregister(this);
        super.detachFromParent();
    }

    @Override
    public Object loadDataInBackgroundThread(Object param) {
        // Its return value is the object that onDataLoaded casts to List<FontEntity>.
        return FontManager.getInstance().getFonts();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Opens the shop's text pager with a first argument that depends on the host type: 0 for
        // photo editor, 1 for collage, 2 for freestyle, 5 for template; any other host does
        // nothing.
        if (id == IdRes.font_pic_store) {
            if (mActivity instanceof PhotoEditorActivity) {
                ShopActivity.openActivity(mActivity, 0, ShopActivity.PAGER_TEXT, false, 35);
            } else if (mActivity instanceof CollageActivity) {
                ShopActivity.openActivity(mActivity, 1, ShopActivity.PAGER_TEXT, false, 35);
            } else if (mActivity instanceof FreestyleActivity) {
                ShopActivity.openActivity(mActivity, 2, ShopActivity.PAGER_TEXT, false, 35);
            } else if (mActivity instanceof TemplateActivity) {
                ShopActivity.openActivity(mActivity, 5, ShopActivity.PAGER_TEXT, false, 35);
            }
        } else if (id == IdRes.font_add) {
            ((BaseEditorActivity) mActivity).selectFontOpenDocument();
        }
    }

    @Subscribe
    public void onFontUpdate(FontUpdateEvent event) {
        loadData();
    }

    @Override
    public void onDataLoaded(Object param, Object data) {
        // Replaces the reference and does a full notify, because item count and order may both
        // have changed.
        fontEntities = (List<FontEntity>) data;
        fontAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshData() {
        // Only re-evaluates the checked marks against the current sticker; it does not reload the
        // list.
        initData();
    }

    /**
     * Returns with no change if there is no current text sticker or the font is null; otherwise
     * applies the font through setOperation and scrolls the grid to that font's position in
     * fontEntities.
     */
    public void useFontEntity(FontEntity fontEntity) {
        TextSticker sticker = mStickerView.getCurrentTextSticker();
        if (sticker == null || fontEntity == null) {
            return;
        }
        setOperation(sticker, new Runnable() {
            @Override
            public void run() {
                setFontEntity(fontEntity);
                rvFont.scrollToPosition(fontEntities.indexOf(fontEntity));
            }
        });
    }

    /**
     * Looks up the current sticker again instead of taking it as a parameter, then updates it,
     * redraws, and moves the checked mark to the new font.
     */
    private void setFontEntity(FontEntity fontEntity) {
        TextSticker sticker = mStickerView.getCurrentTextSticker();
        if (sticker != null) {
            sticker.setFont(fontEntity).update();
            mStickerView.invalidate();
            fontAdapter.refreshChecks();
        }
    }

    public class FontAdapter extends RecyclerView.Adapter<FontHolder> {
        /**
         * One drawable is shared by all holders as the foreground of the checked cell.
         */
        public Drawable checkForeground;

        private void refreshChecks() {
            // The "check" payload sends each visible holder through refreshCheckState instead of a
            // full bind, so thumbnails are not loaded again.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        public FontAdapter() {
            this.checkForeground = ContextCompat.getDrawable(mActivity, DrawableRes.icon_pic_used);
        }

        @Override
        public FontHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FontHolder(LayoutInflater.from(mActivity).inflate(LayoutRes.bottom_menu_typeface_item, parent, false));
        }

        @Override
        public void onBindViewHolder(FontHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public void onBindViewHolder(FontHolder holder, int position, List<Object> payloads) {
            // With no payload, super falls back to the two-argument onBindViewHolder, which does
            // the full bind.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.refreshCheckState(position);
            }
        }

        @Override
        public int getItemCount() {
            return fontEntities == null ? 0 : fontEntities.size();
        }
    }

    public class FontHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ItemDragListener {
        private ImageView fontIcon;
        private TextView fontText;
        /**
         * Set in bind and read by onClick and refreshCheckState, so it always refers to the font
         * last bound to this recycled view.
         */
        private FontEntity fontEntity;
        private FrameLayout frame;

        public FontHolder(View itemView) {
            super(itemView);
            frame = itemView.findViewById(IdRes.font_icon_frame);
            fontIcon = itemView.findViewById(IdRes.font_icon);
            fontText = itemView.findViewById(IdRes.font_text);
            itemView.setOnClickListener(this);
        }

        /**
         * Storage fonts show a file name as text; local fonts load their thumbnail; all other
         * fonts load the "preview" file inside their unzip folder.
         */
        public void bind(int position) {
            fontEntity = fontEntities.get(position);
            if (fontEntity.isStorageFont()) {
                fontIcon.setVisibility(View.GONE);
                fontText.setVisibility(View.VISIBLE);
                // Clears any image left on the recycled view, since this cell hides the icon and
                // shows text instead.
                ImageLoader.clear(mActivity, fontIcon);
                fontText.setText(FileUtils.getFileName(fontEntity.getFontPath(), false));
            } else {
                if (fontEntity.isLocalFont()) {
                    fontIcon.setVisibility(View.VISIBLE);
                    fontText.setVisibility(View.GONE);
                    ImageLoader.loadImage(mActivity, fontEntity.getThumbPath(), fontIcon);
                } else {
                    fontIcon.setVisibility(View.VISIBLE);
                    fontText.setVisibility(View.GONE);
                    ImageLoader.loadImage(mActivity, fontEntity.getUnzipPath().concat("/preview"), fontIcon);
                }
            }
            // Ends every full bind by updating the checked state for the newly bound font.
            refreshCheckState(position);
        }

        @Override
        public void onClick(View view) {
            TextSticker sticker = mStickerView.getCurrentTextSticker();
            if (sticker == null) {
                return;
            }
            // Tapping the font the sticker already uses does nothing, so no operation is recorded
            // for a change that changes nothing.
            if (fontEntity.equals(sticker.getFontEntity())) {
                return;
            }
            setOperation(sticker, new Runnable() {
                @Override
                public void run() {
                    setFontEntity(fontEntity);
                }
            });
        }

        public void refreshCheckState(int position) {
            TextSticker sticker = mStickerView.getCurrentTextSticker();
            // A cell is checked only when a current text sticker exists and its font equals this
            // holder's font.
            boolean isChecked = sticker != null && fontEntity.equals(sticker.getFontEntity());
            frame.setForeground(isChecked ? fontAdapter.checkForeground : null);
            // SRC_IN recolors the icon's visible pixels: white when checked, the normal text color
            // otherwise.
            fontIcon.setColorFilter(isChecked ? Color.WHITE : ContextCompat.getColor(mActivity, ColorRes.text_normal_color),
                    PorterDuff.Mode.SRC_IN);
            fontText.setTextColor(isChecked ? Color.WHITE : ContextCompat.getColor(mActivity, ColorRes.text_normal_color));
        }

        @Override
        public void onItemDragStart() {
            AnimationSet animationSet = new AnimationSet(true);
            // Grows the cell to 110% around its center and fades it to 0.8 alpha over 200 ms;
            // fillAfter keeps this raised look until onItemDragEnd clears it.
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.8f);
            animationSet.addAnimation(scaleAnimation);
            animationSet.addAnimation(alphaAnimation);
            animationSet.setDuration(200);
            animationSet.setFillAfter(true);
            itemView.startAnimation(animationSet);
        }

        @Override
        public void onItemDragEnd() {
            itemView.clearAnimation();
            // Writes each font's new index into its sort field, so after A,B,C becomes B,C,A, B
            // gets 0, C gets 1 and A gets 2; the whole list is then saved.
            for (int i = 0; i < fontEntities.size(); i++) {
                FontEntity entity = fontEntities.get(i);
                entity.setSort(i);
            }
            FontManager.getInstance().saveFonts(fontEntities);
        }
    }

    /**
     * Without the stack, the change runs and the view is redrawn. With the stack, recordBefore
     * must come before the change and recordAfter after it, so the operation holds both states
     * before it is added to OperationManager.
     */
    public void setOperation(TextSticker sticker, Runnable runnable) {
        if (!addOperationStack) {
            runnable.run();
            mStickerView.invalidate();
        } else {
            StickerOperation operation = new StickerOperation(sticker);
            operation.recordBefore();
            runnable.run();
            mStickerView.invalidate();
            operation.recordAfter();
            OperationManager.getInstance().addOperation(operation);
        }
    }
}
