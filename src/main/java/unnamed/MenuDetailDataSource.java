/*
 * Fetches a menu page for a tab and reports the outcome on the default EventBus. onResult reads
 * the "tabletId" argument, requests the page through Retrofit on an io thread and converts it with
 * ResponseConverter. On the main thread it then posts an EventMessage carrying the caller's
 * hashCode as code, so HomeChildBasePresenter can match it. The message is tagged
 * "basic_data_response" with the items, or "no_basic_data" on failure.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;

import com.selnofen.service.response.RspMenuDetail;

import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class MenuDetailDataSource implements OnResultListener {

    public static final int MODE_LANDSCAPE = 0;
    public static final int MODE_PORTRAIT = 1;

    private String menuId;

    @Override
    public void onResult(int hashCode, Bundle arguments) {
        menuId = arguments.getString("tabletId");
        Log.i("TABLET_ID", "mMenuId = " + menuId);
        RequestParams params = new RequestParams();
        params.putString("id", menuId);

        // RxJava 2 rejects null from map. A null from parseDetail therefore becomes an error,
        // reaches postError and also posts "no_basic_data".
        ApiClient2.getRetrofit()
                .create(MenuApi.class)
                .getMenuPage(params.toFlatMap())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(MenuDetailDataSource::parseDetail)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(items -> postResult(hashCode, items),
                        error -> postError(hashCode, error));
    }

    /**
     * Returns null when the response has no data or its first entry has no sections.
     */
    private static ArrayList parseDetail(RspMenuDetail detail) throws Exception {
        if (detail == null
                || detail.getData() == null
                || detail.getData().size() <= 0
                || detail.getData().get(0).getSections() == null
                || detail.getData().get(0).getSections().size() <= 0) {
            return null;
        }
        return ResponseConverter.buildMenuItems(detail);
    }

    private static void postResult(int hashCode, ArrayList list) throws Exception {
        // Guards against null here as well, though the empty-response case reaches postError
        // through the stream.
        if (list == null) {
            EventBus.getDefault().post(new EventMessage<>("no_basic_data", hashCode, null));
            return;
        }
        EventBus.getDefault().post(new EventMessage<>("basic_data_response", hashCode, list));
    }

    private static void postError(int hashCode, Throwable error) throws Exception {
        EventBus.getDefault().post(new EventMessage<>("no_basic_data", hashCode, null));
    }
}
