/*
 * View model for one definition row: it exposes the title, text color and enabled state taken from
 * the wrapped ChannelItem. On a click it posts two EventBus messages that carry that item.
 */
package unnamed;

import android.databinding.BaseObservable;

import valtalio.mobile.R;

import org.greenrobot.eventbus.EventBus;

public class DefinitionItem extends BaseObservable {
    private ChannelItem definition;
    private ChannelItem selectedDefinition;

    public DefinitionItem(ChannelItem definition) {
        this.definition = definition;
    }

    public String getTitle() {
        return definition.logo;
    }

    /**
     * setDefinitions must have run first. The row uses the theme color when its count equals the
     * selected item's count, and the play text color otherwise.
     */
    public int getTextColor() {
        return ResourceUtil.getColorById(definition.count == selectedDefinition.count ? R.color.theme_color : R.color.play_text_white);
    }

    public boolean isEnabled() {
        return definition.selected;
    }

    /**
     * Posts code 5242882 and then code 393255, both carrying the current definition.
     */
    public void onItemClick() {
        EventBus.getDefault().post(new EventMessage<>(5242882, definition));
        EventBus.getDefault().post(new EventMessage<>(393255, definition));
    }

    public void setDefinitions(ChannelItem selectedDefinition, ChannelItem definition) {
        this.definition = definition;
        this.selectedDefinition = selectedDefinition;
        // notifyChange runs only after both fields are replaced, so bound values read the new pair.
        notifyChange();
    }
}
