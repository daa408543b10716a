package unnamed;

/**
 * An adapter whose items can be swapped by dragging (see TabDragCallback).
 */
public interface SwappableAdapter {
    void swapItems(int fromPosition, int toPosition);
}
