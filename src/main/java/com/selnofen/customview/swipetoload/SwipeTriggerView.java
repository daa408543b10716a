package com.selnofen.customview.swipetoload;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A header or footer row: a spinner that shows while refreshing or loading, and a line of text
 * for the status.
 */
public abstract class SwipeTriggerView extends LinearLayout implements SwipeTrigger {

    private final ProgressBar progressBar;
    private final TextView label;

    public SwipeTriggerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics()));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(progressBar);
        label = new TextView(context);
        label.setPadding(20, 0, 0, 0);
        addView(label);
        reset();
    }

    /**
     * The text for a status of SwipeToLoadLayout; busy tells whether it is refreshing or loading.
     */
    protected abstract int getLabel(int status);

    protected abstract boolean isBusy(int status);

    @Override
    public void onStatusChanged(int status) {
        progressBar.setVisibility(isBusy(status) ? VISIBLE : GONE);
        label.setText(getLabel(status));
    }

    @Override
    public void reset() {
        onStatusChanged(0);
    }
}
