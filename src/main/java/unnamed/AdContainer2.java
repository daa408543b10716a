/*
 * Clears the held container's child views and posts event-bus messages: code 17 after clearing,
 * and code 5242928 carrying a placeholder ad whose order id is "loading".
 */
package unnamed;

import android.databinding.ObservableField;
import android.view.ViewGroup;

import com.selnofen.admodule.type.Ad;

import org.greenrobot.eventbus.EventBus;

public class AdContainer2 {
    private ViewGroup container;
    public ObservableField<String> callback;

    public void removeAdViews() {
        if (container != null) {
            container.removeAllViews();
        }
        // Posted even when container is null, so subscribers get the event whether or not any
        // views were removed.
        EventBus.getDefault().post(new EventMessage<>(17));
    }

    public void showLoading() {
        Ad ad = new Ad();
        ad.orderId = "loading";
        ad.type = "1";
        EventBus.getDefault().post(new EventMessage<>(5242928, ad));
    }
}
