/*
 * Exposes an ad entry's texts and list position as observable fields for data binding. bind copies
 * the triple's first and second strings into title and subtitle, and onClick passes the third
 * string to SchemeHandler.handleUri. bind must run before onClick, since data starts null.
 */
package unnamed;

import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.text.TextUtils;

public class AdItemPresenter {
    private ObservableField<String> title = new ObservableField<>((String) null);
    private ObservableField<String> subtitle = new ObservableField<>((String) null);
    private ObservableInt index = new ObservableInt();
    private StringTriple data;

    public AdItemPresenter() {
    }

    public ObservableField<String> getTitle() {
        return title;
    }

    public ObservableField<String> getSubtitle() {
        return subtitle;
    }

    public ObservableInt getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index.set(index);
    }

    public void bind(StringTriple data) {
        this.data = data;
        // Empty strings are stored as null, so "" and null both clear the field in the same way.
        if (!TextUtils.isEmpty(data.getFirst())) {
            title.set(data.getFirst());
        } else {
            title.set(null);
        }
        if (!TextUtils.isEmpty(data.getSecond())) {
            subtitle.set(data.getSecond());
        } else {
            subtitle.set(null);
        }
    }

    public void onClick() {
        SchemeHandler.handleUri(this.data.getThird());
    }
}
