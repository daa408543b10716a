/*
 * Reads settings out of a JSON string that describes one HTTP request (url, params, headers,
 * method, adtype, base64 flags). It turns them into what a caller needs: a URL with a query
 * string, header and body maps, a method code (0 for GET, 1 for POST), response messages and a
 * javascript: call string. Most readers first test whether the key's text occurs anywhere in the
 * string, then parse. Parse errors are caught and give null, "" or an empty map, depending on the
 * method. getUrlByType chooses between getUrlWithParams and getUrl.
 */
package unnamed;

import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 参数请求
 */
public class JsonRequestUtils {
    /**
     * URL_HOST selects the URL with its query string and URL_FILE the bare url; getUrlByType has
     * no case for URL_PROTOCOL, so it returns "" for it.
     */
    public static final int URL_HOST = 0;
    public static final int URL_FILE = 1;
    public static final int URL_PROTOCOL = 2;

    public static String getUrlHost(String urlString) {
        StringBuilder urlHost = new StringBuilder();
        try {
            URL url = new URL(urlString);
            urlHost.append(url.getHost());
        } catch (MalformedURLException e) {
            LogUtils.error("DnsUtils", "[getUrlHost :] receive host　fail");
        }
        return urlHost.toString();
    }

    public static String getUrl(String bodyContent) {
        StringBuilder url = new StringBuilder();
        try {
            JSONObject jsonObject = new JSONObject(bodyContent);
            String realUrl = null;
            // The substring test is only a shortcut; text "url" that is not a key still gives ""
            // from optString, which then returns null.
            if (bodyContent.contains("url"))
                realUrl = jsonObject.optString("url");
            if (!TextUtils.isEmpty(realUrl)) {
                url.append(realUrl);
            } else
                return null;
        } catch (JSONException e) {
            return null;
        }
        return url.toString();
    }

    /**
     * Example: {"url":"u","params":{"a":"1","b":"2"}} gives "u?a=1&b=2", with keys in JSONObject
     * iteration order. An absent or empty params adds no "?", and a missing or empty url returns
     * null.
     */
    public static String getUrlWithParams(String bodyContent) {
        StringBuilder url = new StringBuilder();
        try {
            JSONObject jsonObject = new JSONObject(bodyContent);
            String requestUrl = null;
            String params = null;
            if (bodyContent.contains("url"))
                requestUrl = jsonObject.optString("url");
            if (bodyContent.contains("params"))
                params = getParamsString(bodyContent);
            if (!TextUtils.isEmpty(requestUrl)) {
                url.append(requestUrl);
                if (!TextUtils.isEmpty(params)) {
                    url.append("?");
                    url.append(params);
                }
            } else
                return null;
        } catch (JSONException e) {
            return null;
        }
        return url.toString();
    }

    /**
     * Each value is stored as its string form from optString, so 5 becomes "5". Blank input, no
     * "headers" object or a parse error gives an empty map, never null.
     */
    public static Map<String, Object> getHeaders(String bodyContent) {
        Map<String, Object> headers = new HashMap<String, Object>();
        if (TextUtils.isEmpty(bodyContent))
            return headers;
        if (!bodyContent.contains("headers"))
            return headers;
        try {
            JSONObject jsonObject = new JSONObject(bodyContent);
            JSONObject headersObject = jsonObject.optJSONObject("headers");
            if (headersObject == null)
                return headers;
            Iterator<String> iterator = headersObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object value = headersObject.optString(key);
                headers.put(key, value);
            }
        } catch (JSONException e) {
            return headers;
        }
        return headers;
    }

    /**
     * Values are appended without URL encoding, and the trailing "&" is cut off. Example:
     * {"params":{"a":"1","b":"x y"}} gives "a=1&b=x y". A params value that is not an object gives
     * "".
     */
    public static String getParamsString(String bodyContent) {
        String paramsString = "";
        if (TextUtils.isEmpty(bodyContent))
            return paramsString;
        if (!bodyContent.contains("params"))
            return paramsString;
        StringBuilder stringBuilder = new StringBuilder();
        try {
            JSONObject jsonObject = new JSONObject(bodyContent);
            JSONObject paramObject = jsonObject.optJSONObject("params");
            if (paramObject == null)
                return paramsString;
            Iterator<String> iterator = paramObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = paramObject.optString(key);
                stringBuilder.append(key);
                stringBuilder.append("=");
                stringBuilder.append(value);
                stringBuilder.append("&");
            }
            paramsString = stringBuilder.toString();
            if (!TextUtils.isEmpty(paramsString))
                paramsString = paramsString.substring(0, paramsString.length() - 1);
        } catch (JSONException e) {
            return paramsString;
        }
        return paramsString;
    }

    /**
     * Only method 1 (POST) can give a map; every other method gives null. For adtype "snmi", the
     * whole params value goes under "data" unparsed. Otherwise params is read as text and parsed
     * again, so it must hold a JSON object (nested or as a string), or null is returned.
     */
    public static Map<String, Object> getBodyParams(int requestMethod, String bodyContent) {
        if (requestMethod == 1) {
            if (TextUtils.isEmpty(bodyContent))
                return null;
            if (!bodyContent.contains("params"))
                return null;
            Map<String, Object> headers = new HashMap<String, Object>();
            try {
                JSONObject jsonObject = new JSONObject(bodyContent);
                String adType = jsonObject.optString("adtype");
                if (!TextUtils.isEmpty(adType) && adType.equals("snmi")) {
                    headers.put("data", jsonObject.optString("params"));
                    return headers;
                }

                String content = jsonObject.optString("params");
                LogUtils.error("DnsUtils", "getRequestBodyParams: " + content);
                JSONObject headersObject = new JSONObject(content);
                Iterator<String> iterator = headersObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    Object value = headersObject.optString(key);
                    headers.put(key, value);
                }
                return headers;
            } catch (JSONException e) {
                return null;
            }
        } else if (requestMethod == 0) {
            return null;
        }
        return null;
    }

    /**
     * Method 0 reads the "success" field and every other method reads "error"; a missing or empty
     * field gives null.
     */
    public static String getResponseMessage(String bodyContent, int requestMethod) {
        String message = null;
        if (TextUtils.isEmpty(bodyContent))
            return message;
        if (requestMethod == 0) {
            if (!bodyContent.contains("success"))
                return message;
            message = getJsonField(bodyContent, "success");
        } else {
            if (!bodyContent.contains("error"))
                return message;
            message = getJsonField(bodyContent, "error");
        }
        return message;
    }

    /**
     * Returns null for empty content, a parse error, or a field that is missing or empty.
     */
    private static String getJsonField(String content, String field) {
        String r = null;
        if (TextUtils.isEmpty(content))
            return r;
        try {
            JSONObject jsonObject = new JSONObject(content);
            r = jsonObject.optString(field);
            if (TextUtils.isEmpty(r))
                r = null;
        } catch (JSONException e) {
            return null;
        }
        return r;
    }

    public static String buildJavascriptCall(String function, String param) {
        // JSONObject.quote escapes quotes and backslashes and wraps the value in double quotes,
        // and a null param becomes the text "null". Example: ("cb", "hi") gives
        // javascript:cb("hi");
        return "javascript:" + function + "(" + JSONObject.quote(String.valueOf(param)) + ");";
    }

    /**
     * The match is case-insensitive: "POST" gives 1, while "get", any other verb, a missing key or
     * a parse error gives 0.
     */
    public static int getRequestMethod(String jsonParams) {
        if (TextUtils.isEmpty(jsonParams))
            return 0;
        if (!jsonParams.contains("method"))
            return 0;
        String method;
        try {
            JSONObject jsonObject = new JSONObject(jsonParams);
            method = jsonObject.optString("method");
            if (TextUtils.isEmpty(method))
                return 0;
            if ("get".equalsIgnoreCase(method))
                return 0;
            if ("post".equalsIgnoreCase(method))
                return 1;
        } catch (JSONException e) {
            return 0;
        }
        return 0;
    }

    /**
     * Returns "" when the key is absent or the JSON is invalid; a present key is returned as its
     * string form.
     */
    public static String getAdType(String jsonParams) {
        if (TextUtils.isEmpty(jsonParams))
            return "";
        if (!jsonParams.contains("adtype"))
            return "";
        String type;
        try {
            JSONObject jsonObject = new JSONObject(jsonParams);
            type = jsonObject.optString("adtype");
        } catch (JSONException e) {
            return "";
        }
        return type;
    }

    public static String getUrlByType(String jsonParams, int urlType) {
        StringBuilder url = new StringBuilder();
        if (urlType == URL_HOST) {
            String urlWithParams = getUrlWithParams(jsonParams);
            if (urlWithParams != null)
                url.append(urlWithParams);
        } else if (urlType == URL_FILE) {
            String requestUrl = getUrl(jsonParams);
            if (requestUrl != null)
                url.append(requestUrl);
        }
        return url.toString();
    }

    public static boolean isBase64Request(String jsonParams) {
        boolean isBase64 = false;
        // The text "base64" also occurs inside "resBase64", so a string with only resBase64 is
        // parsed here too, but optBoolean reads only the exact "base64" key.
        if (jsonParams.contains("base64")) {
            try {
                JSONObject jsonObject = new JSONObject(jsonParams);
                // optBoolean also accepts the strings "true" and "false"; anything else gives
                // false.
                isBase64 = jsonObject.optBoolean("base64", false);
            } catch (JSONException e) {
                return isBase64;
            }
        }
        return isBase64;
    }

    public static boolean isResBase64(String jsonParams) {
        boolean isBase64 = false;
        if (jsonParams.contains("resBase64")) {
            try {
                JSONObject jsonObject = new JSONObject(jsonParams);
                isBase64 = jsonObject.optBoolean("resBase64", false);
            } catch (JSONException e) {
                return isBase64;
            }
        }
        return isBase64;
    }
}
