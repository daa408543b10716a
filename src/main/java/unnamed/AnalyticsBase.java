/*
 * Shared base for analytics senders, held as one static instance. getInstance falls back to a
 * no-op sender when none is set, and subclasses implement sendAnalytics. buildAnalyticsParams
 * collects network, installation and playback fields from the context and a ChannelInfo into a map
 * for subclasses to send.
 */
package unnamed;

import android.content.Context;

import com.selnofen.types.ChannelInfo;

import java.util.HashMap;

public abstract class AnalyticsBase {
    protected static AnalyticsBase instance;
    protected Context context;
    protected ChannelInfo channelInfo;

    public static AnalyticsBase getInstance() {
        if (instance == null) {
            // Passing null makes setInstance install the no-op sender, so getInstance never
            // returns null.
            setInstance(null);
        }

        return instance;
    }

    protected AnalyticsBase() {

    }

    public static void setInstance(AnalyticsBase mgr) {
        instance = mgr;
        if (instance == null) {
            instance = new AnalyticsBase() {
                @Override
                public void sendAnalytics(HashMap<String, Object> request) {

                }
            };
        }
    }

    public abstract void sendAnalytics(HashMap<String, Object> params);

    /**
     * The channelInfo parameter hides the field, so values come only from the argument. Each block
     * is skipped when its source is null, so the map may come back empty.
     */
    public HashMap<String, Object> buildAnalyticsParams(ChannelInfo channelInfo) {
        HashMap<String, Object> params = new HashMap<>();
   
        if (context != null) {
            params.put("wifi", DeviceUtils.isWifiNetwork(context));
            params.put("installation_id", PreferenceUtils.get(context, "Long", "installation_id", 0L));
        }

        if (channelInfo != null) {
            params.put("p2p", isP2pPlay(channelInfo));
            params.put("quality", channelInfo.level);
            // playType 1 is sent as 2; every other value is sent unchanged.
            params.put("content_type", channelInfo.playType == 1 ? 2 : channelInfo.playType);
            params.put("content_id", channelInfo.videoId);  
            params.put("content_title", channelInfo.videoName == null ? "" : channelInfo.videoName);    // title
            params.put("url", channelInfo.videoUrl == null ? "" : channelInfo.videoUrl);
            params.put("show_id", channelInfo.showId);  // show id
            params.put("show_name", channelInfo.showName);  // show content title
        }

        return params;
    }

    public boolean isP2pPlay(ChannelInfo channelInfo) {
        if (channelInfo.playType == 4) {
            return channelInfo.videoUrl != null && channelInfo.videoUrl.startsWith("p2p://");
        }
        return channelInfo.isP2p == 1;
    }

    public ChannelInfo getChannelInfo() {
        return channelInfo;
    }
}
