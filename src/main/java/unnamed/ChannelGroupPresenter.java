/*
 * Holds three item view models for a channel group row and fills them from a ChannelType according
 * to its type id. The view models are created once per presenter and reused on every bind, so each
 * bind overwrites only the items it touches.
 */
package unnamed;

import android.app.Activity;

public class ChannelGroupPresenter {
    private Activity activity;
    private ChannelType data;
    private ChannelItemViewModel firstItem;
    private ChannelItemViewModel secondItem;
    private ChannelItemViewModel thirdItem;

    public ChannelGroupPresenter(Activity activity) {
        this.activity = activity;
        firstItem = new ChannelItemViewModel(this.activity);
        secondItem = new ChannelItemViewModel(this.activity);
        thirdItem = new ChannelItemViewModel(this.activity);
    }

    public ChannelItemViewModel getFirstItem() {
        return firstItem;
    }


    public ChannelItemViewModel getThirdItem() {
        return thirdItem;
    }


    public ChannelItemViewModel getSecondItem() {
        return secondItem;
    }

    public void bind(ChannelType data) {
        this.data = data;
        // Type 2 fills first and third from items 0 and 1 and leaves second unchanged. Type 3 sets
        // layout type 3 on all three and fills them from items 0 to 2. Other ids change nothing.
        switch (this.data.getTypeId()) {
            case 2:
                bindItem(firstItem, data, 0);
                bindItem(thirdItem, data, 1);
                break;
            case 3:
                firstItem.setLayoutType(3);
                secondItem.setLayoutType(3);
                thirdItem.setLayoutType(3);
                bindItem(firstItem, data, 0);
                bindItem(secondItem, data, 1);
                bindItem(thirdItem, data, 2);
                break;
            default:
                break;
        }
    }


    private void bindItem(ChannelItemViewModel itemvm, ChannelType data, int index) {
        // A missing entry throws and is caught, and that view model is then bound with null. For
        // example, index 2 when items holds two elements.
        try {
            itemvm.bindItem(data.items.get(index));
        } catch (Exception e) {
            itemvm.bindItem(null);
        }

    }
}
