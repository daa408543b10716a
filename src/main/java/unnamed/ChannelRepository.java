/*
 * Loads the channel list for one cooperation partner id and broadcasts it on the default EventBus.
 * fetchChannelsByCp sends the request on the io scheduler and handles the reply on the Android
 * main thread. A non-empty reply becomes a list of ProgramItem entries, posted as
 * "get_channel_data". refreshCurrentEpg then asks CurrentEpgRepository for current programme
 * titles and posts the same list again as "refresh_currepg". An empty reply or an error posts
 * "data_null" instead, so subscribers get one of those two first events.
 */
package unnamed;

import com.selnofen.service.response.RspCooperationItemList;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ChannelRepository {
    public void fetchChannelsByCp(int cp_id) {
        RequestParams param = new RequestParams();
        param.putInt("cp_id", cp_id);

        ApiClient2.getRetrofit().create(CooperationStreamApi.class).getCooperationStreams(param.toFlatMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (rspCooperationItemList) -> {
                            handleChannelList(rspCooperationItemList);
                        },
                        (throwable) -> {
                            handleChannelError(throwable);
                        });


    }

    private void handleChannelList(RspCooperationItemList rspCooperationItemList) throws Exception {
        // A null body and an empty data list are handled the same way.
        if (rspCooperationItemList == null || DeviceUtils.isCollectionEmpty(rspCooperationItemList.getData())) {
            EventBus.getDefault().post(new EventMessage<String>("data_null"));
        } else {
            ArrayList<ContentItem> channelItems = toChannelItems(rspCooperationItemList.getData());
            EventBus.getDefault().post(new EventMessage<ArrayList<ContentItem>>("get_channel_data", channelItems));
            // This runs after the first post, so subscribers see the list before the EPG reply
            // sets recommend titles on these same item objects; a second event then carries them.
            refreshCurrentEpg(channelItems);
        }
    }

    private static void handleChannelError(Throwable throwable) throws Exception {
        EventBus.getDefault().post(new EventMessage<String>("data_null"));
    }

    /**
     * Each data bean becomes one ProgramItem, in response order.
     */
    private ArrayList<ContentItem> toChannelItems(List<RspCooperationItemList.DataBean> dataBeans) {
        ArrayList<ContentItem> channelItems = new ArrayList<>();
        for (RspCooperationItemList.DataBean dataBean : dataBeans) {
            channelItems.add(new ProgramItem(dataBean));
        }
        return channelItems;
    }

    public void refreshCurrentEpg(ArrayList<ContentItem> channelItems) {
        // The listener fires only when the EPG reply has at least one entry, so no
        // "refresh_currepg" event follows an empty or failed EPG request.
        CurrentEpgRepository.getInstance().requestCurrentEpg("refresh_currepg", channelItems, new UpdateListener() {
            @Override
            public void update() {
                notifyEpgRefreshed(channelItems);
            }
        });
    }

    private static void notifyEpgRefreshed(ArrayList channelItems) {
        EventBus.getDefault().post(new EventMessage<ArrayList<ContentItem>>("refresh_currepg", channelItems));
    }
}
