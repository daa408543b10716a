/*
 * Holds the bindable state of a screen listing content for one cooperation partner: a results
 * list, loading and empty flags, a title model and an empty-state model. The constructor sets the
 * title from the partner name and the empty-state text and icon from resources. refresh asks
 * ChannelRepository for channels by the partner id and raises loading. This class never adds to
 * results, so whoever fills the list must call onResultsUpdated, which clears loading and sets the
 * empty flag from the list size.
 */
package unnamed;

import android.app.Activity;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableList;
import android.text.TextUtils;

import com.selnofen.service.response.RspCooperation;

import valtalio.mobile.R;

public final class CooperationViewModel2 {
    private final EmptyStateModel emptyView;
    private final ObservableList<AdBase> results;
    private final PageViewModel titleView;
    private final ObservableBoolean isEmpty;
    private final ObservableBoolean loading;
    private final ChannelRepository repository;
    private final RspCooperation.DataBean cooperation;

    public CooperationViewModel2(Activity mActivity, RspCooperation.DataBean cooperation) {
        this.cooperation = cooperation;
        this.isEmpty = new ObservableBoolean(false);
        this.repository = new ChannelRepository();
        this.results = (ObservableList) (new ObservableArrayList());
        // Starts true so the screen shows loading before the first update arrives.
        this.loading = new ObservableBoolean(true);
        this.emptyView = new EmptyStateModel(mActivity);
        this.titleView = new PageViewModel(mActivity);
        this.bindTitle();
        this.bindEmptyState();
    }

    public final ObservableBoolean getIsEmpty() {
        return this.isEmpty;
    }

    public final ObservableList<AdBase> getResults() {
        return this.results;
    }

    public final ObservableBoolean getLoading() {
        return this.loading;
    }

    public final EmptyStateModel getEmptyView() {
        return this.emptyView;
    }

    public final PageViewModel getTitleView() {
        return this.titleView;
    }

    public final void refresh() {
        RspCooperation.DataBean cp = this.cooperation;
        // With a null partner nothing is fetched, yet loading is still set to true.
        if (cp != null) {
            int id = cp.getId();
            this.repository.fetchChannelsByCp(id);
        }

        this.loading.set(true);
    }

    private final void bindTitle() {
        RspCooperation.DataBean cp = this.cooperation;
        // A null or empty name leaves the title model unchanged.
        if (cp != null && !TextUtils.isEmpty((CharSequence) cp.getName())) {
            this.titleView.setTitle(cp.getName());
        }

    }

    private final void bindEmptyState() {
        this.emptyView.setText(ResourceUtil.getStringById(R.string.no_search_info));
        this.emptyView.setIcon(ResourceUtil.getDrawableById(R.drawable.icn_no_record));
    }

    public final void onResultsUpdated() {
        // Example: zero results set isEmpty to true; one or more set it to false. Loading is
        // cleared either way.
        if (this.results.size() > 0) {
            this.isEmpty.set(false);
        } else {
            this.isEmpty.set(true);
        }

        this.loading.set(false);
    }

}
