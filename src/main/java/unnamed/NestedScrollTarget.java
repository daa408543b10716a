package unnamed;

/**
 * A view inside a NestedScrollView that takes the scroll its parent's NestedScrollHelper hands
 * on: a pull-to-refresh or load-more layout. dy is the finger's movement, positive downward.
 */
public interface NestedScrollTarget {
    /**
     * Nothing is pulled, so the parent may scroll itself.
     */
    boolean isTop();

    void onScrollDelta(int dx, int dy);

    boolean canRefresh();

    boolean canLoadMore();

    /**
     * The finger is lifted.
     */
    void release();
}
