package com.selnofen.webview;

/**
 * The feedback page: a web page (extras "title" and "WebViewActivity", the URL) that
 * FeedbackLauncher opens.
 */
public class FeedbackActivity extends WebViewActivity {
}
