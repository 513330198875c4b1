package com.prisario.photoeditor.ui.fit;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.collagemakegrid.R;

/**
 * The second level of a fit menu: a panel over the menu with a grid of choices.
 */
public class FitTwoLevelView {

    private final View view;
    private final RecyclerView recyclerView;

    public FitTwoLevelView(View view) {
        this.view = view;
        recyclerView = view.findViewById(R.id.fit_two_level_list);
        recyclerView.setLayoutManager(new GridLayoutManager(view.getContext(), 7));
    }

    public void show(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
        view.setVisibility(View.VISIBLE);
        view.bringToFront();
    }

    /**
     * Hides the panel; true when it was showing.
     */
    public boolean hideIfShowing() {
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
            return true;
        }
        return false;
    }
}
