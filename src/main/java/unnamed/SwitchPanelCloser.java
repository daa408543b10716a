/*
 * Posts the "close_live_switch_panel" tag, which PlayControlViewModel handles by popping the back
 * stack.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

public class SwitchPanelCloser {

    public void closeSwitchPanel() {
        EventBus.getDefault().post(new EventMessage<>("close_live_switch_panel"));
    }

}
