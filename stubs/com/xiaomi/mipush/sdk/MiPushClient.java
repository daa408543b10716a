// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk), which no registry serves. Push services
// are not rebuilt: a topic subscription is only remembered here, and no message ever comes.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class MiPushClient {
    private static final Set<String> topics = new LinkedHashSet<>();

    private MiPushClient() {
    }

    public static void subscribe(Context context, String topic, String category) {
        topics.add(topic);
    }

    public static void unsubscribe(Context context, String topic, String category) {
        topics.remove(topic);
    }

    public static List<String> getAllTopic(Context context) {
        return new ArrayList<>(topics);
    }
}
