/*
 * The constructor builds the whole view tree and the getters hand out its parts. No listeners or
 * state are set here, so whoever holds the BrowserView attaches the clicks and decides when an
 * active button or its twin is shown.
 */
package com.jalrarel.sdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.webkit.WebView;

/**
 * The SDK's browser: a title bar with a close button, the page, and a bar to go back, forward and
 * reload. Each of those three has an inactive twin shown while it can't be used.
 */
public class BrowserView extends LinearLayout {
	private final Button closeButton;
	private final TextView titleView;
	private final FrameLayout contentLayout;
	private final WebView webView;
	/**
	 * Three pairs in order: previous, next, then reload. Even indexes hold the active buttons and
	 * odd ones their inactive twins, and the getters below depend on that order.
	 */
	private final ImageView[] buttons = new ImageView[6];

	public BrowserView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		LinearLayout titleBar = new LinearLayout(context);
		titleBar.setGravity(Gravity.CENTER_VERTICAL);
		closeButton = new Button(context);
		closeButton.setText("关闭");
		titleBar.addView(closeButton);
		titleView = new TextView(context);
		titleView.setTextColor(Color.BLACK);
		// A width of 0 with weight 1 lets the title take all the width that the close button
		// leaves.
		titleBar.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		contentLayout = new FrameLayout(context);
		webView = new WebView(context);
		contentLayout.addView(webView);
		// A height of 0 with weight 1 gives the page all the height left between the title bar and
		// the toolbar.
		addView(contentLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		LinearLayout toolBar = new LinearLayout(context);
		int[] icons = {android.R.drawable.ic_media_previous, android.R.drawable.ic_media_next, android.R.drawable.ic_menu_rotate};
		for (int i = 0; i < buttons.length; i++) {
			buttons[i] = new ImageView(context);
			// i / 2 maps each pair to one icon: indexes 0 and 1 get previous, 2 and 3 get next,
			// and 4 and 5 get rotate.
			buttons[i].setImageResource(icons[i / 2]);
			// the inactive twin is the same icon, faded
			buttons[i].setAlpha(i % 2 == 0 ? 1f : 0.3f);
			// With equal weights the toolbar splits into six cells of the same width, and the
			// twins take a cell each.
			toolBar.addView(buttons[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		addView(toolBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public WebView getWebView() {
		return webView;
	}

	public TextView getTitleView() {
		return titleView;
	}

	public Button getCloseButton() {
		return closeButton;
	}

	public FrameLayout getContentLayout() {
		return contentLayout;
	}

	public ImageView getPreviousButton() {
		return buttons[0];
	}

	public ImageView getPreviousButtonInactive() {
		return buttons[1];
	}

	public ImageView getNextButton() {
		return buttons[2];
	}

	public ImageView getNextButtonInactive() {
		return buttons[3];
	}

	public ImageView getUpdateButton() {
		return buttons[4];
	}

	public ImageView getUpdateButtonInactive() {
		return buttons[5];
	}
}
