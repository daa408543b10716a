/*
 * Fetches the cooperation list with no parameters and posts the full response on the default
 * EventBus, tagged with the caller's requestType. The request runs on the io scheduler, and the
 * result is handled on the main thread. A null or empty reply and any error are only logged, so
 * subscribers receive no event in those cases.
 */
package unnamed;

import com.selnofen.service.response.RspCooperation;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CpDataRepository {
    public void fetchCpData(int requestType) {
        RequestParams requestParams = new RequestParams();
        ApiClient2.getRetrofit().create(CooperationApi.class).getCooperations(requestParams.toFlatMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rspCooperation -> {
                            postCpData(requestType, rspCooperation);
                        },
                        throwable -> {
                            logCpError(throwable);
                        });
    }

    private static void postCpData(int requestType, RspCooperation rspCooperation) throws Exception {
        if (rspCooperation == null || DeviceUtils.isCollectionEmpty(rspCooperation.getData())) {
            LogUtil2.info("CpRepository", "getCpData! accept rspCooperation = null or rspCooperation.getData() = null.");
        } else {
            // The caller's requestType goes into the event unchanged, together with the whole
            // response.
            EventBus.getDefault().post(new EventMessage<RspCooperation>(requestType, rspCooperation));
        }
    }

    private static void logCpError(Throwable throwable) throws Exception {
        LogUtil2.info("CpRepository", "getCpData! accept throwable = " + throwable.getMessage());
    }
}
