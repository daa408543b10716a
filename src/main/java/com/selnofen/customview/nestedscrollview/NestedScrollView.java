/*
 * Vertical LinearLayout that acts as a nested scrolling parent. It accepts every nested scroll and
 * passes accepted scrolls, pre-scroll deltas and stops to a NestedScrollHelper. Header and sticky
 * views are named by layout attributes, looked up after inflation and handed to the helper. The
 * header's measured height also goes to the helper and caps this view's own vertical scroll, while
 * flings are left to the child.
 */
package com.selnofen.customview.nestedscrollview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.NestedScrollingParent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import valtalio.mobile.R;

import unnamed.NestedScrollHelper;

/**
 * Description: 支持NestedScroll的ScrollView
 */
public class NestedScrollView extends LinearLayout implements NestedScrollingParent {

    private String TAG = "NestedScrollView";

    private NestedScrollHelper nestedScrollHelper;

    /**
     * Measured header height and upper bound for scrollY. It is 0 until the first measure pass, so
     * before then scrolling stays pinned at 0.
     */
    private int headerHeight;
    private View headerView;
    private View stickyView;

    /**
     * -1 means the attribute was not given, and the view is not looked up.
     */
    private int headerResId = -1;
    private int stickyResId = -1;

    public NestedScrollView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public NestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public NestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        nestedScrollHelper = new NestedScrollHelper(this);
        if (attrs != null) {
            TypedArray items = context.obtainStyledAttributes(attrs, R.styleable.NestedScrollView);
            // Attributes are read by position in the NestedScrollView styleable array: position 1
            // gives the header id and position 0 the sticky id.
            headerResId = items.getResourceId(1, -1);
            stickyResId = items.getResourceId(0, -1);
            items.recycle();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Ids are resolved here because the children exist only once inflation has finished. An id
        // that matches no child yields a null view.
        if (headerResId != -1) {
            headerView = findViewById(headerResId);
        }
        if (stickyResId != -1) {
            stickyView = findViewById(stickyResId);
            nestedScrollHelper.setStickyView(stickyView);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            // Read after super.onMeasure so the header has been measured. It is updated on every
            // pass, so the scroll limit follows size changes.
            headerHeight = headerView.getMeasuredHeight();
            nestedScrollHelper.setHeaderHeight(headerHeight);
        }
    }

    public NestedScrollHelper getNestedScroll() {
        return nestedScrollHelper;
    }


    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Accepts nested scrolls from every child on every axis.
        return true;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        nestedScrollHelper.onNestedScrollAccepted(child, target, axes);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // Only dy is forwarded; the horizontal delta is dropped, and the consumed array is handed
        // straight to the helper.
        nestedScrollHelper.onNestedPreScroll(dy, consumed);
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onStopNestedScroll(View target) {
        nestedScrollHelper.onStopNestedScroll(target);
    }


    // 纵向滚动限制在 0 到头部高度之间
    @Override
    public void scrollTo(int x, int y) {
        // Example with headerHeight 300: y = -20 becomes 0 and y = 450 becomes 300. x is always
        // forced to 0, and the call is skipped when y already matches scrollY.
        if (y < 0) {
            y = 0;
        }
        if (y > headerHeight) {
            y = headerHeight;
        }
        if (y != getScrollY()) {
            super.scrollTo(0, y);
        }
    }

}
