/*
 * Keeps two bindable flags for a control bar, starting with content shown and loading hidden, and
 * updates them from EventBus messages while registered. Each register needs a matching unregister
 * to stop the updates.
 */
package unnamed;

import android.app.Activity;
import android.databinding.ObservableBoolean;

import org.greenrobot.eventbus.Subscribe;

public final class ControlBarViewModel {
    private final Activity activity;
    private final ObservableBoolean showLoading;
    private final ObservableBoolean showContent;

    public final ObservableBoolean getShowLoading() {
        return this.showLoading;
    }

    public final ObservableBoolean getShowContent() {
        return this.showContent;
    }

    public final void register() {
        EventBusUtil.register(this);
    }

    public final void unregister() {
        EventBusUtil.unregister(this);
    }

    @Subscribe
    public final void onEventFromRepository(EventMessage<?> event) {
        // Only the two codes below change the flags: 5246994 shows loading and hides content,
        // 5246980 hides both, and any other code is ignored.
        switch (event.code) {
            case 5246994:
                showLoading.set(true);
                showContent.set(false);
                break;
            case 5246980:
                showLoading.set(false);
                showContent.set(false);
                break;
            default:
                return;
        }
    }

    public ControlBarViewModel(Activity activity) {
        this.activity = activity;
        this.showLoading = new ObservableBoolean(false);
        this.showContent = new ObservableBoolean(true);
    }
}
