/*
 * Fetches recommendations for one piece of content through Retrofit and turns the response into
 * typed list items. The request runs on the RxJava io scheduler and is observed on the Android
 * main thread, so the listener's callbacks run there. A network error goes straight to onFail. A
 * response goes through parseRecommends, which either reports the server error or builds the list.
 */
package unnamed;

import com.selnofen.service.response.ResponseListener;
import com.selnofen.service.response.RspRecommends;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RecommendsLoader {
    public void loadRecommends(int contentType, int contentId, final ResponseListener<List<ContentItem>> listener) {
        final RequestParams params = new RequestParams();
        params.putInt("content_type", contentType);
        params.putInt("content_id", contentId);
        ApiClient2.getRetrofit().create(RecommendApi.class).getRecommends(params.toFlatMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(recommends -> deliverRecommends(listener, recommends),
                        throwable -> deliverError(listener, throwable));
    }

    private void deliverRecommends(ResponseListener listener, RspRecommends recommends) throws Exception {
        List<ContentItem> list = parseRecommends(recommends, listener);
        if (list != null) {
            listener.onSuccess(list);
        }
    }

    private static void deliverError(ResponseListener listener, Throwable e) throws Exception {
        listener.onFail(e);
    }

    /**
     * A non-zero err_code calls onFail and returns null. deliverRecommends then skips onSuccess,
     * so the listener receives only onFail.
     */
    private List<ContentItem> parseRecommends(RspRecommends recommends, ResponseListener listener) {
        if (recommends.getErr_code() != 0) {
            listener.onFail(new Throwable(recommends.getErr_msg()));
            return null;
        }

        List<ContentItem> list = new ArrayList<>();
        for (RspRecommends.DataBean dataBean : recommends.getData()) {
            // Only content types 4 and 1 become items, and other types are dropped, so data of
            // types 4, 2, 1 gives a two-item list. Empty data gives an empty list, which still
            // goes to onSuccess.
            if (dataBean.getContent_type() == 4) {
                list.add(new ProgramItem(dataBean));
            } else if (dataBean.getContent_type() == 1) {
                list.add(new RatedVideoItem(dataBean));
            }
        }
        return list;
    }
}
