package com.selnofen.play.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.SeekBar;

/**
 * The look-back bar of a live channel: four days, from three days ago to the end of today, at 140
 * units an hour (2 a minute), one pixel a unit, in a strip that scrolls sideways.
 */
public class EpgSeekbar extends HorizontalScrollView {

    private static final int HOURS = 96;
    private static final int UNITS_PER_HOUR = 140;

    private final SeekBar seekBar;

    public EpgSeekbar(Context context) {
        this(context, null);
    }

    public EpgSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        seekBar = new SeekBar(context);
        seekBar.setMax(HOURS * UNITS_PER_HOUR);
        addView(seekBar, new LayoutParams(HOURS * UNITS_PER_HOUR, LayoutParams.WRAP_CONTENT));
    }

    public void setOnSeekBarListener(SeekBar.OnSeekBarChangeListener listener) {
        seekBar.setOnSeekBarChangeListener(listener);
    }

    public void setProgress(int progress) {
        seekBar.setProgress(progress);
    }

    public void setSecondaryProgress(int progress) {
        seekBar.setSecondaryProgress(progress);
    }

    /**
     * Scrolls the strip so that the given unit is at its left edge.
     */
    public void setScrollViewPos(final int pos) {
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(pos, 0);
            }
        });
    }

    public void reset() {
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
    }
}
