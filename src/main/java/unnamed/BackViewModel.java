/*
 * Holds a back bar's visibility and title for data binding, and posts a "click_back" EventBus
 * message when back is tapped.
 */
package unnamed;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

import org.greenrobot.eventbus.EventBus;

public class BackViewModel {
    public ObservableBoolean visible;
    public ObservableField<String> title;

    public void onBackClick() {
        EventBus.getDefault().post(new EventMessage<String>("click_back"));
    }
}
