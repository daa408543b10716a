/*
 * Turns a vertical drag that begins while the content cannot scroll further into a pull.
 * startSwipe picks the side once the finger passes the touch slop, swipeBy moves swipeOffset with
 * the finger and checks it against the trigger offsets, and release settles to a held or resting
 * offset with a short animation. layoutChildren places all three children from swipeOffset and
 * follows every change of it, so a pull arms only once the whole header or footer is shown.
 * Callers end a refresh or a load with setRefreshing(false) or setLoadingMore(false).
 */
package com.selnofen.customview.swipetoload;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import valtalio.mobile.R;

/**
 * Pull-to-refresh and push-to-load-more container. Its children are found by id: the header
 * (swipe_refresh_header), the content (swipe_target) and the footer (swipe_load_more_footer);
 * header and footer are SwipeTrigger views. swipeOffset moves the three together: above 0 the
 * header shows, below 0 the footer.
 */
public class SwipeToLoadLayout extends ViewGroup {

    /**
     * Stages run outward from 0 by magnitude: 1 pulled short of the trigger, 2 past it, 3 busy;
     * the sign picks the side, negative for refresh and positive for load more.
     */
    public static final int STATUS_REFRESHING = -3;
    public static final int STATUS_RELEASE_TO_REFRESH = -2;
    public static final int STATUS_SWIPING_TO_REFRESH = -1;
    public static final int STATUS_DEFAULT = 0;
    public static final int STATUS_SWIPING_TO_LOAD_MORE = 1;
    public static final int STATUS_RELEASE_TO_LOAD_MORE = 2;
    public static final int STATUS_LOADING_MORE = 3;

    /**
     * Length in milliseconds of each settle animation started by animateOffsetTo.
     */
    private static final int ANIMATION_DURATION = 200;

    /**
     * Reads the status values: below 0 the refresh side, above 0 the load-more side.
     */
    public static class StatusChecker {
        /** Nothing is pulled: the content rests at its place. */
        public static boolean isAtTop(int status) {
            return status == STATUS_DEFAULT;
        }

        public static boolean isHeaderVisible(int status) {
            // True in all three refresh stages, refreshing included, which is how
            // setRefreshing(false) finds a header to hide.
            return status < STATUS_DEFAULT;
        }

        public static boolean isFooterVisible(int status) {
            return status > STATUS_DEFAULT;
        }

        /** The header is being pulled, short of its trigger offset. */
        public static boolean isSwipingToRefresh(int status) {
            return status == STATUS_SWIPING_TO_REFRESH;
        }

        /** The header is pulled past its trigger offset: releasing starts the refresh. */
        public static boolean isReleaseToRefresh(int status) {
            return status == STATUS_RELEASE_TO_REFRESH;
        }

        /** The footer is being pulled, short of its trigger offset. */
        public static boolean isSwipingToLoadMore(int status) {
            return status == STATUS_SWIPING_TO_LOAD_MORE;
        }

        /** The footer is pulled past its trigger offset: releasing starts loading more. */
        public static boolean isReleaseToLoadMore(int status) {
            return status == STATUS_RELEASE_TO_LOAD_MORE;
        }
    }

    protected int status = STATUS_DEFAULT;
    /**
     * Pixels the children are shifted down from rest; moveContent, stopMoving and the animator
     * change it, and layoutChildren applies it.
     */
    protected int swipeOffset;
    /**
     * Set from the header's and footer's measured heights in onMeasure; they stay 0 until then or
     * when that view is missing.
     */
    protected int refreshTriggerOffset;
    protected int loadMoreTriggerOffset;
    /**
     * Scaled platform distance the finger must travel from downY before a pull starts, so taps and
     * jitter stay with the content.
     */
    protected final int touchSlop;

    /**
     * Non-null only when the view found by id implements SwipeTrigger; refresh and load more each
     * need theirs.
     */
    protected SwipeTrigger headerLayout;
    protected SwipeTrigger footerLayout;
    protected View contentView;
    private View headerView;
    private View footerView;

    private boolean refreshEnabled = true;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    /**
     * The running settle animation, or null; any direct move cancels it, so the finger wins over a
     * half-finished animation.
     */
    private ValueAnimator animator;
    /**
     * downY is where the gesture went down and the slop is measured from it; lastY is the y
     * already turned into movement.
     */
    private float downY;
    private float lastY;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Looked up once after inflation; a header or footer that is not a SwipeTrigger is dropped
        // here, so it is neither measured nor laid out and its side stays disabled.
        headerView = findViewById(R.id.swipe_refresh_header);
        contentView = findViewById(R.id.swipe_target);
        footerView = findViewById(R.id.swipe_load_more_footer);
        if (headerView instanceof SwipeTrigger) {
            headerLayout = (SwipeTrigger) headerView;
        } else {
            headerView = null;
        }
        if (footerView instanceof SwipeTrigger) {
            footerLayout = (SwipeTrigger) footerView;
        } else {
            footerView = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec sizes are taken whatever their mode, so under wrap_content the layout still
        // fills the space offered.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int innerWidth = width - getPaddingLeft() - getPaddingRight();
        int childWidthSpec = MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY);
        if (contentView != null) {
            contentView.measure(childWidthSpec,
                    MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        }
        if (headerView != null) {
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
            // A header measured at 60 px makes 60 the offset a pull must reach to arm.
            refreshTriggerOffset = headerView.getMeasuredHeight();
        }
        if (footerView != null) {
            measureChild(footerView, widthMeasureSpec, heightMeasureSpec);
            loadMoreTriggerOffset = footerView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildren();
    }

    private void layoutChildren() {
        int left = getPaddingLeft();
        // The header's bottom edge sits on the content's top, so at offset 0 it is above the
        // content, and at an offset equal to its height it is fully shown.
        int top = getPaddingTop() + swipeOffset;
        if (contentView != null) {
            contentView.layout(left, top, left + contentView.getMeasuredWidth(), top + contentView.getMeasuredHeight());
        }
        if (headerView != null) {
            headerView.layout(left, top - headerView.getMeasuredHeight(), left + headerView.getMeasuredWidth(), top);
        }
        if (footerView != null) {
            // The footer starts at the inner bottom edge: height 800, no padding, a 50 px footer
            // and offset -50 put it at 750 to 800.
            int footerTop = getMeasuredHeight() - getPaddingBottom() + swipeOffset;
            footerView.layout(left, footerTop, left + footerView.getMeasuredWidth(), footerTop + footerView.getMeasuredHeight());
        }
    }

    // 内容在顶部、底部时拦截拖动，用于下拉刷新、上拉加载
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The down is only recorded, not taken, so the child still receives the gesture
                // unless a pull starts.
                downY = event.getY();
                lastY = downY;
                break;
            case MotionEvent.ACTION_MOVE:
                return startSwipe(event.getY());
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                lastY = downY;
                // Claiming the down here lets the layout receive the rest of a gesture that no
                // child took.
                return true;
            case MotionEvent.ACTION_MOVE:
                // At rest, a move still inside the slop or in a direction that cannot pull is
                // swallowed without moving anything.
                if (StatusChecker.isAtTop(status) && !startSwipe(event.getY())) {
                    return true;
                }
                // The truncated amount is added to lastY, so fractions carry over: lastY 100 and y
                // 103.7 move 3 and leave lastY at 103.
                int dy = (int) (event.getY() - lastY);
                lastY += dy;
                swipeBy(dy);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture ends like a lifted finger, so an armed pull still starts its
                // refresh or load.
                release();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Starts a pull once the finger has moved past the touch slop at the matching end of the
     * content. Returns whether a pull is going on.
     */
    private boolean startSwipe(float y) {
        // Mid-pull this reports true so interception goes on; in a busy stage it reports false, so
        // the content keeps the touches and swipeBy ignores them anyway.
        if (!StatusChecker.isAtTop(status)) {
            return StatusChecker.isSwipingToRefresh(status) || StatusChecker.isReleaseToRefresh(status)
                    || StatusChecker.isSwipingToLoadMore(status) || StatusChecker.isReleaseToLoadMore(status);
        }
        float dy = y - downY;
        if (Math.abs(dy) <= touchSlop) {
            return false;
        }
        // A downward finger opens the header only when refresh is enabled and the content is
        // already at its top; an upward one opens the footer under the matching conditions.
        if (dy > 0 && isRefreshEnabled() && !canChildScrollUp()) {
            headerLayout.reset();
            setStatus(STATUS_SWIPING_TO_REFRESH);
        } else if (dy < 0 && isLoadMoreEnabled() && !canChildScrollDown()) {
            footerLayout.reset();
            setStatus(STATUS_SWIPING_TO_LOAD_MORE);
        } else {
            return false;
        }
        // Resetting lastY keeps the slop distance from being applied, so a pull detected 12 px
        // from the down point starts at offset 0, not 12.
        lastY = y;
        return true;
    }

    /**
     * Moves a pulled header or footer by dy (positive pulls downward) and sets the status from the
     * trigger offsets. Pushing it back past its start ends the pull.
     */
    private void swipeBy(int dy) {
        if (StatusChecker.isSwipingToRefresh(status) || StatusChecker.isReleaseToRefresh(status)) {
            moveContent(dy);
            // Pushing back past rest ends the pull: offset 5 and dy -8 give -3, and stopMoving
            // snaps it to exactly 0.
            if (swipeOffset <= 0) {
                setStatus(STATUS_DEFAULT);
                stopMoving();
            } else {
                // With a 60 px trigger, offset 59 stays swiping and 60 arms; moving back below 60
                // disarms again.
                setStatus(swipeOffset >= refreshTriggerOffset ? STATUS_RELEASE_TO_REFRESH : STATUS_SWIPING_TO_REFRESH);
            }
        } else if (StatusChecker.isSwipingToLoadMore(status) || StatusChecker.isReleaseToLoadMore(status)) {
            moveContent(dy);
            if (swipeOffset >= 0) {
                setStatus(STATUS_DEFAULT);
                stopMoving();
            } else {
                // Footer offsets are negative, so their magnitude is compared with the trigger.
                setStatus(-swipeOffset >= loadMoreTriggerOffset ? STATUS_RELEASE_TO_LOAD_MORE : STATUS_SWIPING_TO_LOAD_MORE);
            }
        }
    }

    /**
     * Ends a pull: past the trigger it refreshes or loads more, short of it the content goes back.
     */
    public void release() {
        if (StatusChecker.isReleaseToRefresh(status)) {
            // An armed pull turns busy, the animation holds the header fully shown at its trigger
            // offset, and the listener is called at once, not when the animation ends.
            setStatus(STATUS_REFRESHING);
            animateOffsetTo(refreshTriggerOffset);
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
        } else if (StatusChecker.isReleaseToLoadMore(status)) {
            setStatus(STATUS_LOADING_MORE);
            animateOffsetTo(-loadMoreTriggerOffset);
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore();
            }
        } else if (StatusChecker.isSwipingToRefresh(status) || StatusChecker.isSwipingToLoadMore(status)) {
            // Short of the trigger the content slides back; in the default and busy stages release
            // does nothing.
            setStatus(STATUS_DEFAULT);
            animateOffsetTo(0);
        }
    }

    protected void setStatus(int status) {
        this.status = status;
        // The header hears only values up to STATUS_DEFAULT and the footer only values from it up,
        // so both learn of a return to rest.
        if (headerLayout != null && status <= STATUS_DEFAULT) {
            headerLayout.onStatusChanged(status);
        }
        if (footerLayout != null && status >= STATUS_DEFAULT) {
            footerLayout.onStatusChanged(status);
        }
    }

    protected void moveContent(int dy) {
        // Cancelling first stops the animator from overwriting the offset on its next frame.
        cancelAnimation();
        swipeOffset += dy;
        layoutChildren();
    }

    /**
     * Stops any movement and puts the content back at its place.
     */
    protected void stopMoving() {
        cancelAnimation();
        swipeOffset = 0;
        layoutChildren();
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    private void animateOffsetTo(int offset) {
        cancelAnimation();
        animator = ValueAnimator.ofInt(swipeOffset, offset);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                swipeOffset = (Integer) animation.getAnimatedValue();
                layoutChildren();
            }
        });
        animator.start();
    }

    protected boolean canChildScrollUp() {
        // canScrollVertically(-1) is true while the content is not at its top; with no content
        // both checks are false, so pulls are allowed on either side.
        return contentView != null && contentView.canScrollVertically(-1);
    }

    protected boolean canChildScrollDown() {
        return contentView != null && contentView.canScrollVertically(1);
    }

    public boolean isRefreshEnabled() {
        // Checked only when a pull starts, so disabling it leaves a running refresh alone.
        return refreshEnabled && headerLayout != null;
    }

    public void setRefreshEnabled(boolean enabled) {
        this.refreshEnabled = enabled;
    }

    /**
     * Load more needs a footer and someone to load.
     */
    public boolean isLoadMoreEnabled() {
        // There is no separate flag: clearing the listener disables load more.
        return footerLayout != null && loadMoreListener != null;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public boolean isRefreshing() {
        return status == STATUS_REFRESHING;
    }

    /**
     * Shows or hides the refreshing header. The refresh listener is not called from here.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            if (status != STATUS_REFRESHING) {
                setStatus(STATUS_REFRESHING);
                animateOffsetTo(refreshTriggerOffset);
            }
        } else if (StatusChecker.isHeaderVisible(status)) {
            setStatus(STATUS_DEFAULT);
            animateOffsetTo(0);
        }
    }

    /**
     * Mirrors setRefreshing for the footer, again without calling the load-more listener.
     */
    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore) {
            if (status != STATUS_LOADING_MORE) {
                setStatus(STATUS_LOADING_MORE);
                animateOffsetTo(-loadMoreTriggerOffset);
            }
        } else if (StatusChecker.isFooterVisible(status)) {
            setStatus(STATUS_DEFAULT);
            animateOffsetTo(0);
        }
    }
}
