/*
 * Declares two abstract ways to build a ViewDataBinding for a layout id, one from an array of
 * target views and one from a single view.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

public abstract class ViewHolderFactory {

    public abstract ViewDataBinding createHolder(DataBindingComponent bindingComponent, View[] bindingTargets, int layoutId);

    public abstract ViewDataBinding createHolder(DataBindingComponent bindingComponent, View bindingTarget, int layoutId);

}
