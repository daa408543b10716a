/*
 * Fetches page data for a list of page ids, keeps only sections whose style layout is 2, and posts
 * the response on EventBus with the integer type as its tag. An empty id list sends no request. A
 * failed request is only logged, so no event follows.
 */
package unnamed;

import com.selnofen.service.response.RspAllStream;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PlayerRepository {

    public void loadChannels(List<String> pageId, int type) {
        if (DeviceUtils.isCollectionEmpty(pageId)) {
            return;
        }
        RequestParams requestParams = new RequestParams();
        requestParams.putList("id", pageId);

        ApiClient2.getRetrofit()
                .create(PageApi.class)
                .getPageList(requestParams.toFlatMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rspAllStream -> onChannelsLoaded(type, rspAllStream), throwable -> onChannelsError(throwable));
    }

    private void onChannelsLoaded(int type, RspAllStream rspAllStream) throws Exception {
        LogUtil2.info("PlayerRepository", "getAllChannels() accept rspAllStream!");
        filterSlideSections(rspAllStream);
        EventBus.getDefault().post(new EventMessage<>(type, rspAllStream));
    }

    private static void onChannelsError(Throwable throwable) throws Exception {
        LogUtil2.info("PlayerRepository", "getAllChannels() accept throwable! message = " + throwable.getMessage());
    }

    private void filterSlideSections(RspAllStream rspAllStream) {
        try {
            // Removal goes through the iterator so the list can shrink while it is walked; layouts
            // 2, 1, 2 leave two sections. Any exception, such as a null sections list or style, is
            // logged and stops filtering. Later sections are then left in place, and the response
            // is still posted.
            for (RspAllStream.DataBean data : rspAllStream.getData()) {
                Iterator<RspAllStream.DataBean.SectionsBean> iterator = data.getSections().iterator();
                while (iterator.hasNext()) {
                    RspAllStream.DataBean.SectionsBean section = iterator.next();
                    if (section.getStyle().getLayout() != 2) {
                        iterator.remove();
                    }
                }
            }
        } catch (Exception e) {
            LogUtil2.info("PlayerRepository", "clearStyleSlideType e = " + e.getMessage());
        }
    }
}
