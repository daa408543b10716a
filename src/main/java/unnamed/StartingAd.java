/*
 * Parses a launch ad from JSON text. parse reads the type, display duration, impression and click
 * URL lists, stats URL and params, an optional order id, image, jump location and close mode.
 * Lookups use opt methods, so absent keys give empty strings or 0; only malformed JSON throws.
 */
package unnamed;

import com.selnofen.admodule.type.Ad;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartingAd extends Ad {
    private static String typeKey = "type";
    private static String timeoutKey = "timeout";
    private static String dataApiKey = "dataApi";
    private static String paramsKey = "params";
    private static String iconKey = "icon";
    private static String locationKey = "location";
    private static String closeKey = "close";
    private static String locationTypeKey = "location_type";     // jump address type

    public static int locationType;
    public String imgUrl;
    public int duration;
    public String location;
    public String closeMode;
    public List<String> imprUrls;
    public List<String> clickUrls;

    public static StartingAd parse(String response) throws JSONException {
        JSONObject root = new JSONObject(response);
        StartingAd ad = new StartingAd();
        ad.type = root.optString(typeKey);
        try {
            // The timeout is read as text and parsed as an integer, and anything unparsable falls
            // back to 3. For example, "5" gives 5, while "" or "5.0" gives 3.
            ad.duration = Integer.valueOf(root.optString(timeoutKey));
        } catch (NumberFormatException e) {
            ad.duration = 3;
        }
        // Each list is empty, never null, when its key is missing or its array is empty.
        ad.imprUrls = parseUrlList(root, response, "impr_url");
        ad.clickUrls = parseUrlList(root, response, "click_url");

        ad.statsUrl = root.optString(dataApiKey);
        ad.statsParams = root.optString(paramsKey);

        // locationType is static, so each parse overwrites the value shared by every StartingAd. A
        // missing or non-numeric location_type reads as 0.
        locationType =  root.optInt(locationTypeKey);

        // orderid is read only when the params text mentions it and params is
        // a JSON object.
        if (ad.statsParams.contains("orderid")) {
            JSONObject jsonParams = root.optJSONObject(paramsKey);
            if (jsonParams != null) {
                ad.orderId = jsonParams.optString("orderid");
            }
        }

        ad.imgUrl = root.optString(iconKey);


        ad.location = root.optString(locationKey);
        ad.closeMode = root.optString(closeKey);

        return ad;
    }

    /**
     * response.contains searches the whole JSON text, so the key appearing anywhere passes it; the
     * array lookup decides the result, and items become strings through optString.
     */
    private static List<String> parseUrlList(JSONObject root, String response, String key) {
        List<String> list = new ArrayList<>();
        JSONArray array = root.optJSONArray(key);

        if (response.contains(key)) {
            if (array != null && array.length() != 0) {
                for (int i = 0; i < array.length(); i++) {
                    list.add(array.optString(i));
                }
            }
        }
        return list;
    }

    @Override
    public String toString() {
        // The clickUrl label prints location, while the click_url label prints the clickUrls list.
        return "StartingAd{" +
                "imgUrl='" + imgUrl + '\'' +
                ", duration=" + duration +
                ", clickUrl='" + location + '\'' +
                ", closeMode='" + closeMode + '\'' +
                ", impr_url=" + imprUrls +
                ", click_url=" + clickUrls +
                '}';
    }
}
