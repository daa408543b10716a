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
            if (TextUtils.isEmpty((CharSequence) url)) {
                return;
            }

            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            intent.addFlags(268435456);
            if (!TextUtils.isEmpty((CharSequence) cpn) && !TextUtils.isEmpty((CharSequence) pkg)) {
                intent.setClassName(pkg, cpn);
            }
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException notFound) {
                intent.setComponent(null);
                context.startActivity(intent);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
