// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), which no registry serves: its helpers.
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public class Utility {
    /** A new unique id, 32 hex digits. */
    public static String generateGUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
