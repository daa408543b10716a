/*
 * Swipe-to-load layout whose pull-to-refresh and load-more gestures are driven by scroll deltas
 * arriving through NestedScrollTarget, not by intercepting touches. From status 0, onScrollDelta
 * picks the header or footer side by the sign of dy, and it returns the status to 0 when the
 * offset crosses back. It then updates the status against the trigger offsets and moves the
 * content. The edge checks for a RecyclerView content view skip the adapter's header and footer
 * items.
 */
package com.selnofen.customview.nestedscrollview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.selnofen.customview.swipetoload.SwipeToLoadLayout;

import unnamed.AnimatedHeaderFooterAdapter;
import unnamed.NestedScrollTarget;

public class SwipeNestedScrollView extends SwipeToLoadLayout implements NestedScrollTarget {

    private static final String TAG = SwipeNestedScrollView.class.getName();

    public SwipeNestedScrollView(Context context) {
        super(context);
    }

    public SwipeNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isTop() {
        return StatusChecker.isAtTop(status);
    }

    @Override
    public void onScrollDelta(int dx, int dy) {
        // 对于2D类型ScrollTarget，采用竖向滑动判断
        if (Math.abs(dx) > Math.abs(dy) && Math.abs(dx) > touchSlop) {
            return;
        }

        // At the top, a positive dy starts the header side (status -1) and a negative dy the
        // footer side (status 1), resetting that layout first.
        if (StatusChecker.isAtTop(status)) {
            if (dy > 0) {
                headerLayout.reset();
                setStatus(-1);
            } else if (dy < 0) {
                footerLayout.reset();
                setStatus(1);
            }
        } else if (StatusChecker.isHeaderVisible(status)) {
            // Once the header offset is back at 0 or below, the status returns to 0 and movement
            // stops. The footer side mirrors this with an offset of 0 or above.
            if (swipeOffset <= 0) {
                setStatus(0);
                stopMoving();
            }
        } else if (StatusChecker.isFooterVisible(status)) {
            if (swipeOffset >= 0) {
                setStatus(0);
                stopMoving();
            }
        }

        if (StatusChecker.isHeaderVisible(status)) {
            // Example with refreshTriggerOffset 120: offset 150 sets -2 and offset 80 sets -1, and
            // then the content moves by dy.
            if (StatusChecker.isSwipingToRefresh(status) || StatusChecker.isReleaseToRefresh(status)) {
                if (swipeOffset >= refreshTriggerOffset) {
                    setStatus(-2);
                } else {
                    setStatus(-1);
                }
                moveContent(dy);
            }
        } else if (StatusChecker.isFooterVisible(status)) {
            if (StatusChecker.isSwipingToLoadMore(status) || StatusChecker.isReleaseToLoadMore(status)) {
                // The footer offset is negative, so it is negated before being compared with
                // loadMoreTriggerOffset.
                if (-swipeOffset >= loadMoreTriggerOffset) {
                    setStatus(2);
                } else {
                    setStatus(1);
                }
                moveContent(dy);
            }
        }
    }

    @Override
    protected boolean canChildScrollUp() {
        if (contentView instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) contentView;
            // Requires a LinearLayoutManager and an AnimatedHeaderFooterAdapter; any other type
            // makes these casts throw.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            AnimatedHeaderFooterAdapter adapter = (AnimatedHeaderFooterAdapter) recyclerView.getAdapter();
            // Header items are subtracted so the position counts data items only. Example: with 2
            // headers, a first fully visible position of 2 gives 0, so the child cannot scroll up.
            // If no item is fully visible, the position is -1 and the result is true.
            int firstItemIndex = layoutManager.findFirstCompletelyVisibleItemPosition() - adapter.getHeaderCount();
            return firstItemIndex != 0;
        }

        return super.canChildScrollUp();
    }

    @Override
    protected boolean canChildScrollDown() {
        if (contentView instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) contentView;
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            AnimatedHeaderFooterAdapter adapter = (AnimatedHeaderFooterAdapter) recyclerView.getAdapter();
            int footerNum = adapter.getFooterCount();
            int lastItemIndex = layoutManager.findLastCompletelyVisibleItemPosition();
            // Example: with 22 items and 1 footer, the last data position is 20, and the child can
            // scroll down until position 20 is fully visible.
            return lastItemIndex != (recyclerView.getAdapter().getItemCount() - footerNum - 1);
        }

        return super.canChildScrollDown();
    }

    @Override
    public boolean canRefresh() {
        // Refresh and load-more availability come straight from the enabled flags.
        return isRefreshEnabled();
    }

    @Override
    public boolean canLoadMore() {
        return isLoadMoreEnabled();
    }

    // 触摸事件交由嵌套滚动处理，不拦截
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }
}
