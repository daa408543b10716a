/*
 * Parses a push message JSON string into public fields at construction. Title, description, id and
 * type are read first. Only type "0" fills showTime, showPlaceVal, showCloseBtn and showTitle, and
 * the image, group and data fields are read after that. toString reports most fields under the
 * label PushType.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessage {

    public String title;
    public String description;

    public String messageType;

    public int showTime;
    public int showPlaceVal;
    public String showCloseBtn;
    public String showTitle;

    public String msgImgFileName;
    public String msgImgUrl;

    public JSONObject data;

    public int playVideoGroup;
    public int playGroup;
    public int msgId;

    public PushMessage(String msg) {
        parse(msg);
    }

    /**
     * Null or empty input leaves every field at its default. A JSON or number error is only logged, so
     * fields parsed before it are kept.
     */
    private void parse(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            try {
                JSONObject json = new JSONObject(msg);
                title = json.optString("title");
                description = json.optString("description");
                msgId = json.optInt("msgId");
                // optString returns an empty string for a missing key, so an absent type skips the
                // block and leaves showTime and showPlaceVal at 0.
                messageType = json.optString("messageType");
                if (!TextUtils.isEmpty(messageType)) {
                    if (messageType.equals("0")) {
                        String s = json.optString("showTime");
                        // Missing, zero or negative values become 3, so "-5" gives 3 and "10"
                        // stays 10. A non-numeric value throws NumberFormatException, which is
                        // logged like a JSON error.
                        if (!TextUtils.isEmpty(s)) {
                            showTime = Integer.parseInt(s);
                            if (showTime <= 0) {
                                showTime = 3;
                            }
                        } else {
                            showTime = 3;
                        }

                        s = json.optString("showPlaceVal");
                        // A missing value gives 1, but unlike showTime, a zero or negative value
                        // is kept as parsed.
                        if (!TextUtils.isEmpty(s)) {
                            showPlaceVal = Integer.parseInt(s);
                        } else {
                            showPlaceVal = 1;
                        }
                        showCloseBtn = json.optString("showCloseBtn");
                        showTitle = json.optString("showTitle");
                    }
                }
                // Parsed after the type block, so a bad showTime or showPlaceVal number leaves
                // these fields and data at their defaults.
                msgImgFileName = json.optString("msgImgFileName");
                msgImgUrl = json.optString("msgImgUrl");
                playVideoGroup = json.optInt("playVideoGroup");
                playGroup = json.optInt("playGroup");
                // data is null when "data" is absent or is not a JSON object.
                data = json.optJSONObject("data");
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String toString() {
        return "PushType [title=" + title + ", description=" + description + ", messageType=" + messageType + ", showTime=" + showTime + ", showPlaceVal=" + showPlaceVal + ", showCloseBtn=" + showCloseBtn + ", showTitle="
                + showTitle + ", msgImgFileName=" + msgImgFileName + ", msgImgUrl=" + msgImgUrl + ", data=" + data + "]";
    }

}
