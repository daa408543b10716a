/*
 * Opens a URL with a view intent, first aimed at a fixed browser package and activity, then
 * retried with the component cleared so the system picks any handler.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import kotlin.jvm.internal.Intrinsics;

/**
 * browser启动辅助类
 */
public final class BrowserLauncher {
    public static final BrowserLauncher INSTANCE = new BrowserLauncher();

    private BrowserLauncher() {}

    public final void openUrl(Context context, String url) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.startBrowser(context, url, "com.android.browser", "com.android.browser.BrowserActivity");
    }

    private final void startBrowser(Context context, String url, String pkg, String cpn) {
        try {
            // A null or empty url returns before any intent is built, so nothing is launched.
            if (TextUtils.isEmpty(url)) {
                return;
            }

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // NEW_TASK lets startActivity work when the context passed in is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (!TextUtils.isEmpty(cpn) && !TextUtils.isEmpty(pkg)) {
                intent.setClassName(pkg, cpn);
            }
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException notFound) {
                // Clearing the component turns the explicit intent into an implicit one; if this
                // second start also fails, the outer catch only prints the stack trace.
                intent.setComponent(null);
                context.startActivity(intent);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
