/*
 * Tracks the selected page with its own page-change listener on the pager and recolours the tab
 * texts whenever the selection, the colour or the tab set changes. updateTextColors does the
 * colouring and does nothing until a selected colour has been given.
 */
package com.selnofen.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The tab strip of com.astuetz with a text colour for the selected tab.
 */
public class PagerSlidingTabStrip extends com.astuetz.PagerSlidingTabStrip {

    /**
     * Kept apart from the colour because any int, 0 included, is a valid colour.
     */
    private boolean hasSelectedTextColor;
    private int selectedTextColor;
    private int selectedPosition;
    private ViewPager.OnPageChangeListener selectionListener;

    public PagerSlidingTabStrip(Context context) {
        super(context);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSelectedTextColor(int color) {
        selectedTextColor = color;
        hasSelectedTextColor = true;
        updateTextColors();
    }

    @Override
    public void setViewPager(ViewPager pager) {
        selectedPosition = pager.getCurrentItem();
        if (selectionListener != null) {
            // A listener from an earlier call is removed from the pager passed now, so binding the
            // same pager twice leaves one listener.
            pager.removeOnPageChangeListener(selectionListener);
        }
        selectionListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectedPosition = position;
                updateTextColors();
            }
        };
        pager.addOnPageChangeListener(selectionListener);
        // Called last, so a tab rebuild it runs through notifyDataSetChanged already sees
        // selectedPosition.
        super.setViewPager(pager);
    }

    /**
     * The tabs are rebuilt here, with the plain text colour, so the selected one is coloured again.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        updateTextColors();
    }

    private void updateTextColors() {
        if (!hasSelectedTextColor || getChildCount() == 0) {
            return;
        }
        // The tab row is the strip's first child, and only TextView tabs are coloured: with
        // selectedPosition 1 and three tabs, tab 1 gets selectedTextColor and tabs 0 and 2 the
        // plain colour.
        ViewGroup tabs = (ViewGroup) getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View tab = tabs.getChildAt(i);
            if (tab instanceof TextView) {
                ((TextView) tab).setTextColor(i == selectedPosition ? selectedTextColor : getTextColor());
            }
        }
    }
}
