/*
 * Fetches the current programme for a set of channel items and writes each programme title onto
 * its matching item. requestCurrentEpg collects the content ids of the ProgramItem entries and
 * sends them as a stream_id list. On the main thread, applyCurrentEpg matches reply entries to
 * items by stream id and then calls the UpdateListener. A single lazily created instance is shared
 * through the synchronized getInstance.
 */
package unnamed;

import com.selnofen.service.response.RspCurrentEpgList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CurrentEpgRepository {
    public static final int TYPE_CURR = 0;
    public static final int TYPE_NEXT = 1;

    private static CurrentEpgRepository instance;

    public static synchronized CurrentEpgRepository getInstance() {
        if (instance == null) {
            instance = new CurrentEpgRepository();
        }
        return instance;
    }

    private CurrentEpgRepository() {
    }

    public void requestCurrentEpg(String tag, ArrayList<ContentItem> channelItems, final UpdateListener updateListener) {
        List<String> stream_ids = new ArrayList<>();
        for (ContentItem item : channelItems) {
            // Items of any other ContentItem type are skipped, and their ids are not requested.
            if (item instanceof ProgramItem) {
                stream_ids.add(String.valueOf(item.getContentId()));
            }
        }
        RequestParams param = new RequestParams();
        param.putList("stream_id", stream_ids);

        ApiClient2.getRetrofit().create(CurrentEpgApi.class).getCurrentEpg(param.toFlatMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rspCurrentEpgList -> {
                            applyCurrentEpg(channelItems, updateListener, rspCurrentEpgList);
                        },
                        throwable -> {

                        });
    }

    private static void applyCurrentEpg(ArrayList<ContentItem> channelItems, UpdateListener updateListener, RspCurrentEpgList rspCurrentEpgList) throws Exception {
        // With a null or empty reply nothing is changed and the listener is not called.
        if (rspCurrentEpgList != null &&
                rspCurrentEpgList.getData() != null && rspCurrentEpgList.getData().size() > 0) {

            HashMap<Integer, RspCurrentEpgList.DataBean> epgMap = new HashMap<>();
            for (RspCurrentEpgList.DataBean epg : rspCurrentEpgList.getData()) {
                // Each reply entry is checked against every item, so the work grows with entries
                // times items; an item matched by several entries ends with the last entry's
                // title.
                for (ContentItem item : channelItems) {
                    if (item instanceof ProgramItem) {
                        if (epg.getStream_id() == item.getContentId()) {
                            item.setRecommend(epg.getTitle());
                        }
                    }
                }
            }
            updateListener.update();
        }
    }
}
