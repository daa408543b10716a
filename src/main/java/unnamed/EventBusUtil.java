/*
 * Wraps the default EventBus so that registering twice, or unregistering a null or unregistered
 * object, does nothing instead of throwing.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

/**
 * eventBus的工具类,防止注册和解除注册间抛exception
 */

public class EventBusUtil {
    public static void register(Object obj) {
        if (obj != null && !EventBus.getDefault().isRegistered(obj)) {
            EventBus.getDefault().register(obj);
        }

    }

    public static void unregister(Object obj) {
        if (obj != null && EventBus.getDefault().isRegistered(obj)) {
            EventBus.getDefault().unregister(obj);
        }
    }
}
