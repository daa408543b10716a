package unnamed;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

/**
 * The empty view of one search result page: its text and whether it shows.
 */
public class SearchHistoryState {

    private ObservableField<String> text = new ObservableField<>();
    private ObservableBoolean visible = new ObservableBoolean(false);

    public ObservableField<String> getText() {
        return text;
    }

    public ObservableBoolean getVisible() {
        return visible;
    }

    public void setText(String text) {
        this.text.set(text);
    }

    public void setVisible(boolean visible) {
        this.visible.set(visible);
    }
}
