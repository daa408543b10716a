// Stand-in for android.databinding.adapters.RadioGroupBindingAdapter of the data-binding runtime
// (not served).
package android.databinding.adapters;

import android.databinding.InverseBindingListener;
import android.widget.RadioGroup;

/**
 * Passes each check change to the listener, then to attrChange; unlike the library class, it has
 * no binding-adapter annotations and no checked-button setter.
 */
public class RadioGroupBindingAdapter {
    /** attrChange hears every check change, after listener. */
    public static void setListeners(RadioGroup view, final RadioGroup.OnCheckedChangeListener listener,
            final InverseBindingListener attrChange) {
        if (attrChange == null) {
            view.setOnCheckedChangeListener(listener);
        } else {
            view.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (listener != null) {
                        listener.onCheckedChanged(group, checkedId);
                    }
                    attrChange.onChange();
                }
            });
        }
    }
}
