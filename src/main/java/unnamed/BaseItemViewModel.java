/*
 * Abstract base for list-item view models. It holds observable title, content, image, type and
 * bound-item fields, which data binding reads through the getters, plus the hosting Activity.
 * Subclasses fill these fields in bindItem.
 */
package unnamed;

import android.app.Activity;
import android.databinding.ObservableField;

public abstract class BaseItemViewModel {

    protected ObservableField<String> title = new ObservableField<>();
    protected ObservableField<CharSequence> content = new ObservableField<>();
    protected ObservableField<String> image = new ObservableField<>();
    protected ObservableField<AdBase> item = new ObservableField<>();
    protected ObservableField<Integer> type = new ObservableField<>();
    protected Activity activity;

    public BaseItemViewModel(Activity activity) {
        this.activity = activity;
    }

    protected abstract void bindItem(AdBase item);

    public ObservableField<String> getTitle2() {
        return title;
    }

    public ObservableField<CharSequence> getContent() {
        return content;
    }

    public ObservableField<String> getImage() {
        return image;
    }

    public ObservableField<Integer> getType() {
        return type;
    }

    public ObservableField<AdBase> getItem() {
        return item;
    }

    /**
     * Only stores the item. Title, content, image and type keep their old values until a
     * subclass's bindItem sets them.
     */
    public void setItem(AdBase item) {
        this.item.set(item);
    }
}
