/*
 * Builds and sends ad statistics requests and copies JSON fields into attribute maps. reportStats
 * puts the action, ad id, video id and time into a map. composeRequestParams adds app, device and
 * network fields and encodes the map as a query string. That string is joined to the stats URL and
 * the raw stats params before UrlServiceHelper fetches the URL. The two fill methods read JSON
 * text into a string map.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * statistics util
 */
public class StatsUtils {
    private static final String TAG = "sv";

    /**
     * report advertising data
     *
     * @param action            - behavior
     * @param statsUrl          - statistics url
     * @param cpId              - advertising id
     * @param videoId           - video id
     * @param time              - time
     * @param statsParams       - statistics parameters
     * @param context           - Context
     */
    public static void reportStats(String action, final String statsUrl, String cpId, String videoId, String time, String statsParams, Context context) {
        HashMap<String, String> params = new HashMap<>();
        // Null values become "0" so these keys always have a value. action is not defaulted, and a
        // null action is written as UNKNOWN by composeRequestParams.
        cpId = (cpId == null) ? String.valueOf(0) : cpId;
        videoId = (videoId == null) ? String.valueOf(0) : videoId;
        time = (time == null) ? String.valueOf(0) : time;
        params.put("a", action);
        params.put("cpid", cpId);
        params.put("videoid", videoId);
        params.put("time", time);
        // statsParams is appended after "&" without encoding, and a null statsParams appends the
        // text "null". Example: statsUrl "S" and statsParams "k=v" give "S?…&k=v".
        String fullUrl = new StringBuilder(statsUrl).append(StatsUtils.composeRequestParams(params, context))
                .append("&").append(statsParams).toString();
        LogUtils.info(TAG, "[reportStatsData] url:" + fullUrl);
        UrlServiceHelper.fetchUrl(fullUrl);
    }

    public static String composeRequestParams(HashMap<String, String> pp, Context context) {
        PackageInfo info = null;
        try {
            // A missing package leaves info null, which puts UNKNOWN into both version fields
            // below.
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Pixel size of the default display as the window manager reports it.
        display.getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        pp.put("deviceid", String.valueOf(0));
        pp.put("app_key", AppConfig3.getAppKey());
        pp.put("app_ver", info == null ? "UNKNOWN" : String.valueOf(info.versionCode));
        pp.put("uuid", NetworkUtil.getUuid(context));
        pp.put("dmodel", Build.MODEL);
        pp.put("appver", info == null ? "UNKNOWN" : info.versionName);
        pp.put("osver", Build.VERSION.RELEASE);
        pp.put("platform", "android");
        pp.put("manufacturer", Build.MANUFACTURER);
        // Height comes first, so a display 1080 wide and 1920 high gives "1920x1080".
        pp.put("resolution", height + "x" + width);
        // Compares the pixel count with 153600: 1080 x 1920 = 2073600 gives "3", and 320 x 240 =
        // 76800 gives "2".
        pp.put("reslevel", width * height >= 153600 ? "3" : "2");

        pp.put("net", NetworkUtil.getNetworkType(context));
        // A null subscriber id is written as UNKNOWN in the loop below.
        pp.put("imsi", ((TelephonyManager) (context.getSystemService(Context.TELEPHONY_SERVICE))).getSubscriberId());

        pp.put("mac", NetworkUtil.getMacAddress(context));
        pp.put("android_id", NetworkUtil.getAndroidId(context));
        pp.put("imei", NetworkUtil.getImei(context));
        pp.put("marketid", NetworkUtil.getChannel(context));

        // Every pair is followed by "&", and the last one is removed after the loop. The map
        // always holds the keys added above, so the removal never reaches the "?". Pairs follow
        // HashMap iteration order, which is not fixed.
        StringBuilder sb = new StringBuilder("?");
        Iterator<Map.Entry<String, String>> it = pp.entrySet().iterator();
        String encodeString = "";
        try {
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                sb.append(entry.getKey());
                sb.append("=");
                // Keys are not encoded. Null values are written as the literal UNKNOWN rather than
                // skipped.
                if (entry.getValue() != null) {
                    encodeString = URLEncoder.encode(entry.getValue(), "UTF-8");
                    sb.append(encodeString);
                    sb.append("&");
                } else {
                    encodeString = "UNKNOWN";
                    sb.append(encodeString);
                    sb.append("&");
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String requestParams = sb.deleteCharAt(sb.length() - 1).toString();
        LogUtils.info(TAG, "[composeAndEncodeRequestParams] requestParams:" + requestParams);
        return requestParams;
    }


    /**
     * Copies every top-level key with its value as a string, so nested objects become their JSON
     * text and existing keys of the same name are overwritten. Invalid JSON prints a stack trace
     * and leaves the map unchanged.
     */
    public static void fillMapFromJson(Map<String, String> map, String json) {
        if (!TextUtils.isEmpty(json)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonObject != null) {
                Iterator<String> it = jsonObject.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    map.put(key, jsonObject.optString(key));
                }
            }
        }
    }

    /**
     * Copies only videoid and adtype, storing an empty string for either one that is missing. The
     * values are logged at error level even when parsing succeeds.
     */
    public static void fillVideoAttributes(Map<String, String> attributes, String json) {
        if (!TextUtils.isEmpty(json)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(json);
            } catch (JSONException e) {
                LogUtils.error(TAG, "fillAnalyticsAttributes: exception");
            }

            if (jsonObject != null) {
                LogUtils.error(TAG, "fillAnalyticsAttributesSingle: " + jsonObject.optString("videoid"));
                LogUtils.error(TAG, "fillAnalyticsAttributesSingle: " + jsonObject.optString("adtype"));

                attributes.put("videoid", jsonObject.optString("videoid"));
                attributes.put("adtype", jsonObject.optString("adtype"));
            }
        }
    }
}
