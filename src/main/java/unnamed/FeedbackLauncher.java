/*
 * Starts the feedback web activity with a fixed title and a URL built from the configured feedback
 * base, then records a tracking event.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.selnofen.SelnoFenTvApplication;
import com.selnofen.webview.FeedbackActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * 反馈页面启动帮助类
 */
public final class FeedbackLauncher {
    public static final FeedbackLauncher INSTANCE = new FeedbackLauncher();

    private FeedbackLauncher() {}

    public static void openFeedback(Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        final Intent intent = new Intent();
        Context context = activity;
        intent.setClass(context, FeedbackActivity.class);
        intent.putExtra("title", "意见反馈");
        final String url = ServerConfig.feedbackUrl;
        final ConfigRepository configRepository = ConfigRepository.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(configRepository, "AppConfigManager.getInstance()");
        // The query string carries the installation id, a fixed os_type of 1, the app version and
        // a fixed app_key, joined by plain string concatenation.
        String defaultURl = url +
                "?session_hash=" + configRepository.getInstallationId() +
                "&os_type=1" + "&app_version=" + NetworkUtil.getAppVersion(SelnoFenTvApplication.getInstance()) +
                "&app_key=APP_KEY_PLACEHOLDER";
        intent.putExtra("WebViewActivity", defaultURl);
        activity.startActivity(intent);

        // The event is sent after startActivity returns, with no extra parameters.
        EventTracker.trackEvent(context, "con_feedback", null);
    }
}
