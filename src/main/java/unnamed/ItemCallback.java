/*
 * Base callback for bound list items. accept returns true by default, and both click hooks do
 * nothing unless overridden.
 */
package unnamed;

import android.databinding.ViewDataBinding;

public abstract class ItemCallback<T extends ViewDataBinding> {

    public boolean accept(T binding) {
        return true;
    }

    public void onItemClick(T binding) {

    }

    public void onItemLongClick(T binding) {

    }

}
