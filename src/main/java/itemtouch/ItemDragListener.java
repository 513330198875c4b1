package itemtouch;

/**
 * A view holder that shows it is being dragged (ItemTouchCallback calls it).
 */
public interface ItemDragListener {

    void onItemDragStart();

    void onItemDragEnd();
}
