/*
 * Binds one definition option in a selection list. setDefinition shows the entry's logo text as
 * the title along with its checked state, and notifySwitch posts the stored entry under the tag
 * "definition_switch_channel_url".
 */
package unnamed;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

import org.greenrobot.eventbus.EventBus;

public class DefinitionSwitchViewModel {
    private ObservableField<String> title = new ObservableField<>();
    private ObservableBoolean selected = new ObservableBoolean(false);

    private ChannelItem selectedUrl;

    public ObservableField<String> getTitle() {
        return title;
    }

    public ObservableBoolean getSelected() {
        return selected;
    }

    public void setDefinition(boolean checked, ChannelItem url) {
        // A null entry keeps the old title but still clears selectedUrl and updates the flag.
        if (url != null) {
            title.set(url.logo);
        }
        selected.set(checked);
        selectedUrl = url;
    }

    public void notifySwitch() {
        EventBus.getDefault().post(new EventMessage<>("definition_switch_channel_url", selectedUrl));
    }

}
