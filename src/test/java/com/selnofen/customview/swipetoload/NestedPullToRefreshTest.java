/*
 * Builds the comments layout by hand: a SwipeNestedScrollView holding a refresh header and a
 * RecyclerView, placed in a NestedScrollView. The outer view is measured and laid out at 480 by
 * 800 and given the swipe view as its nested-scroll target. Each test dispatches a drag on the
 * list as raw touch events, then counts refresh callbacks and reads the refreshing state.
 */
package com.selnofen.customview.swipetoload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.selnofen.customview.SwipeToRefreshView;
import com.selnofen.customview.nestedscrollview.NestedScrollView;
import com.selnofen.customview.nestedscrollview.SwipeNestedScrollView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import valtalio.mobile.R;

/**
 * The comments list pulled down inside the detail page's NestedScrollView: the list's nested
 * scroll reaches the SwipeNestedScrollView through the parent's helper, as CommentsFragment joins
 * them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NestedPullToRefreshTest {

    private SwipeNestedScrollView swipe;
    private RecyclerView list;
    /**
     * Incremented by the refresh listener; it starts at 0 in each test because JUnit makes a new
     * instance per test.
     */
    private int refreshes;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NestedScrollView page = new NestedScrollView(activity);
        swipe = new SwipeNestedScrollView(activity);
        SwipeToRefreshView header = new SwipeToRefreshView(activity);
        header.setId(R.id.swipe_refresh_header);
        swipe.addView(header, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        list = new RecyclerView(activity);
        list.setId(R.id.swipe_target);
        list.setLayoutManager(new LinearLayoutManager(activity));
        swipe.addView(list);
        // Views added in code do not get onFinishInflate, so it is called by hand once the header
        // and the list, with their ids, are both in place.
        swipe.onFinishInflate();
        page.addView(swipe, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activity.setContentView(page);
        // An exact measure and layout give every view its size before any touch arrives, so the
        // drag distances below are real pixels.
        page.measure(ViewGroup.MeasureSpec.makeMeasureSpec(480, ViewGroup.MeasureSpec.EXACTLY),
                ViewGroup.MeasureSpec.makeMeasureSpec(800, ViewGroup.MeasureSpec.EXACTLY));
        page.layout(0, 0, 480, 800);

        swipe.setOnRefreshListener(() -> refreshes++);
        // The setup stops here if the page has no nested-scroll helper to pass the scroll on to
        // the swipe view.
        assertTrue(page.getNestedScroll().isAvailable());
        page.getNestedScroll().setTarget(swipe);
    }

    private void drag(int distance) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 240, 300, 0));
        // Moves run in 10 px steps from y 300 with the end included, so drag(200) sends 21 moves
        // ending at 500 and drag(30) sends 4 moves ending at 330.
        for (int y = 300; y <= 300 + distance; y += 10) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 240, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 240, 300 + distance, 0));
    }

    @Test
    public void pullingPastTheHeaderRefreshes() {
        drag(200);

        assertEquals(1, refreshes);
        assertTrue(swipe.isRefreshing());

        swipe.setRefreshing(false);
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void aShortPullGoesBackWithoutRefreshing() {
        // A 30 px pull is too short to refresh, so the view must spring back to the top without
        // calling the listener.
        drag(30);

        assertEquals(0, refreshes);
        assertFalse(swipe.isRefreshing());
        assertTrue(swipe.isTop());
    }
}
