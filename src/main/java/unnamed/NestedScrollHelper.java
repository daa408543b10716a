package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * Does the nested scrolling of a NestedScrollView: a scroll first collapses or expands the header
 * (the view scrolls between 0 and the header height), then goes to the scrolling child, and at
 * the child's ends pulls the NestedScrollTarget's refresh or load-more.
 */
public class NestedScrollHelper {

    private final ViewGroup parent;
    private View stickyView;
    private int headerHeight;
    private NestedScrollTarget target;
    private View scrollingChild;
    private boolean headerEnabled = true;
    private boolean stickyEnabled = true;

    public NestedScrollHelper(ViewGroup parent) {
        this.parent = parent;
    }

    /**
     * The view under the sticky one gets the height left below it, so that with the header
     * scrolled away the sticky view and that view fill the parent.
     */
    public void setStickyView(View stickyView) {
        this.stickyView = stickyView;
    }

    public void setHeaderHeight(int headerHeight) {
        this.headerHeight = headerHeight;
        if (stickyView == null || !stickyEnabled) {
            return;
        }
        int index = parent.indexOfChild(stickyView);
        if (index < 0 || index + 1 >= parent.getChildCount()) {
            return;
        }
        View content = parent.getChildAt(index + 1);
        int height = parent.getMeasuredHeight() - stickyView.getMeasuredHeight();
        if (content.getMeasuredHeight() != height) {
            content.measure(View.MeasureSpec.makeMeasureSpec(content.getMeasuredWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        }
    }

    /**
     * Only one target is taken: the first one set.
     */
    public boolean isAvailable() {
        return target == null;
    }

    public void setTarget(NestedScrollTarget target) {
        this.target = target;
    }

    public void onNestedScrollAccepted(View child, View target, int axes) {
        scrollingChild = target;
    }

    /**
     * dy is the nested scroll's delta, positive when the content moves up. What is used goes into
     * consumed[1].
     */
    public void onNestedPreScroll(int dy, int[] consumed) {
        if (target != null && !target.isTop()) {
            target.onScrollDelta(0, -dy);
            consumed[1] = dy;
            return;
        }
        int scrollY = parent.getScrollY();
        if (dy > 0 && headerEnabled && scrollY < headerHeight) {
            consumed[1] = scrollParent(dy);
        } else if (dy < 0 && scrollY > 0 && !canChildScroll(-1)) {
            consumed[1] = scrollParent(dy);
        } else if (target != null && dy < 0 && !canChildScroll(-1) && target.canRefresh()) {
            target.onScrollDelta(0, -dy);
            consumed[1] = dy;
        } else if (target != null && dy > 0 && !canChildScroll(1) && target.canLoadMore()) {
            target.onScrollDelta(0, -dy);
            consumed[1] = dy;
        }
    }

    public void onStopNestedScroll(View child) {
        scrollingChild = null;
        if (target != null && !target.isTop()) {
            target.release();
        }
    }

    public void scrollToPosition(int y) {
        parent.scrollTo(0, y);
    }

    /**
     * Without the header a scroll goes to the scrolling child at once.
     */
    public void setHeaderEnabled(boolean enabled) {
        headerEnabled = enabled;
    }

    /**
     * Sticky: the view under the sticky one is sized to fill the parent below it (see
     * setHeaderHeight).
     */
    public void setStickyEnabled(boolean enabled) {
        stickyEnabled = enabled;
        parent.requestLayout();
    }

    private int scrollParent(int dy) {
        int before = parent.getScrollY();
        parent.scrollTo(0, before + dy);
        return parent.getScrollY() - before;
    }

    private boolean canChildScroll(int direction) {
        return scrollingChild != null && scrollingChild.canScrollVertically(direction);
    }
}
