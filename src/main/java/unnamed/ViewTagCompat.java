/*
 * Swaps a keyed tag on a View and returns the previous tag. On ICE_CREAM_SANDWICH and later it
 * uses the view's own keyed tags. Below that it keeps, for each key, a WeakHashMap from view to a
 * weak reference of the tag, under a lock on the shared map, so the map keeps neither the view nor
 * the tag alive.
 */
package unnamed;

import android.os.Build;
import android.util.SparseArray;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public class ViewTagCompat {

    private static final SparseArray<WeakHashMap<View, WeakReference<?>>> tagMaps = new SparseArray();

    @SuppressWarnings("unchecked")
    public static <T> T swapTag(final View view, final T tag, int key) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            T res = (T) view.getTag(key);
            view.setTag(key, tag);
            return res;
        } else {
            @SuppressWarnings("rawtypes")
            WeakHashMap map;
            synchronized (tagMaps) {
                map = tagMaps.get(key);
                if (map == null) {
                    map = new WeakHashMap<View, WeakReference<?>>();
                    tagMaps.put(key, map);
                }
                final WeakReference<?> res;
                // A null tag removes the entry. The previous tag is returned, or null if none was
                // stored or it has already been collected.
                if (tag == null) {
                    res = (WeakReference) map.remove(view);
                } else {
                    res = (WeakReference) map.put(view, new WeakReference<T>(tag));
                }
                return res == null ? null : ((WeakReference<T>) res).get();
            }
        }

    }
}
