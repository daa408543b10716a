/*
 * The constructor stacks three centered parts: the spinner row, the failure row, which starts
 * INVISIBLE, and the close button. Through the getters the owner can switch the two rows and
 * attach click handlers to the reload and close buttons.
 */
package com.jalrarel.sdk.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shown while the JD app opens: a spinner, or after a failure a message with a reload button; a
 * close button under both.
 */
public class LoadingView extends LinearLayout {
	private final LinearLayout loadingLayout;
	private final LinearLayout loadFailedLayout;
	private final Button reloadButton;
	private final Button closeButton;

	public LoadingView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		loadingLayout = new LinearLayout(context);
		loadingLayout.setGravity(Gravity.CENTER);
		loadingLayout.addView(new ProgressBar(context));
		TextView loadingText = new TextView(context);
		loadingText.setText("正在打开京东…");
		loadingLayout.addView(loadingText);
		addView(loadingLayout);
		loadFailedLayout = new LinearLayout(context);
		loadFailedLayout.setGravity(Gravity.CENTER);
		TextView failedText = new TextView(context);
		failedText.setText("打开失败");
		loadFailedLayout.addView(failedText);
		reloadButton = new Button(context);
		reloadButton.setText("重新加载");
		loadFailedLayout.addView(reloadButton);
		// INVISIBLE rather than GONE keeps the failure row's space, so the close button stays in
		// the same place whichever row is shown.
		loadFailedLayout.setVisibility(INVISIBLE);
		addView(loadFailedLayout);
		closeButton = new Button(context);
		closeButton.setText("关闭");
		addView(closeButton);
	}

	public LinearLayout getLoadingLayout() {
		return loadingLayout;
	}

	public LinearLayout getLoadFailedLayout() {
		return loadFailedLayout;
	}

	public Button getReloadButton() {
		return reloadButton;
	}

	public Button getCloseButton() {
		return closeButton;
	}
}
