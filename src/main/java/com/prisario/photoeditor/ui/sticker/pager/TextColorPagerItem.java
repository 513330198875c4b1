/*
 * Drives the text-sticker color sub-panel: four tabs (text color, background, outline, shadow)
 * decide which attribute of the StickerView's current TextSticker a horizontal swatch list and up
 * to three sliders edit. ColorManager supplies a solid list and a gradient list, each with two
 * placeholder entries in front, and initData re-syncs the swatch list, scroll position, panel
 * visibility and slider values on every tab switch, refresh or finished pick. Swatch clicks,
 * slider drags and picker colors write into the sticker and invalidate the StickerView. When
 * recordOperation is true, edits are wrapped in StickerOperation before/after snapshots and added
 * to OperationManager; the shared operation field spans a slider drag or a color-picking session.
 */
package com.prisario.photoeditor.ui.sticker.pager;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.activity.TemplateActivity;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.ui.sticker.StickerTextMenuView;
import com.prisario.photoeditor.utils.color.ColorEntity;
import com.prisario.photoeditor.view.ColorButton;
import com.prisario.photoeditor.view.ColorGradientButton;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.lb.library.DensityUtils;
import com.lb.library.ScreenUtil;
import com.lb.library.SelectorUtil;
import com.lfj.common.view.radio.RadioCustomGroup;
import com.lfj.common.view.radio.RadioTextView;
import com.lfj.common.view.seekbar.CustomSeekBar;
import com.lfj.common.view.seekbar.OnSeekBarChangeListener;
import com.lfj.common.view.seekbar.SeekBar;

import colorpicker.ColorPickerListener;
import com.prisario.photoeditor.view.ColorPickerView;
import androidx.core.content.ContextCompat;
import decoration.SpacingDecoration;
import operation.OperationManager;
import operation.StickerOperation;
import colors.ColorManager;
import res.R;
import com.prisario.photoeditor.view.sticker.TextSticker;
import com.prisario.photoeditor.view.sticker.TextStickerState;

import java.util.ArrayList;
import java.util.List;

/**
 * The pager registers itself as the listener of all four sliders and of the tab group, so every
 * handler below branches on which tab is checked rather than on which listener fired.
 */
public class TextColorPagerItem extends BasePager implements OnSeekBarChangeListener, ColorPickerListener,
        RadioCustomGroup.OnCheckedChangeListener {
    /**
     * Each of the four panels pairs one slider with one value label; setPanelEnabled switches both
     * together, and initData decides which panels are visible for the checked tab.
     */
    public LinearLayout colorPanel;
    public CustomSeekBar colorSeekBar;
    public TextView colorValue;
    public LinearLayout gradientPanel;
    public CustomSeekBar gradientSeekBar;
    public TextView gradientValue;
    public LinearLayout strokePanel;
    public CustomSeekBar strokeSeekBar;
    public TextView strokeValue;
    public LinearLayout shadowPanel;
    public CustomSeekBar shadowSeekBar;
    public TextView shadowValue;
    /**
     * Exactly one tab is expected to be checked; initData falls through to the shadow branch when
     * none of the first three is checked.
     */
    public RadioCustomGroup radioGroup;
    public RadioTextView colorTab;
    public RadioTextView gradientTab;
    public RadioTextView outlineTab;
    public RadioTextView shadowTab;

    /**
     * Horizontal manager; initData uses it to scroll the active swatch toward the middle of the
     * screen.
     */
    public LinearLayoutManager layoutManager;
    public RecyclerView colorList;
    public ColorAdapter2 adapter;

    /**
     * Solid colors only, used by the shadow tab; index 0 is the no-color placeholder and index 1
     * the picker swatch, both added in onDataLoaded.
     */
    public List colors = new ArrayList();
    /**
     * Gradient-capable entries with the same two placeholders in front, used by the text,
     * background and outline tabs.
     */
    public List gradients = new ArrayList();

    public StickerTextMenuView menuView;
    public StickerView stickerView;

    /**
     * When false, slider drags and swatch clicks still change the sticker, but endColorPicking,
     * onStopTrackingTouch and onClick add nothing to OperationManager.
     */
    public boolean recordOperation;
    /**
     * Holds the before-snapshot of an edit in progress, set by startColorPicking or
     * onStartTrackingTouch and consumed (then nulled) by endColorPicking or onStopTrackingTouch.
     */
    public StickerOperation operation;

    /**
     * Tells the hosting activity that picking has ended, for the four activity types the code
     * knows; any other host gets no callback, but the undo step below still runs.
     */
    public void endColorPicking() {
        if (mActivity instanceof PhotoEditorActivity) {
            ((PhotoEditorActivity) mActivity).onColorPickerEnd();
        } else if (mActivity instanceof CollageActivity) {
            ((CollageActivity) mActivity).onColorPickerEnd();
        } else if (mActivity instanceof FreestyleActivity) {
            ((FreestyleActivity) mActivity).onColorPickerEnd();
        } else if (mActivity instanceof TemplateActivity) {
            ((TemplateActivity) mActivity).onColorPickerEnd();
        }
        // Commits only when a before-snapshot exists, so calling this twice, as onClick followed
        // by onColorPicked may do, adds the operation at most once.
        if (recordOperation && stickerView.getCurrentTextSticker() != null && operation != null) {
            operation.recordAfter();
            OperationManager.getInstance().addOperation(operation);
            // Clearing the field is what makes a second call a no-op.
            operation = null;
        }
    }

    /**
     * Takes the before-snapshot before the host switches into picking mode, so the later
     * setPickerColor changes fall inside one undo step; the snapshot is taken even when
     * recordOperation is false, but endColorPicking then discards it.
     */
    public void startColorPicking() {
        operation = new StickerOperation(stickerView.getCurrentTextSticker());
        operation.recordBefore();
        if (mActivity instanceof PhotoEditorActivity) {
            ((PhotoEditorActivity) mActivity).onColorPickerStart();
        } else if (mActivity instanceof CollageActivity) {
            ((CollageActivity) mActivity).onColorPickerStart();
        } else if (mActivity instanceof FreestyleActivity) {
            ((FreestyleActivity) mActivity).onColorPickerStart();
        } else if (mActivity instanceof TemplateActivity) {
            ((TemplateActivity) mActivity).onColorPickerStart();
        }
    }

    /**
     * Marks each tab as selected when the sticker currently has that effect, independent of which
     * tab is checked, so the tab row shows every effect in use; with no current sticker the marks
     * stay as they were.
     */
    public final void refreshSelection() {
        if (stickerView.getCurrentTextSticker() != null) {
            colorTab.setSelected(TextStickerState.hasTextColor(stickerView.getCurrentTextSticker()));
            gradientTab.setSelected(TextStickerState.hasBackgroundColor(stickerView.getCurrentTextSticker()));
            outlineTab.setSelected(TextStickerState.hasStrokeColor(stickerView.getCurrentTextSticker()));
            shadowTab.setSelected(TextStickerState.hasShadowColor(stickerView.getCurrentTextSticker()));
        }
    }

    /**
     * Enables or disables a panel's slider and value label together; a view that is not one of the
     * four panels is ignored.
     */
    public final void setPanelEnabled(View chlidView, boolean enabled) {
        TextView valueTextView;
        if (chlidView == colorPanel) {
            colorSeekBar.setEnabled(enabled);
            valueTextView = colorValue;
        } else if (chlidView == gradientPanel) {
            gradientSeekBar.setEnabled(enabled);
            valueTextView = gradientValue;
        } else if (chlidView == strokePanel) {
            strokeSeekBar.setEnabled(enabled);
            valueTextView = strokeValue;
        } else if (chlidView == shadowPanel) {
            shadowSeekBar.setEnabled(enabled);
            valueTextView = shadowValue;
        } else {
            return;
        }
        valueTextView.setEnabled(enabled);
    }

    /**
     * Stores the collaborators before building views, because initView and initData both read
     * stickerView and the flags.
     */
    public TextColorPagerItem(AppCompatActivity activity, StickerTextMenuView menuView, StickerView stickerView, boolean recordOperation) {
        super(activity);
        this.menuView = menuView;
        this.stickerView = stickerView;
        this.recordOperation = recordOperation;
        // initView must run first: initData reads the tabs, adapter, layout manager and panels
        // that initView creates.
        initView();
        initData();
    }

    /**
     * Rebuilds the whole panel from the current sticker for the checked tab: chooses the swatch
     * list, scrolls to the active entry, shows the relevant panels and loads each slider with
     * either the live value or the saved value when that effect is switched off.
     */
    private void initData() {
        // Without a current text sticker nothing is synced and the views keep their previous
        // state.
        if (stickerView.getCurrentTextSticker() == null) {
            return;
        }
        TextSticker textSticker = stickerView.getCurrentTextSticker();
        // Offset passed to scrollToPositionWithOffset; on a 1080 px wide screen it is 540, placing
        // the target swatch's start at half the screen width.
        int centerOffset = ScreenUtil.getScreenWidth(mActivity) / 2;
        if (colorTab.isChecked()) {
            // The text tab shares the gradient list with background and outline; only the shadow
            // tab uses the solid list.
            adapter.setColors(gradients);
            // An unset text color leaves the scroll position untouched.
            if (textSticker.isTextColorSet()) {
                if (textSticker.isTextColorPicked()) {
                    // A picked color is not in the list, so the view scrolls to the picker swatch
                    // at index 1 instead.
                    layoutManager.scrollToPositionWithOffset(1, centerOffset);
                } else {
                    ColorEntity colorEntity = textSticker.getTextColor();
                    // indexOf returns -1 when the sticker's color is absent, and Math.max turns
                    // that into 0, the no-color entry; with the lists still empty every lookup
                    // also lands on 0.
                    layoutManager.scrollToPositionWithOffset(Math.max(adapter.indexOf(colorEntity), 0), centerOffset);
                }
            }
            colorPanel.setVisibility(View.VISIBLE);
            gradientPanel.setVisibility(View.GONE);
            strokePanel.setVisibility(View.GONE);
            shadowPanel.setVisibility(View.GONE);
            // The panel stays enabled when the text color is a real entry or has never been set;
            // only an explicit choice of the placeholder disables it, and then the slider shows
            // the alpha saved before the switch-off.
            boolean setEnabled = !textSticker.getTextColor().equals(new ColorEntity(0, 0)) || !textSticker.isTextColorSet();
            setPanelEnabled(colorPanel, setEnabled);
            // Loading the saved value into a disabled slider is what lets onClick restore it when
            // a real color is chosen again.
            colorSeekBar.setProgress(setEnabled ? textSticker.getTextAlpha() : textSticker.getSavedTextAlpha());
        } else if (gradientTab.isChecked()) {
            adapter.setColors(gradients);
            if (textSticker.isBackgroundColorPicked()) {
                layoutManager.scrollToPositionWithOffset(1, centerOffset);
            } else {
                ColorEntity colorEntity = textSticker.getBackgroundColor();
                layoutManager.scrollToPositionWithOffset(Math.max(adapter.indexOf(colorEntity), 0), centerOffset);
            }
            colorPanel.setVisibility(View.VISIBLE);
            gradientPanel.setVisibility(View.VISIBLE);
            strokePanel.setVisibility(View.GONE);
            shadowPanel.setVisibility(View.GONE);
            // Background alpha is disabled only by the placeholder color; unlike the text tab
            // there is no is-set condition.
            boolean setEnabled = !textSticker.getBackgroundColor().equals(new ColorEntity(0, 0));
            setPanelEnabled(colorPanel, setEnabled);
            colorSeekBar.setProgress(setEnabled ? textSticker.getBackgroundAlpha() : textSticker.getSavedBackgroundAlpha());
            // The radius slider additionally needs the sticker's drawable to be a
            // GradientDrawable; any other drawable leaves it disabled even with a real color.
            setEnabled = !textSticker.getBackgroundColor().equals(new ColorEntity(0, 0)) && textSticker.getDrawable() instanceof GradientDrawable;
            setPanelEnabled(gradientPanel, setEnabled);
            gradientSeekBar.setProgress(setEnabled ? textSticker.getBackgroundRadius() : textSticker.getSavedBackgroundRadius());
        } else if (outlineTab.isChecked()) {
            adapter.setColors(gradients);
            if (textSticker.isStrokeColorPicked()) {
                layoutManager.scrollToPositionWithOffset(1, centerOffset);
            } else {
                ColorEntity colorEntity = textSticker.getStrokeColor();
                layoutManager.scrollToPositionWithOffset(Math.max(adapter.indexOf(colorEntity), 0), centerOffset);
            }
            colorPanel.setVisibility(View.GONE);
            gradientPanel.setVisibility(View.GONE);
            strokePanel.setVisibility(View.VISIBLE);
            shadowPanel.setVisibility(View.GONE);
            // Outline has a single slider, the stroke width, which is disabled and shows the saved
            // width while the placeholder color is chosen.
            boolean setEnabled = !textSticker.getStrokeColor().equals(new ColorEntity(0, 0));
            setPanelEnabled(strokePanel, setEnabled);
            strokeSeekBar.setProgress(setEnabled ? textSticker.getStrokeWidth() : textSticker.getSavedStrokeWidth());
        } else {
            // Shadow swatches come from the solid list, so a gradient entry can never be applied
            // as a shadow color.
            adapter.setColors(colors);
            if (textSticker.isShadowColorPicked()) {
                layoutManager.scrollToPositionWithOffset(1, centerOffset);
            } else {
                ColorEntity colorEntity = textSticker.getShadowColor();
                layoutManager.scrollToPositionWithOffset(Math.max(adapter.indexOf(colorEntity), 0), centerOffset);
            }
            colorPanel.setVisibility(View.VISIBLE);
            gradientPanel.setVisibility(View.GONE);
            strokePanel.setVisibility(View.GONE);
            shadowPanel.setVisibility(View.VISIBLE);
            // One condition governs both shadow sliders: alpha in the shared color panel and angle
            // in the shadow panel.
            boolean setEnabled = !textSticker.getShadowColor().equals(new ColorEntity(0, 0));
            setPanelEnabled(colorPanel, setEnabled);
            colorSeekBar.setProgress(setEnabled ? textSticker.getShadowAlpha() : textSticker.getSavedShadowAlpha());
            setPanelEnabled(shadowPanel, setEnabled);
            shadowSeekBar.setProgress(setEnabled ? textSticker.getShadowAngle() : textSticker.getSavedShadowAngle());
        }
        // Tab marks are refreshed last, after any state changes above.
        refreshSelection();
    }

    private void initView() {
        // Inflated without a parent; BasePager is left to attach mContentView later through
        // attachToParent.
        mContentView = mActivity.getLayoutInflater().inflate(R.layout.layout_sticker_text_color, null);
        radioGroup = mContentView.findViewById(R.id.text_color_radio_tab);
        radioGroup.setOnCheckedChangeListener(this);
        colorTab = mContentView.findViewById(R.id.tab_text_color);
        gradientTab = mContentView.findViewById(R.id.tab_text_gradient);
        outlineTab = mContentView.findViewById(R.id.tab_text_stroke);
        shadowTab = mContentView.findViewById(R.id.tab_text_shadow);
        int padding = DensityUtils.dp2px(mActivity, 16.0f);
        colorList = mContentView.findViewById(R.id.sticker_text_color);
        colorList.setHasFixedSize(true);
        // Adds the same 16 dp value twice to the list's spacing decoration.
        colorList.addItemDecoration(new SpacingDecoration(0, true, false, padding, padding));
        layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        colorList.setLayoutManager(layoutManager);

        // The adapter starts with a null item list and reports zero items until initData calls
        // setColors.
        adapter = new ColorAdapter2();
        colorList.setAdapter(adapter);

        colorPanel = mContentView.findViewById(R.id.sticker_text_color_color);
        colorSeekBar = mContentView.findViewById(R.id.text_color_color_seek_bar);
        colorValue = mContentView.findViewById(R.id.text_color_color_value);
        // Value labels get a two-color state list so that setPanelEnabled can switch their look
        // together with the slider.
        colorValue.setTextColor(SelectorUtil.createColorStateList(Color.WHITE, Color.GRAY));
        colorSeekBar.setOnSeekBarChangeListener(this);

        gradientPanel = mContentView.findViewById(R.id.sticker_text_color_gradient);
        gradientSeekBar = mContentView.findViewById(R.id.text_color_gradient_seek_bar);
        gradientValue = mContentView.findViewById(R.id.text_color_gradient_value);
        gradientValue.setTextColor(SelectorUtil.createColorStateList(Color.WHITE, Color.GRAY));
        gradientSeekBar.setOnSeekBarChangeListener(this);

        strokePanel = mContentView.findViewById(R.id.sticker_text_color_stroke);
        strokeSeekBar = mContentView.findViewById(R.id.text_color_stroke_seek_bar);
        strokeValue = mContentView.findViewById(R.id.text_color_stroke_value);
        strokeValue.setTextColor(SelectorUtil.createColorStateList(Color.WHITE, Color.GRAY));
        strokeSeekBar.setOnSeekBarChangeListener(this);

        shadowPanel = mContentView.findViewById(R.id.sticker_text_color_shadow);
        shadowSeekBar = mContentView.findViewById(R.id.text_color_shadow_seek_bar);
        shadowValue = mContentView.findViewById(R.id.text_color_shadow_value);
        shadowValue.setTextColor(SelectorUtil.createColorStateList(Color.WHITE, Color.GRAY));
        shadowSeekBar.setOnSeekBarChangeListener(this);

        // Starts BasePager's loading path, which ends in loadDataInBackgroundThread and
        // onDataLoaded filling the swatch lists.
        loadData();
    }

    @Override
    public void attachToParent(ViewGroup viewGroup) {
        super.attachToParent(viewGroup);
    }

    @Override
    public void detachFromParent() {
        super.detachFromParent();
    }

    @Override
    public Object loadDataInBackgroundThread(Object param) {
        // Returns the ColorManager singleton as the loaded data; onDataLoaded ignores this
        // argument and asks for the instance again.
        return ColorManager.getInstance(mActivity);
    }

    @Override
    public void onDataLoaded(Object param, Object data) {
        // the first two entries are placeholders: "no color" and the color picker
        colors.clear();
        // The two inserts below shift every ColorManager color up by two, so position 0 is the
        // no-color placeholder, position 1 the picker swatch, and real colors start at 2.
        colors.addAll(ColorManager.getInstance(mActivity).getColors());
        colors.add(0, new ColorEntity(0, 0));
        colors.add(1, new ColorEntity(0, 0));
        // The gradient list gets the same two-entry prefix, keeping positions 0 and 1 meaningful
        // for every tab.
        gradients.clear();
        gradients.addAll(ColorManager.getInstance(mActivity).getGradientColors());
        gradients.add(0, new ColorEntity(0, 0));
        gradients.add(1, new ColorEntity(0, 0));
        // Re-syncing after the fill makes the adapter pick up the filled lists and scroll to the
        // sticker's real entry.
        initData();
    }

    /**
     * Swatch adapter whose items are always one of the pager's two lists; bind draws a swatch
     * fully, while a "check" payload only refreshes its selection border.
     */
    public class ColorAdapter2 extends RecyclerView.Adapter {
        public List items;

        /**
         * Rebinding every row with a payload goes through onBindItemWithPayloads, which only
         * refreshes the border, so swatches are not redrawn on each selection change.
         */
        private void notifyCheckChanged() {
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        /**
         * Relies on ColorEntity equality; since both placeholders are equal, a placeholder-colored
         * sticker always maps to index 0, never 1.
         */
        public int indexOf(ColorEntity colorEntity) {
            return items.indexOf(colorEntity);
        }

        public void onBindItem(ColorHolder holder, int position) {
            ColorEntity colorEntity = (ColorEntity) items.get(position);
            holder.bind(position, colorEntity);
        }

        /**
         * An empty payload list is handed back to the default RecyclerView handling, which calls
         * the two-argument onBindViewHolder and so runs a full bind.
         */
        public void onBindItemWithPayloads(ColorHolder holder, int position, List payloads) {
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.refreshCheckState(position);
            }
        }

        @Override
        public ColorHolder onCreateViewHolder(ViewGroup parant, int viewType) {
            return new ColorHolder(LayoutInflater.from(mActivity).inflate(R.layout.layout_text_color, parant, false));
        }

        /**
         * Keeps a reference to the pager's list rather than a copy, so refills in onDataLoaded are
         * seen once notifyDataSetChanged has run.
         */
        public void setColors(List colors) {
            this.items = colors;
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            onBindItem((ColorHolder) holder, position);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
            onBindItemWithPayloads((ColorHolder) holder, position, payloads);
        }

        /**
         * One border drawable shared by all holders; refreshCheckState sets it as a row's
         * foreground when that row is checked and clears it otherwise.
         */
        public final GradientDrawable borderDrawable = new GradientDrawable();

        /**
         * The border is a 2 dp stroke in the selected-border color with 4 dp rounded corners,
         * converted to pixels for this activity.
         */
        public ColorAdapter2() {
            int borderRadius = DensityUtils.dp2px(mActivity, 4.0f);
            borderDrawable.setStroke(DensityUtils.dp2px(mActivity, 2.0f), ContextCompat.getColor(mActivity, R.color.color_selected_border));
            borderDrawable.setCornerRadius(borderRadius);
        }

        @Override
        public int getItemCount() {
            // Guards the window before the first setColors call, when items is still null.
            return items == null ? 0 : items.size();
        }
    }

    /**
     * One swatch row; it draws either the single-color button or the gradient button, and its
     * click applies the entity to the attribute of the checked tab.
     */
    public class ColorHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ColorButton colorButton;
        private ColorGradientButton colorGradientButton;

        /**
         * The entity last bound to this row, read by onClick and by the non-picker branches of
         * refreshCheckState.
         */
        private ColorEntity colorEntity;

        public ColorHolder(View itemView) {
            super(itemView);
            colorButton = itemView.findViewById(R.id.sticker_text_color_button);
            colorGradientButton = itemView.findViewById(R.id.sticker_text_color_gradient_button);
            colorGradientButton.setOrientation(4);
            itemView.setOnClickListener(this);
        }

        /**
         * Chooses which of the two buttons is shown: the first two list positions get fixed
         * placeholder styles when their entity is a placeholder, solid entities get the
         * single-color button and all others the gradient button.
         */
        public void bind(int position, ColorEntity colorEntity) {
            this.colorEntity = colorEntity;
            // Position and entity are both checked, so a placeholder-looking entity elsewhere in
            // the list is drawn as an ordinary solid swatch.
            if (position == 0 && colorEntity.getType() == 0 && colorEntity.getColor0() == 0) {
                colorButton.setVisibility(View.VISIBLE);
                colorGradientButton.setVisibility(View.GONE);
                colorButton.setStyle(0);
            } else if (position == 1 && colorEntity.getType() == 0 && colorEntity.getColor0() == 0) {
                colorButton.setVisibility(View.VISIBLE);
                colorGradientButton.setVisibility(View.GONE);
                colorButton.setStyle(1);
            } else {
                if (colorEntity.getType() == 0) {
                    colorButton.setVisibility(View.VISIBLE);
                    colorGradientButton.setVisibility(View.GONE);
                    colorButton.setStyle(3);
                    colorButton.setColor(colorEntity.getColor0(), false);
                } else {
                    colorButton.setVisibility(View.GONE);
                    colorGradientButton.setVisibility(View.VISIBLE);
                    colorGradientButton.setColors(colorEntity.getColors());
                }
            }
            // Uses the adapter position, not the bind position, to decide the border; for position
            // 1 this also sets the picker swatch's color.
            refreshCheckState(getAdapterPosition());
        }

        @Override
        public void onClick(View view) {
            if (stickerView.getCurrentTextSticker() == null) {
                return;
            }
            TextSticker textSticker = stickerView.getCurrentTextSticker();
            StickerOperation operation = new StickerOperation(textSticker);
            operation.recordBefore();
            // The picker swatch applies no color: it opens a picking session whose own snapshot
            // lives in the operation field, and this local snapshot is dropped.
            if (getAdapterPosition() == 1) {
                startColorPicking();
                return;
            }
            // Closes any picking session still open, committing its undo step before this click's
            // change.
            endColorPicking();
            if (colorTab.isChecked()) {
                // Clicking the swatch that is already applied as a listed color changes nothing
                // and records no undo step.
                if (colorEntity.equals(textSticker.getTextColor()) && textSticker.isTextColorSet() && !textSticker.isTextColorPicked()) {
                    return;
                }
                // Choosing the placeholder switches the effect off: the slider value is saved into
                // the sticker so a later color choice can restore it, and the live alpha drops to
                // 0.
                if (colorEntity.getType() == 0 && colorEntity.getColor0() == 0) {
                    setPanelEnabled(colorPanel, false);
                    textSticker.setSavedTextAlpha(colorSeekBar.getProgress());
                    textSticker.setTextAlpha(0);
                } else {
                    setPanelEnabled(colorPanel, true);
                    textSticker.setTextAlpha(colorSeekBar.getProgress());
                }
                // Only the text branch calls update here; the other branches rely on the
                // invalidate below.
                textSticker.setTextColor(colorEntity, false).update();
            } else if (gradientTab.isChecked()) {
                if (colorEntity.equals(textSticker.getBackgroundColor()) && !textSticker.isBackgroundColorPicked()) {
                    return;
                }
                if (colorEntity.getType() == 0 && colorEntity.getColor0() == 0) {
                    setPanelEnabled(colorPanel, false);
                    textSticker.setSavedBackgroundAlpha(colorSeekBar.getProgress());
                    textSticker.setBackgroundAlpha(0);
                    // Radius is saved and zeroed only for GradientDrawable backgrounds, matching
                    // the condition initData uses to enable the radius slider.
                    if (textSticker.getDrawable() instanceof  GradientDrawable) {
                        setPanelEnabled(gradientPanel, false);
                        textSticker.setSavedBackgroundRadius(gradientSeekBar.getProgress());
                        textSticker.setBackgroundRadius(0);
                    }
                } else {
                    setPanelEnabled(colorPanel, true);
                    textSticker.setBackgroundAlpha(colorSeekBar.getProgress());
                    if (textSticker.getDrawable() instanceof  GradientDrawable) {
                        setPanelEnabled(gradientPanel, true);
                        textSticker.setBackgroundRadius(gradientSeekBar.getProgress());
                    }
                }
                textSticker.setBackgroundColor(colorEntity, false);
            } else if (outlineTab.isChecked()) {
                if (colorEntity.equals(textSticker.getStrokeColor()) && !textSticker.isStrokeColorPicked()) {
                    return;
                }
                if (colorEntity.getType() == 0 && colorEntity.getColor0() == 0) {
                    setPanelEnabled(strokePanel, false);
                    textSticker.setSavedStrokeWidth(strokeSeekBar.getProgress());
                    textSticker.setStrokeWidth(0);
                } else {
                    setPanelEnabled(strokePanel, true);
                    textSticker.setStrokeWidth(strokeSeekBar.getProgress());
                }
                textSticker.setStrokeColor(colorEntity, false);
            } else if (shadowTab.isChecked()) {
                if (colorEntity.equals(textSticker.getShadowColor()) && !textSticker.isShadowColorPicked()) {
                    return;
                }
                if (colorEntity.getType() == 0 && colorEntity.getColor0() == 0) {
                    setPanelEnabled(colorPanel, false);
                    textSticker.setSavedShadowAlpha(colorSeekBar.getProgress());
                    textSticker.setShadowAlpha(0);
                    setPanelEnabled(shadowPanel, false);
                    textSticker.setSavedShadowAngle(shadowSeekBar.getProgress());
                    textSticker.setShadowAngle(0);
                } else {
                    setPanelEnabled(colorPanel, true);
                    textSticker.setShadowAlpha(colorSeekBar.getProgress());
                    setPanelEnabled(shadowPanel, true);
                    textSticker.setShadowAngle(shadowSeekBar.getProgress());
                }
                textSticker.setShadowColor(colorEntity, false);
            }
            // Redraws before taking the after-snapshot so the view already reflects the change.
            stickerView.invalidate();
            operation.recordAfter();
            // The after-snapshot is taken even when recording is off; only adding it to the
            // manager depends on the flag.
            if (recordOperation) {
                OperationManager.getInstance().addOperation(operation);
            }
            // Refreshes every row's border so the previous selection loses its border and the new
            // one gains it.
            adapter.notifyCheckChanged();
            refreshSelection();
        }

        /**
         * Decides whether this row shows the selection border for the checked tab; position 1 also
         * shows the picked color when one is applied and white otherwise.
         */
        public void refreshCheckState(int position) {
            boolean checked = false;
            if (stickerView.getCurrentTextSticker() != null) {
                TextSticker textSticker = stickerView.getCurrentTextSticker();
                if (colorTab.isChecked()) {
                    if (position == 1) {
                        // The picker swatch is checked only while a picked color is applied, and
                        // it then shows that color. Otherwise it is filled with white.
                        checked = textSticker.isTextColorPicked() && textSticker.isTextColorSet();
                        if (!checked) {
                            colorButton.setColor(Color.WHITE, false);
                        } else {
                            colorButton.setColor(textSticker.getTextColor().getColor0(), true);
                        }
                    } else {
                        // Listed swatches are checked only for a non-picked, set text color equal
                        // to their entity, so a picked color never also checks a list entry.
                        checked = !textSticker.isTextColorPicked() && colorEntity.equals(textSticker.getTextColor()) && textSticker.isTextColorSet();
                    }
                } else if (gradientTab.isChecked()) {
                    if (position == 1) {
                        checked = textSticker.isBackgroundColorPicked();
                        if (!checked) {
                            colorButton.setColor(Color.WHITE, false);
                        } else {
                            colorButton.setColor(textSticker.getBackgroundColor().getColor0(), true);
                        }
                    } else {
                        // Background, outline and shadow tabs use the same rule without the is-set
                        // condition; a placeholder color checks position 0 only, because position
                        // 1 takes the picker branch.
                        checked = !textSticker.isBackgroundColorPicked() && colorEntity.equals(textSticker.getBackgroundColor());
                    }
                } else if (outlineTab.isChecked()) {
                    if (position == 1) {
                        checked = textSticker.isStrokeColorPicked();
                        if (!checked) {
                            colorButton.setColor(Color.WHITE, false);
                        } else {
                            colorButton.setColor(textSticker.getStrokeColor().getColor0(), true);
                        }
                    } else {
                        checked = !textSticker.isStrokeColorPicked() && colorEntity.equals(textSticker.getStrokeColor());
                    }
                } else if (shadowTab.isChecked()) {
                    if (position == 1) {
                        checked = textSticker.isShadowColorPicked();
                        if (!checked) {
                            colorButton.setColor(Color.WHITE, false);
                        } else {
                            colorButton.setColor(textSticker.getShadowColor().getColor0(), true);
                        }
                    } else {
                        checked = !textSticker.isShadowColorPicked() && colorEntity.equals(textSticker.getShadowColor());
                    }
                }
            }
            ((FrameLayout) itemView).setForeground(checked ? adapter.borderDrawable : null);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        TextSticker textSticker = stickerView.getCurrentTextSticker();
        // Programmatic changes, such as initData loading saved values, skip this block and so
        // never write back into the sticker.
        if (fromUser && textSticker != null) {
            if (colorTab.isChecked()) {
                textSticker.setTextAlpha(progress);
            } else if (gradientTab.isChecked()) {
                // The background and shadow tabs show two sliders, so the source slider selects
                // alpha versus radius or angle.
                if (seekBar == colorSeekBar) {
                    textSticker.setBackgroundAlpha(progress);
                } else {
                    textSticker.setBackgroundRadius(progress);
                }
            } else if (outlineTab.isChecked()) {
                textSticker.setStrokeWidth(progress);
            } else if (shadowTab.isChecked()) {
                if (seekBar == colorSeekBar) {
                    textSticker.setShadowAlpha(progress);
                } else {
                    textSticker.setShadowAngle(progress);
                }
            }
            textSticker.update();
            stickerView.invalidate();
        }
        // The label is chosen with the same tab and slider logic, so it follows both user drags
        // and values loaded by initData.
        TextView valueTextView = null;
        if (colorTab.isChecked()) {
            valueTextView = colorValue;
        } else if (gradientTab.isChecked()) {
            if (seekBar != colorSeekBar) {
                valueTextView = gradientValue;
            } else {
                valueTextView = colorValue;
            }
        } else if (outlineTab.isChecked()) {
            valueTextView = strokeValue;
        } else if (shadowTab.isChecked()) {
            if (seekBar != colorSeekBar) {
                // Example: progress 25 gives 25 * 360 / 100 = 90; integer division truncates, so
                // progress 1 shows 3.
                valueTextView = shadowValue;
                // shown on a 0-360 scale
                progress = progress * 360 / 100;
            } else {
                valueTextView = colorValue;
            }
        }
        // Stays null only when no tab is checked, in which case no label changes.
        if (valueTextView != null) {
            valueTextView.setText(String.valueOf(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (recordOperation && stickerView.getCurrentTextSticker() != null) {
            operation = new StickerOperation(stickerView.getCurrentTextSticker());
            operation.recordBefore();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (recordOperation && stickerView.getCurrentTextSticker() != null && operation != null) {
            operation.recordAfter();
            OperationManager.getInstance().addOperation(operation);
            operation = null;
        }
        refreshSelection();
    }

    /**
     * A tab switch shows that tab's swatches and panels.
     */
    @Override
    public void onCheckedChanged(RadioCustomGroup group, int checkedId) {
        initData();
    }

    @Override
    public void refreshData() {
        // Callers refreshing the pager get the same full re-sync as a tab switch.
        initData();
    }

    /**
     * Applies a color from the picker as a picked, non-listed color on the checked tab,
     * re-enabling that tab's panels and restoring their strengths from the current slider values;
     * with no current sticker nothing happens.
     */
    public void setPickerColor(int color) {
        if (stickerView.getCurrentTextSticker() != null) {
            TextSticker textSticker = stickerView.getCurrentTextSticker();
            if (colorTab.isChecked()) {
                setPanelEnabled(colorPanel, true);
                textSticker.setTextAlpha(colorSeekBar.getProgress());
                // Passing true marks the color as picked, which moves the selection border to the
                // picker swatch in refreshCheckState.
                textSticker.setTextColor(new ColorEntity(0, color), true).update();
            } else if (gradientTab.isChecked()) {
                setPanelEnabled(colorPanel, true);
                textSticker.setBackgroundAlpha(colorSeekBar.getProgress());
                if (textSticker.getDrawable() instanceof  GradientDrawable) {
                    setPanelEnabled(gradientPanel, true);
                    textSticker.setBackgroundRadius(gradientSeekBar.getProgress());
                }
                textSticker.setBackgroundColor(new ColorEntity(0, color), true);
            } else if (outlineTab.isChecked()) {
                setPanelEnabled(strokePanel, true);
                textSticker.setStrokeWidth(strokeSeekBar.getProgress());
                textSticker.setStrokeColor(new ColorEntity(0, color), true);
            } else if (shadowTab.isChecked()) {
                setPanelEnabled(colorPanel, true);
                textSticker.setShadowAlpha(colorSeekBar.getProgress());
                setPanelEnabled(shadowPanel, true);
                textSticker.setShadowAngle(shadowSeekBar.getProgress());
                textSticker.setShadowColor(new ColorEntity(0, color), true);
            }
            // No undo step is taken here; changes made during picking are captured by the snapshot
            // from startColorPicking and committed by endColorPicking.
            stickerView.invalidate();
            adapter.notifyCheckChanged();
            refreshSelection();
        }
    }

    @Override
    public void onColorPicked(ColorPickerView pickerView, int pickerColor) {
        // Commits the picking session first, then re-syncs the panel so scroll position and
        // sliders match the picked color.
        endColorPicking();
        initData();
    }
}
