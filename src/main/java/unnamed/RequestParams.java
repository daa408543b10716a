package unnamed;

import com.google.gson.Gson;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The parameters of one server call, sent either as a query map (toFlatMap) or as a JSON body
 * (toRequestBody). A null value is left out of both.
 */
public class RequestParams {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final Map<String, Object> params = new LinkedHashMap<>();

    public void putString(String key, String value) {
        putObject(key, value);
    }

    public void putInt(String key, int value) {
        params.put(key, value);
    }

    public void putLong(String key, long value) {
        params.put(key, value);
    }

    public void putDouble(String key, double value) {
        params.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        params.put(key, value);
    }

    public void putList(String key, List<?> value) {
        putObject(key, value);
    }

    public void putObject(String key, Object value) {
        if (value != null) {
            params.put(key, value);
        }
    }

    public void putAll(Map<String, Object> values) {
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            putObject(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Query form: a list becomes its items joined by commas, e.g. id=1,2,3.
     */
    public Map<String, Object> toFlatMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof List) {
                StringBuilder joined = new StringBuilder();
                for (Object item : (List<?>) value) {
                    if (joined.length() > 0) {
                        joined.append(',');
                    }
                    joined.append(item);
                }
                value = joined.toString();
            }
            map.put(entry.getKey(), value);
        }
        return map;
    }

    public RequestBody toRequestBody() {
        return RequestBody.create(JSON, new Gson().toJson(params));
    }

    /**
     * The string that a signature covers: the pairs sorted by key, as k1=v1&k2=v2.
     */
    public static String buildQueryString(Map<String, Object> map) {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, Object> entry : new TreeMap<>(map).entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return query.toString();
    }

    /**
     * Signs a channel id and a time in seconds the way InteractWebView signs the user id; "" when
     * the signature can't be made.
     */
    public static String buildSignature(long timestamp, String channelId) {
        Map<String, Object> map = new TreeMap<>();
        map.put("channel_id", channelId);
        map.put("timestamp", timestamp);
        try {
            return EncryptUtil.sign(buildQueryString(map), Long.toString(EncryptUtil.generateSalt(timestamp)));
        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            return "";
        }
    }
}
