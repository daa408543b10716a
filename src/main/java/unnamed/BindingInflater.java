/*
 * Inflates a layout and wraps the resulting views in a ViewDataBinding built by a shared
 * ViewHolderFactory. The public inflate and bindActivity overloads that take no component pass the
 * static defaultBinder. Every path ends in bindView or bindViews, which hand one view or an array
 * of views to factory.createHolder and cast its result to the caller's type. When views are
 * attached to a parent, bindChildren picks out only the children that inflation added, by counting
 * from a child count taken beforehand.
 */
package unnamed;

import android.app.Activity;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BindingInflater {

    private static DataBindingComponent defaultBinder;
    /**
     * Set once in the static initializer; every binding is created through it.
     */
    private static ViewHolderFactory factory;

    static {
        factory = new DefaultViewBinderFactory();
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId,
            ViewGroup viewGroup, boolean attachToRoot) {
        return inflate(inflater, layoutId, viewGroup, attachToRoot, defaultBinder);
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId,
            ViewGroup viewGroup, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Only when inflating into a parent with attachToRoot do the new views land among the
        // parent's children, so only then are they located by index.
        final boolean useChildren = viewGroup != null && attachToRoot;
        final int insertIndex;
        if (useChildren) {
            // Taken before inflation so that later children are the new ones; a parent with 3
            // children that gains 2 gives indices 3 and 4.
            insertIndex = viewGroup.getChildCount();
        } else {
            insertIndex = 0;
        }
        // With attachToRoot true and a parent given, inflate returns the parent rather than the
        // layout root, which is why that case binds children instead of the returned view.
        final View view = inflater.inflate(layoutId, viewGroup, attachToRoot);
        if (useChildren) {
            return bindChildren(bindingComponent, viewGroup, insertIndex, layoutId);
        } else {
            return bindView(bindingComponent, view, layoutId);
        }
    }

    static <T extends ViewDataBinding> T bindViews(DataBindingComponent bindingComponent, View[] view, int layoutId) {
        return (T) factory.createHolder(bindingComponent, view, layoutId);
    }

    static <T extends ViewDataBinding> T bindView(DataBindingComponent bindingComponent, View view, int layoutId) {
        return (T) factory.createHolder(bindingComponent, view, layoutId);
    }

    public static <T extends ViewDataBinding> T bindActivity(Activity activity, int layoutId) {
        return bindActivity(activity, layoutId, defaultBinder);
    }

    public static <T extends ViewDataBinding> T bindActivity(Activity activity, int layoutId, DataBindingComponent bindingComponent) {
        // setContentView must run first so that the content container already holds the layout's
        // views.
        activity.setContentView(layoutId);
        final ViewGroup contentView = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // Starts at index 0, so every child of the content container is bound.
        return bindChildren(bindingComponent, contentView, 0, layoutId);
    }

    private static <T extends ViewDataBinding> T bindChildren(DataBindingComponent bindingComponent, ViewGroup container, int startingIndex, int layoutId) {
        // minChildren counts the views added since startingIndex. Exactly one takes the
        // single-view path using the last child; any other count, including zero, builds an array
        // in child order.
        final int childrenAdded = container.getChildCount();
        final int minChildren = childrenAdded - startingIndex;
        if (minChildren == 1) {
            final View child = container.getChildAt(childrenAdded - 1);
            return bindView(bindingComponent, child, layoutId);
        } else {
            View[] children = new View[minChildren];
            for (int i = 0; i < minChildren; i++) {
                children[i] = container.getChildAt(i + startingIndex);
            }
            return bindViews(bindingComponent, children, layoutId);
        }
    }

}
