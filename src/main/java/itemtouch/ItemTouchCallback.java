/*
 * ItemTouchHelper asks getMovementFlags which gestures a row allows, then calls onMove as the
 * dragged row crosses each other row. The adapter hears of a move only after the listener accepts
 * it. onSelectedChanged and clearView mark where a drag opens and closes.
 */
package itemtouch;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Long-press drag in every direction (no swipe): the listener moves the item in its list, this
 * moves it on screen, and a holder that is an ItemDragListener hears when its drag starts and ends.
 */
public class ItemTouchCallback extends ItemTouchHelper.Callback {

    private final OnItemMoveListener listener;

    public ItemTouchCallback(OnItemMoveListener listener) {
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Swipe flags are 0, so no swipe gesture starts through this callback.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        // Both positions are read before the listener reorders its data, and the same pair goes to
        // notifyItemMoved: dragging row 2 over row 4 sends 2 and 4 to both.
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        // A refused move returns false, and the row stays where it was, both on screen and in the
        // list.
        if (!listener.onItemMove(from, to)) {
            return false;
        }
        // The adapter is told only after the list changed, so the adapter and the data agree; the
        // adapter must not be null here.
        recyclerView.getAdapter().notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        listener.onItemSwipe(viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // When a drag ends, the helper reports the idle state with a null holder; instanceof is
        // false for null, so no call is made then.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder instanceof ItemDragListener) {
            ((ItemDragListener) viewHolder).onItemDragStart();
        }
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Runs once the helper lets go of a row, so the holder can undo its dragged look.
        if (viewHolder instanceof ItemDragListener) {
            ((ItemDragListener) viewHolder).onItemDragEnd();
        }
    }
}
