/*
 * Parses a Weibo error JSON body into three string fields and formats them for logging.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiboError {
    public String error;

    public String errorCode;

    public String request;

    public static WeiboError parse(String jsonString) {
        // Null or empty input returns null rather than an empty error.
        if (TextUtils.isEmpty(jsonString))
            return null;

        WeiboError weiboError = new WeiboError();
        JSONObject jsonObject;
        try {
            // Malformed JSON is printed and an error with all fields null is returned; a missing
            // key gets an empty string from optString.
            jsonObject = new JSONObject(jsonString);
            weiboError.error = jsonObject.optString("error");
            weiboError.errorCode = jsonObject.optString("error_code");
            weiboError.request = jsonObject.optString("request");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return weiboError;
    }

    @Override
    public String toString() {
        return "error: " + error + ", error_code: " + errorCode + ", request: " + request;
    }
}
