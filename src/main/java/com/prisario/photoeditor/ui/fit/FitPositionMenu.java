/*
 * Ties the inherited seek bar to the fit view's position. When the menu shows, getValue turns the
 * position into the bar's progress. Each drag by the user goes straight to setPosition through
 * setValue, and nothing is cached here.
 */
package com.prisario.photoeditor.ui.fit;

import com.prisario.collagemakegrid.R;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.fragment.FitFragment;
import com.prisario.photoeditor.view.editor.fit.FitView;

/**
 * Where the fitted photo lies along the side of the canvas it leaves free.
 */
public class FitPositionMenu extends FitSeekMenu {

    private final FitView fitView;

    public FitPositionMenu(PhotoEditorActivity activity, FitFragment fitFragment, FitView fitView) {
        super(activity, R.string.fit_position);
        this.fitView = fitView;
    }

    @Override
    protected int getValue() {
        return fitView.getPosition();
    }

    @Override
    protected void setValue(int value) {
        fitView.setPosition(value);
    }
}
