package unnamed;

import org.json.JSONObject;

/**
 * How a QQ authorization ended, as TencentShareManager reports it.
 */
public interface ShareCallback {
    void succeed(JSONObject response);

    void fail(String error);

    void cancel();
}
