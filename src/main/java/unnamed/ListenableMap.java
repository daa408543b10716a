/*
 * Declares a Map whose implementations add and remove Listener objects. Listener is an empty
 * abstract class that listeners extend.
 */
package unnamed;

import java.util.Map;

public interface ListenableMap<K, V> extends Map<K, V> {
    void removeListener(final Listener<? extends ListenableMap<K, V>, K, V> listener);

    void addListener(final Listener<? extends ListenableMap<K, V>, K, V> listener);

    abstract class Listener<T extends ListenableMap<K, V>, K, V> {
    }
}
