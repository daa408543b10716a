/*
 * Builds attribute maps for ad tracking events and passes them to EventTracker under the given
 * tag. Each report starts from newParamMap and may copy videoid and adtype out of a JSON string.
 * It then adds g_success and whichever optional fields are non-empty.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import java.util.HashMap;
import java.util.Map;

public class AdStatsReporter {
    public static void reportSuccess(Context context, String analyticTag, String g_success, String adtype, String orderId) {
        Map<String, String> attributes = newParamMap();
        attributes.put("g_success", g_success);
        // Empty or null optional values are left out of the map rather than sent blank.
        if (!TextUtils.isEmpty(adtype)) {
            attributes.put("adtype", adtype);
        }

        if (!TextUtils.isEmpty(orderId)) {
            attributes.put("orderId", orderId);
        }
        EventTracker.track(context, analyticTag, attributes);
    }

    public static void reportAdPlay(Context context, String analyticTag, String g_success, String attributesJson, String orderId, String r_length, String adsession) {
        Map<String, String> attributes = newParamMap();
        // Only videoid and adtype come from this JSON; text that does not parse adds nothing.
        if (!TextUtils.isEmpty(attributesJson)) {
            StatsUtils.fillVideoAttributes(attributes, attributesJson);
        }

        // g_success is put whether or not it is null, so a null argument is stored as a null
        // value.
        attributes.put("g_success", g_success);
        if (!TextUtils.isEmpty(orderId)) {
            attributes.put("orderId", orderId);
        }

        if (!TextUtils.isEmpty(r_length)) {
            attributes.put("r_length", r_length);
        }

        if (!TextUtils.isEmpty(adsession)) {
            attributes.put("adsession", adsession);
        }
        EventTracker.track(context, analyticTag, attributes);
    }

    public static void reportAdStats(Context context, String analyticTag, String g_success, String attributesJson, String orderId) {
        Map<String, String> attributes = newParamMap();
        if (!TextUtils.isEmpty(attributesJson)) {
            StatsUtils.fillVideoAttributes(attributes, attributesJson);
        }

        attributes.put("g_success", g_success);
        if (!TextUtils.isEmpty(orderId)) {
            attributes.put("orderId", orderId);
        }

        EventTracker.track(context, analyticTag, attributes);
    }

    /**
     * Uses ArrayMap on KitKat (API 19) and later and HashMap below it; callers see only Map. The
     * TargetApi annotation covers the ArrayMap use, which the SDK_INT check guards at runtime.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static Map<String, String> newParamMap() {
        Map<String, String> params;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            params = new ArrayMap<>();
        } else {
            params = new HashMap<>();
        }
        return params;
    }
}
