// Stand-in for android.databinding.DataBindingUtil of the data-binding runtime (not served).
// The real one asks the mapper that the data-binding compiler generates into the app for the
// binding class of a layout; this app's own mapper is unnamed.BindingInflater (with the
// DefaultViewBinderFactory it creates), which this class hands on to. It is found by name, as
// the runtime cannot name app classes at compile time.
package android.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DataBindingUtil {
    private static final String MAPPER = "unnamed.BindingInflater";

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
            boolean attachToParent) {
        return call("inflate", new Class<?>[]{LayoutInflater.class, int.class, ViewGroup.class, boolean.class},
                inflater, layoutId, parent, attachToParent);
    }

    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        return call("bindActivity", new Class<?>[]{Activity.class, int.class}, activity, layoutId);
    }

    /** The binding of the layout layoutId whose views root is the root of. */
    static <T extends ViewDataBinding> T bind(DataBindingComponent bindingComponent, View root, int layoutId) {
        return call("bindView", new Class<?>[]{DataBindingComponent.class, View.class, int.class},
                bindingComponent, root, layoutId);
    }

    @SuppressWarnings("unchecked")
    private static <T> T call(String method, Class<?>[] types, Object... args) {
        try {
            Method m = Class.forName(MAPPER).getDeclaredMethod(method, types);
            m.setAccessible(true);
            return (T) m.invoke(null, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no binding mapper " + MAPPER, e);
        }
    }
}
