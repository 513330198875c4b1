package itemtouch;

/**
 * The list behind a drag: onItemMove moves its item, true if it moved.
 */
public interface OnItemMoveListener {

    boolean onItemMove(int fromPosition, int toPosition);

    boolean onItemSwipe(int position);
}
