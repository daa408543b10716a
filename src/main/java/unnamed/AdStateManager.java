/*
 * Singleton registry that maps a feed id to an ObservableBoolean, so other code can switch that
 * flag by id alone. register replaces any earlier flag stored under the same id. enable and
 * disable do nothing for ids that were never registered.
 */
package unnamed;

import android.databinding.ObservableBoolean;

import java.util.HashMap;

public class AdStateManager {
    private static AdStateManager instance;

    private HashMap<Integer, ObservableBoolean> flags;

    private AdStateManager() {
        flags = new HashMap<>();
    }

    public static AdStateManager getInstance() {
        if (instance == null) {
            instance = new AdStateManager();
        }
        return instance;
    }

    public void register(int feedId, ObservableBoolean flag) {
        flags.put(feedId, flag);
    }

    public void enable(int feedId) {
        ObservableBoolean flag = flags.get(feedId);
        if (flag != null) {
            flag.set(true);
        }
    }

    public void disable(int feedId) {
        ObservableBoolean flag = flags.get(feedId);
        if (flag != null) {
            flag.set(false);
        }
    }
}
