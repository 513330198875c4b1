/*
 * Ties the inherited seek bar to the fit view's shadow radius. The radius becomes the progress
 * when the menu shows, and every drag by the user sets the radius to the new progress unchanged.
 */
package com.prisario.photoeditor.ui.fit;

import com.prisario.collagemakegrid.R;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.fragment.FitFragment;
import com.prisario.photoeditor.view.editor.fit.FitView;

/**
 * The size of the shadow under the fitted photo.
 */
public class FitShadowMenu extends FitSeekMenu {

    private final FitView fitView;

    public FitShadowMenu(PhotoEditorActivity activity, FitFragment fitFragment, FitView fitView) {
        super(activity, R.string.fit_shadow);
        this.fitView = fitView;
    }

    @Override
    protected int getValue() {
        return fitView.getShadowRadius();
    }

    @Override
    protected void setValue(int value) {
        fitView.setShadowRadius(value);
    }
}
