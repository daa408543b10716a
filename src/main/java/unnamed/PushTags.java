package unnamed;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * The push topic every installation listens to; the settings screen's push switch subscribes and
 * unsubscribes it.
 */
public class PushTags {
    public static final String TOPIC_ALL = "all";

    public static void subscribe(Context context) {
        MiPushClient.subscribe(context, TOPIC_ALL, null);
    }

    public static void unsubscribe(Context context) {
        MiPushClient.unsubscribe(context, TOPIC_ALL, null);
    }
}
