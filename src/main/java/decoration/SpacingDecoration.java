package decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing for a one-line list: space between neighbours, startEdge before the first item and
 * endEdge after the last; with includeSides the other axis gets space on both sides too.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private final boolean horizontal;
    private final boolean includeSides;
    private final int startEdge;
    private final int endEdge;

    public SpacingDecoration(int space, boolean horizontal, boolean includeSides, int startEdge, int endEdge) {
        this.space = space;
        this.horizontal = horizontal;
        this.includeSides = includeSides;
        this.startEdge = startEdge;
        this.endEdge = endEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int before = position == 0 ? startEdge : 0;
        int after = position == state.getItemCount() - 1 ? endEdge : space;
        int side = includeSides ? space : 0;
        if (horizontal) {
            outRect.set(before, side, after, side);
        } else {
            outRect.set(side, before, side, after);
        }
    }
}
