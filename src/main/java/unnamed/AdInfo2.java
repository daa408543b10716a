/*
 * Turns one ad's JSON text into an AdInfo2. parse reads the stats URL and params, the impression
 * and click URL lists, and the display and jump fields from the root object. It uses opt lookups,
 * so absent keys become empty strings, 0 or false rather than errors; only malformed JSON throws,
 * from the JSONObject constructor.
 */
package unnamed;

import com.selnofen.admodule.type.Ad;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * App AD
 */
public class AdInfo2 extends Ad {

    private static String dataApiKey = "dataApi";   //statsUrl
    private static String paramsKey = "params"; //statsParams
    private static String imprUrlKey = "impr_url";  // imprUrls
    private static String clickUrlKey = "click_url";    // clickUrls

    private static String typeKey = "type";     // type
    private static String iconKey = "icon";     // ad thumbnail

    private static String locationKey = "location";     // jump address
    private static String locationTypeKey = "location_type";     // jump address type
    private static String appNameKey = "app_name";      // apk name
    private static String appIsCancelKey = "app_iscancel";

    public String icon;
    public String location;
    public int locationType;
    public String appName;
    public boolean appIsCancel;
    public ArrayList<String> imprUrls;
    public ArrayList<String> clickUrls;

    public static AdInfo2 parse(String response) throws JSONException {
        JSONObject root = new JSONObject(response);
        AdInfo2 ad = new AdInfo2();
        ad.statsUrl = root.optString(dataApiKey);
        ad.statsParams = root.optString(paramsKey);

        ad.imprUrls = parseUrlList(root, response, imprUrlKey);
        ad.clickUrls = parseUrlList(root, response, clickUrlKey);

        ad.type = root.optString(typeKey);
        ad.icon = root.optString(iconKey);
        ad.location = root.optString(locationKey);
        ad.locationType = root.optInt(locationTypeKey);
        ad.appName = root.optString(appNameKey);
        // app_iscancel counts as true only when it is exactly 1; an absent key, 0 or any other
        // number gives false.
        ad.appIsCancel = root.optInt(appIsCancelKey) == 1;
        return ad;
    }

    /**
     * Returns an empty list, never null, when the key is absent or its value is not a non-empty
     * array. The response.contains check is a raw text search, so the key name appearing anywhere
     * in the text passes it, and the array lookup still decides the result. Items are turned into
     * strings with optString, so a number 5 becomes "5".
     */
    private static ArrayList<String> parseUrlList(JSONObject root, String response, String key) {
        ArrayList<String> list = new ArrayList<>();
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


}
