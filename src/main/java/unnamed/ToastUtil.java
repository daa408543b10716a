/*
 * Shows short toasts using the context held by DiscoveryManager, and does nothing while no context
 * has been set. Empty text and resource ids of zero or below are ignored. showTextOrRes falls back
 * to the resource only when the text is empty.
 */
package unnamed;

import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtil {

    public static void showText(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }

        if (DiscoveryManager.getInstance().getContext() == null) {
            return;
        }

        Toast.makeText(DiscoveryManager.getInstance().getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showResText(@StringRes int resId) {
        // Zero or negative ids are treated as no resource and show nothing.
        if (resId <= 0) {
            return;
        }

        if (DiscoveryManager.getInstance().getContext() == null) {
            return;
        }

        Toast.makeText(DiscoveryManager.getInstance().getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void showTextOrRes(String text, @StringRes int resId) {
        // An empty text with an invalid resource id shows no toast at all.
        if (TextUtils.isEmpty(text)) {
            showResText(resId);
        } else {
            showText(text);
        }
    }
}
