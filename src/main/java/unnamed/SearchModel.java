/*
 * Manages search keywords and hot searches. Saving, deleting or clearing a keyword ends, on store
 * success, in loadHistory, which posts the current history list under on_history_view_model. Hot
 * searches are fetched over HTTP and posted under on_hot_response_view_model. No method returns
 * data, so views learn of each change only by subscribing to these keys.
 */
package unnamed;

import com.selnofen.service.response.RspHotSearch;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Singleton that reaches history storage through ApiManager2 and reports results only through
 * EventBus messages.
 */
public class SearchModel {

    /**
     * Caps the posted history list. The same value is also the index of the entry that loadHistory
     * deletes from the store.
     */
    public static final int MAXIMUM_HISTORY_ITEM_SHOWN = 5;

    private static SearchModel instance;

    private SearchModel() {
    }

    public static SearchModel getInstance() {
        if (instance == null) {
            instance = new SearchModel();
        }
        return instance;
    }

    /**
     * 读取历史记录、刷新至历史部分的视图中去
     */
    public void loadHistory() {
        ApiManager2.getInstance().queryHistory(new DbOperationCallback<ArrayList<String>>() {
            @Override
            public void onSuccess(ArrayList<String> data, DbOperationEvent error) {
                // A null list posts nothing, and a store failure is ignored, so subscribers keep
                // the last list they received.
                if (data != null) {
                    EventMessage message;
                    if (data.size() > MAXIMUM_HISTORY_ITEM_SHOWN) {
                        // With 7 stored entries, indexes 0 to 4 are posted and only the entry at
                        // index 5 is removed from the store, with no callback.
                        message = new EventMessage<>("on_history_view_model", new ArrayList<>(data.subList(0, MAXIMUM_HISTORY_ITEM_SHOWN)));
                        ApiManager2.getInstance().removeKeyword(data.get(MAXIMUM_HISTORY_ITEM_SHOWN), null);
                    } else {
                        message = new EventMessage<>("on_history_view_model", data);
                    }
                    EventBus.getDefault().post(message);
                }
            }

            @Override
            public void onFailure(String error, DbOperationEvent meta) {

            }
        });
    }


    /**
     * 保存搜索的新关键词（已保存则跳过）
     */
    public void saveKeyword(final String keyword) {
        // Success of the check means the keyword is already stored, so it only logs. Failure
        // triggers the insert, so a keyword is not stored twice.
        ApiManager2.getInstance().isKeywordSaved(keyword, new DbOperationCallback() {
            @Override
            public void onSuccess(Object data, DbOperationEvent info) {
                LogUtil2.info("SearchModel", "SearchModel saveKeyword! isKeywordsSaved() have been saved!");
            }

            @Override
            public void onFailure(String error, DbOperationEvent info) {
                saveKeywordTask(keyword);
            }
        });
    }

    private void saveKeywordTask(final String keyword) {
        // Stored with the current time in ms. Success reloads and reposts the history; failure is
        // silent.
        ApiManager2.getInstance().insertKeyword(System.currentTimeMillis(), keyword, new DbOperationCallback() {
            @Override
            public void onSuccess(Object data, DbOperationEvent info) {
                loadHistory();
            }

            @Override
            public void onFailure(String error, DbOperationEvent info) {
            }
        });
        LogUtil2.info("SearchModel", "[SaveKeywordTask/doInBackground]");
    }

    /**
     * 删除这条历史记录，并更新历史部分的视图
     */
    public void deleteKeyword(final String keyword) {
        // Success reloads the history so subscribers get a list without the keyword. Failure
        // changes nothing.
        ApiManager2.getInstance().removeKeyword(keyword, new DbOperationCallback() {
            @Override
            public void onSuccess(Object data, DbOperationEvent info) {
                loadHistory();
            }

            @Override
            public void onFailure(String error, DbOperationEvent info) {
            }
        });
    }

    /**
     * 清空所有历史记录并更新视图
     */
    public void clearHistory() {
        // The reload after clearing posts whatever list the store then returns.
        ApiManager2.getInstance().clearKeywords(new DbOperationCallback() {
            @Override
            public void onSuccess(Object data, DbOperationEvent info) {
                loadHistory();
            }

            @Override
            public void onFailure(String error, DbOperationEvent info) {
            }
        });
    }

    /**
     * 请求热搜数据
     */
    public void loadHotSearch() {
        // The request runs on the io scheduler and its result is delivered on the main thread, so
        // both EventBus posts happen there. No fields are set on RequestParams.
        HotSearchApi hotSearchApi = ApiClient2.getRetrofit().create(HotSearchApi.class);
        RequestParams requestParams = new RequestParams();
        hotSearchApi.getHotSearchList(requestParams.toFlatMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        SearchModel::postHotResponse,
                        SearchModel::postHotError
                );
    }

    private static void postHotResponse(RspHotSearch response) throws Exception {
        EventBus.getDefault().post(new EventMessage<>("on_hot_response_view_model", response));
    }

    private static void postHotError(Throwable e) throws Exception {
        // The Throwable is not passed on. Subscribers get the same key with no response.
        EventBus.getDefault().post(new EventMessage<>("on_hot_response_view_model"));
    }

}
