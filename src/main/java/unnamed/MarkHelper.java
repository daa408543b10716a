/*
 * Shows a dialog whose positive button opens this app's page in a market app, found by its package
 * name. The dismiss listener passed in runs however the dialog is closed.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Asks the user to rate the app in the app store and remembers that it was rated.
 */
public class MarkHelper {

    public static void show(final Activity activity, DialogInterface.OnDismissListener onDismiss) {
        new AlertDialog.Builder(activity)
                .setMessage("喜欢我们就去应用市场给个好评吧！")
                .setPositiveButton("去评分", (dialog, which) -> {
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
                        // This is set only after startActivity() returns, so when no market app
                        // handles the link the app stays unrated and a toast says so.
                        PreferenceUtils.setMarked(activity, true);
                    } catch (ActivityNotFoundException e) {
                        ToastUtils.showToast("您还没有安装应用市场");
                    }
                })
                .setNegativeButton("以后再说", null)
                .setOnDismissListener(onDismiss)
                .show();
    }
}
