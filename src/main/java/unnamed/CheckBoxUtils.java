/*
 * Helpers for two-way data binding on a compound button. One writes the checked state only when it
 * differs from the current one. The other installs a change listener that also notifies the
 * binding system, so that bound data follows user clicks.
 */
package unnamed;

import android.databinding.InverseBindingListener;
import android.widget.CompoundButton;

public class CheckBoxUtils {

    /**
     * 如果check状态改变，则进行设置，避免由于状态一致导致的一些问题
     */
    public static void setCheckedIfChanged(CompoundButton checkBox, boolean checked) {
        // Comparing first means a binding write of the value already shown leaves the button
        // untouched.
        if (checkBox.isChecked() != checked) {
            checkBox.setChecked(checked);
        }
    }

    /**
     * 设置点击事件
     * @param bindingAdapterListener 当点击时，除了触发listener外，还会回调这个
     */
    public static void setCheckedChangeListener(CompoundButton checkBox, CompoundButton.OnCheckedChangeListener listener, InverseBindingListener bindingAdapterListener) {
        // With no inverse-binding listener, the caller's listener is installed as is, and it may
        // be null.
        if (bindingAdapterListener == null) {
            checkBox.setOnCheckedChangeListener(listener);
        } else {
            // The wrapper runs the caller's listener first, if there is one, and then onChange, so
            // the binding reads the new state after app code has seen it.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (listener != null) {
                        listener.onCheckedChanged(buttonView, isChecked);
                    }
                    bindingAdapterListener.onChange();
                }
            });
        }
    }
}
