/*
 * Builds query parameters with RequestParams and calls the filter endpoints through ApiClient2's
 * Retrofit. Each answer goes to the caller's Consumer; FilterState is the caller here, and it
 * feeds the lists into its observable lists.
 */
package unnamed;

import com.selnofen.service.response.RspFilterTag;
import com.selnofen.service.response.RspFilterVideo;
import com.trello.rxlifecycle2.components.RxActivity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Asks the server for a category's filter tags and for the videos that have the chosen tags. The
 * answers come on the main thread while the activity lives; an error gives an empty list.
 */
public class FilterDataSource {

    /**
     * Supplies bindToLifecycle, so each request is disposed of when the activity's lifecycle ends,
     * and its consumer is then not called.
     */
    private final RxActivity activity;

    public FilterDataSource(RxActivity activity) {
        this.activity = activity;
    }

    /**
     * The tags arrive grouped; a null data list becomes an empty list, so the consumer is never
     * given null.
     */
    public void loadTags(int categoryId, final Consumer<List<RspFilterTag.GroupBean>> consumer) {
        RequestParams params = new RequestParams();
        params.putInt("category_id", categoryId);
        ApiClient2.getRetrofit().create(FilterApi.class)
                .getFilterParams(params.toFlatMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.<RspFilterTag>bindToLifecycle())
                .subscribe(response -> consumer.accept(response.getData() == null ? new ArrayList<>() : response.getData()),
                        error -> consumer.accept(new ArrayList<>()));
    }

    /**
     * tagIds is passed unchanged as tag_id. FilterState sends its chosen ids comma-joined, e.g.
     * "101,201", or an empty string when none is chosen.
     */
    public void loadVideos(int categoryId, String tagIds, int recommendType, final Consumer<List<ContentItem>> consumer) {
        RequestParams params = new RequestParams();
        params.putInt("category_id", categoryId);
        params.putString("tag_id", tagIds);
        params.putInt("recommend_type", recommendType);
        ApiClient2.getRetrofit().create(FilterApi.class)
                .getFilterResult(params.toFlatMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.<RspFilterVideo>bindToLifecycle())
                .subscribe(response -> consumer.accept(toItems(response)), error -> consumer.accept(new ArrayList<>()));
    }

    /**
     * Wraps every video of the answer in a TimedVideoItem, keeping the server's order; a null data
     * list gives an empty list, as an error does.
     */
    private static List<ContentItem> toItems(RspFilterVideo response) {
        List<ContentItem> items = new ArrayList<>();
        if (response.getData() != null) {
            for (RspFilterVideo.VideoBean bean : response.getData()) {
                items.add(new TimedVideoItem(bean));
            }
        }
        return items;
    }
}
