package unnamed;

import android.app.Activity;

/**
 * Fields shared by every item type. Subclasses fill them in bindItem, and setItem alone does not
 * update title, content, image or type.
 */
public abstract class BaseItemViewModel {

    protected ac<String> title = new ac<>();
    protected ac<CharSequence> content = new ac<>();
    protected ac<String> image = new ac<>();
    protected ac<AdBase> item = new ac<>();
    protected ac<Integer> type = new ac<>();
    protected Activity activity;

    public BaseItemViewModel(Activity activity) {
        this.activity = activity;
    }

    protected abstract void bindItem(AdBase item);

    public ac<String> getTitle2() {
        return title;
    }

    public ac<CharSequence> getContent() {
        return content;
    }

    public ac<String> getImage() {
        return image;
    }

    public ac<Integer> getType() {
        return type;
    }

    public ac<AdBase> getItem() {
        return item;
    }

    public void setItem(AdBase item) {
        this.item.a(item);
    }
}
