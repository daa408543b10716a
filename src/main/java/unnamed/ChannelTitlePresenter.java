/*
 * Backs a channel title row. bind shows the ChannelType's headerTitle as title and jumpTitle as
 * subtitle, and setIndex records the row position. onClick hands the stored data's subtitle field,
 * not the displayed jumpTitle, to SchemeHandler, so it needs a prior bind.
 */
package unnamed;

import android.app.Activity;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.view.View;

public class ChannelTitlePresenter {
    private ObservableInt indexObservable = new ObservableInt();
    private ObservableField<String> titleHolder = new ObservableField<>();
    private ObservableField<String> subtitleHolder = new ObservableField<>();
    private Activity activity;
    private ChannelType data;

    public ChannelTitlePresenter(Activity activity) {
        this.activity = activity;
    }

    public ObservableField<String> getTitle() {
        return titleHolder;
    }

    public ObservableField<String> getSubtitle() {
        return subtitleHolder;
    }

    public ObservableInt getIndex() {
        return indexObservable;
    }

    public void setIndex(int position) {
        indexObservable.set(position);
    }

    public void bind(ChannelType data) {
        // Kept so that onClick can read the link after binding.
        this.data = data;
        bindData(this.data);
    }

    private void bindData(ChannelType data) {
        titleHolder.set(data.headerTitle);
        subtitleHolder.set(data.jumpTitle);
    }

    public void onClick(View v) {
        SchemeHandler.handleUri(this.data.subtitle);
    }
}
