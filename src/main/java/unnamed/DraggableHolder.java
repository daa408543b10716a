package unnamed;

/**
 * A view holder that shows when it is picked up and put down by a drag (see TabDragCallback).
 */
public interface DraggableHolder {
    void onItemSelected();

    void onItemClear();
}
