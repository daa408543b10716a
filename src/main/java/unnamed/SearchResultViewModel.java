/*
 * Runs a title search and exposes its state to data binding. search resets every flag and list,
 * marks the search as running and locks input, then requestSearch queries the server. A non-empty
 * response is split into live and on-demand lists by content type, and the flags are set from it.
 * An EventBus message then picks which result page to show, while an empty response or any error
 * leads to the empty state.
 */
package unnamed;

import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableList;

import com.selnofen.service.response.RspSearchResult;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SearchResultViewModel extends BaseViewModel {

    private ObservableList<RspSearchResult.DataBean> liveResults = new ObservableArrayList<>();
    private ObservableList<RspSearchResult.DataBean> vodResults = new ObservableArrayList<>();
    private ObservableBoolean notFound = new ObservableBoolean(false);
    private ObservableBoolean resultShown = new ObservableBoolean(false);
    private ObservableBoolean emptyState = new ObservableBoolean(false);
    private ObservableBoolean loading = new ObservableBoolean(false);
    private ObservableBoolean searching = new ObservableBoolean(false);
    private ObservableBoolean inputEnabled = new ObservableBoolean(true);

    public ObservableList<RspSearchResult.DataBean> getLiveResults() {
        return liveResults;
    }

    public ObservableList<RspSearchResult.DataBean> getVodResults() {
        return vodResults;
    }

    public ObservableBoolean getNotFound() {
        return notFound;
    }

    public ObservableBoolean getResultShown() {
        return resultShown;
    }

    public ObservableBoolean getEmptyState() {
        return emptyState;
    }

    public ObservableBoolean getLoading() {
        return loading;
    }

    public ObservableBoolean getSearching() {
        return searching;
    }

    public ObservableBoolean getInputEnabled() {
        return inputEnabled;
    }

    /**
     * The lists are cleared here so that handleResult can skip empty groups and still leave them
     * empty.
     */
    public void search(String title) {
        notFound.set(false);
        resultShown.set(false);
        emptyState.set(false);
        loading.set(false);
        searching.set(true);
        inputEnabled.set(false);
        liveResults.clear();
        vodResults.clear();
        requestSearch(title);
    }

    private void handleResult(RspSearchResult result) {
        List<RspSearchResult.DataBean> rawResults = result.getData();
        List<RspSearchResult.DataBean> vodResults = new ArrayList<>();
        List<RspSearchResult.DataBean> liveResults = new ArrayList<>();
        // content_type 1 goes to the on-demand list and 4 to the live list; beans of any other
        // type are dropped. These local lists shadow the observable fields of the same names.
        for (RspSearchResult.DataBean bean : rawResults) {
            if (bean.getContent_type() == 1) {
                vodResults.add(bean);
            } else if (bean.getContent_type() == 4) {
                liveResults.add(bean);
            }
        }

        int liveSize = 0;
        // An observable list changes only when its new group is non-empty, and the change fires
        // one event for clear and one for addAll.
        if (!DeviceUtils.isCollectionEmpty(liveResults)) {
            liveSize = liveResults.size();
            this.liveResults.clear();
            this.liveResults.addAll(liveResults);
        }

        int vodSize = 0;
        if (!DeviceUtils.isCollectionEmpty(vodResults)) {
            vodSize = vodResults.size();
            this.vodResults.clear();
            this.vodResults.addAll(vodResults);
        }

        // notFound follows only the server's found flag, not the list sizes.
        if (result.isFound()) {
            notFound.set(false);
        } else {
            notFound.set(true);
        }

        resultShown.set(true);
        inputEnabled.set(true);
        loading.set(false);
        emptyState.set(false);

        // With 3 live and 0 on-demand results the live page is chosen, with 0 and 2 the on-demand
        // page, and when both have items the live page wins. Data of only other types gives 0 and
        // 0, so the empty state overrides the flags just set.
        if (liveSize == 0 && vodSize == 0) {
            showEmptyState();
        } else if (liveSize > 0 && vodSize == 0) {
            EventBus.getDefault().post(new EventMessage<>("select_result_live_page"));
        } else if (liveSize == 0 && vodSize > 0) {
            EventBus.getDefault().post(new EventMessage<>("select_result_vod_page"));
        } else {
            EventBus.getDefault().post(new EventMessage<>("select_result_live_page"));
        }
        searching.set(false);
    }

    /**
     * Leaves inputEnabled false, whereas a normal result sets it true.
     */
    public void showEmptyState() {
        loading.set(false);
        resultShown.set(false);
        inputEnabled.set(false);
        searching.set(false);
        notFound.set(false);
        emptyState.set(true);
    }

    private void requestSearch(String title) {
        RequestParams params = new RequestParams();
        params.putString("title", title);
        SearchApi searchApi = ApiClient2.getRetrofit().create(SearchApi.class);
        // The request is sent on io and observed on the main thread, so the observable fields
        // always change on the main thread.
        searchApi.searchContent(params.toFlatMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onResponse,
                        this::onError
                );
    }

    private void onResponse(RspSearchResult response) throws Exception {
        // A null response, null data or an empty list all count as no results.
        if (response == null || response.getData() == null || response.getData().size() <= 0) {
            showEmptyState();
            return;
        }
        handleResult(response);
    }

    /**
     * The error itself is dropped, so a failure looks the same as an empty search.
     */
    private void onError(Throwable throwable) throws Exception {
        showEmptyState();
    }
}
