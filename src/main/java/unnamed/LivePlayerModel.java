/*
 * Fetches channel lists, hot feeds and live or on-demand details through Retrofit services, and
 * hands each result to the rest of the app as an EventBus message rather than returning it. Each
 * request runs on the RxJava io scheduler and its consumers run on the Android main thread, so
 * post-processing and events happen on the main thread. Stream channels flow from getStreamIds
 * through loadAllChannels to onAllChannelsLoaded, which trims sections and reorders data before
 * posting. Detail requests are mapped to their commentable flag, which updateCommentable pushes to
 * the danmaku manager and to subscribers. Failures are only logged, so subscribers get no event on
 * error.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import com.selnofen.service.response.RspAllStream;
import com.selnofen.service.response.RspConfig;
import com.selnofen.service.response.RspHotStream;
import com.selnofen.service.response.RspLiveDetail;
import com.selnofen.service.response.RspVideoDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LivePlayerModel {
    /**
     * Sends every id in one request under the key "id". A list that DeviceUtils.isCollectionEmpty
     * rejects returns before any network call, so no event is posted.
     */
    public void loadAllChannels(final List<String> streamIds) {
        if (DeviceUtils.isCollectionEmpty(streamIds)) {
            return;
        }
        RequestParams params = new RequestParams();
        params.putList("id", streamIds);
        ApiClient2.getRetrofit()
                .create(PageApi.class)
                .getPageList(params.toFlatMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rspAllStream -> {
                    onAllChannelsLoaded(streamIds, rspAllStream);
                }, e -> {
                    onAllChannelsError(e);
                });
    }

    /**
     * Order matters: sections are pruned first, then data is filtered and reordered to match
     * streamIds, and only then are look-back items loaded and code 5246983 posted. The channel
     * manager and subscribers therefore see the same trimmed response, which is changed in place.
     */
    private void onAllChannelsLoaded(List streamIds, RspAllStream rspAllStream) throws Exception {
        Log.i("LivePlayerModel", "getAllChannels() accept rspAllStream!");
        removeNonSlideSections(rspAllStream);
        filterChannelsByIds(rspAllStream, streamIds);
        ChannelManager.getInstance().loadLookBackItems(rspAllStream);
        EventBus.getDefault().post(new EventMessage<>(5246983, rspAllStream));
    }

    private static void onAllChannelsError(Throwable e) throws Exception {
        Log.i("LivePlayerModel", "getAllChannels() accept throwable! message = " + e.getMessage());
    }

    public void loadHotChannels() {
        RequestParams params = new RequestParams();
        params.putString("type", "2");
        ApiClient2.getRetrofit()
                .create(FeedApi.class)
                .getFeedList(params.toFlatMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(hotStream -> {
                    postHotChannels(hotStream);
                }, e -> {
                    onHotChannelsError(e);
                });
    }

    private static void postHotChannels(RspHotStream hotStream) throws Exception {
        EventBus.getDefault().post(new EventMessage<>(5246976, hotStream));
    }

    private static void onHotChannelsError(Throwable e) throws Exception {
        Log.i("LivePlayerModel", "getHotChannels() accept throwable! message = " + e.getMessage());
    }

    /**
     * Rebuilds the data list in the order of streamIds, keeping only entries whose id matches. For
     * example, ids ["12","7","99"] against data with ids 7 and 12 yield [12, 7], and 99 is
     * dropped. A duplicated id in streamIds adds the same entry twice, and when two entries share
     * an id the later one wins in the map. If either list is empty the response is left untouched.
     */
    private void filterChannelsByIds(RspAllStream rspAllStream, List<String> streamIds) {
        List<RspAllStream.DataBean> dataList = rspAllStream.getData();
        if (DeviceUtils.isCollectionEmpty(dataList)) {
            return;
        }
        if (DeviceUtils.isCollectionEmpty(streamIds)) {
            return;
        }

        HashMap dataMap = new HashMap<>();
        for (RspAllStream.DataBean data : dataList) {
            dataMap.put(data.getId(), data);
        }
        List<RspAllStream.DataBean> filteredData = new ArrayList<>();
        for (String streamId : streamIds) {
            // Ids are parsed with Integer.valueOf, so a non-numeric id throws
            // NumberFormatException here.
            RspAllStream.DataBean item = (RspAllStream.DataBean) dataMap.get(Integer.valueOf(streamId));
            if (item != null) {
                filteredData.add(item);
            }
        }
        rspAllStream.setData(filteredData);
    }

    /**
     * Keeps only sections whose style layout equals 2. The iterator's remove is used because
     * removing from the list inside a for-each loop would throw ConcurrentModificationException.
     * Any exception, such as a null data list, sections list or style, is logged and ends the
     * pruning where it reached: earlier channels stay pruned and later ones are left as they were.
     */
    private void removeNonSlideSections(RspAllStream rspAllStream) {
        try {
            for (RspAllStream.DataBean bean : rspAllStream.getData()) {
                List<RspAllStream.DataBean.SectionsBean> sections = bean.getSections();
                Iterator<RspAllStream.DataBean.SectionsBean> iterator = sections.iterator();
                while (iterator.hasNext()) {
                    RspAllStream.DataBean.SectionsBean sectionsBean = iterator.next();
                    if (sectionsBean.getStyle().getLayout() != 2) {
                        iterator.remove();
                    }
                }
            }
        } catch (Exception e) {
            Log.i("LivePlayerModel", "clearStyleSlideType e = " + e.getMessage());
        }
    }

    /**
     * The map step comes after observeOn, so handleLiveDetail posts its events on the main thread.
     */
    public void loadLiveDetail(int showId) {
        final RequestParams params = new RequestParams();
        params.putInt("id", showId);
        ApiClient2.getRetrofit()
                .create(LiveStreamApi.class)
                .getLiveStream(params.toFlatMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(rspLiveDetail -> handleLiveDetail(rspLiveDetail))
                .subscribe(aBoolean -> {
                    updateCommentable(aBoolean);
                }, throwable -> {
                    onLiveDetailError(throwable);
                });
    }

    /**
     * When data is present, posts code 5243008 if the show is blocked, and otherwise posts the
     * converted VideoEntry with code 5246993. In both cases the commentable flag is returned. A
     * null response or null data posts nothing and yields null.
     */
    private static Boolean handleLiveDetail(RspLiveDetail rspLiveDetail) throws Exception {
        if (rspLiveDetail != null && rspLiveDetail.getData() != null) {
            if (rspLiveDetail.getData().isBlocked()) {
                EventBus.getDefault().post(new EventMessage<>(5243008));
            } else {
                VideoEntry liveInfo = ResponseConverter.buildLiveInfo(rspLiveDetail);
                EventBus.getDefault().post(new EventMessage<>(5246993, liveInfo));
            }
            return rspLiveDetail.getData().isCommentable();
        } else {
            return null;
        }
    }

    /**
     * A null flag is ignored. Otherwise the flag enables or disables danmaku and is rebroadcast
     * with code 6291491.
     */
    private void updateCommentable(Boolean bool) {
        if (bool == null) {
            return;
        }
        DanmakuManager.getInstance().setEnabled(bool.booleanValue());
        EventBus.getDefault().post(new EventMessage<>(6291491, bool));
    }

    /**
     * Collects, as strings and in config order, the ids of the child pages of every top-level page
     * aliased "stream". Any exception, such as a missing config, is logged and the ids gathered so
     * far are returned, which may be an empty list.
     */
    public List<String> getStreamIds() {
        List<String> streamIds = new ArrayList<>();
        try {
            final RspConfig config = ConfigRepository.getInstance().getConfig();
            List<RspConfig.DataBean.PagesBean> pageBeanList = config.getData().getPages();
            for (RspConfig.DataBean.PagesBean pagesBean : pageBeanList) {
                if (TextUtils.equals(pagesBean.getAlias(), "stream")) {
                    List<RspConfig.DataBean.PagesBean> streamList = pagesBean.getPages();
                    if (DeviceUtils.isCollectionEmpty(streamList)) {
                        continue;
                    }
                    for (RspConfig.DataBean.PagesBean streamBean : streamList) {
                        int streamId = streamBean.getId();
                        streamIds.add(String.valueOf(streamId));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LivePlayerModel", "error =>" + e.getMessage());
        }
        return streamIds;
    }

    public void loadStreamChannels() {
        loadAllChannels(getStreamIds());
    }

    /**
     * content_type is 1 for a show and 2 for an episode, as chosen by loadShowDetail and
     * loadEpisodeDetail.
     */
    public void loadVideoDetail(final int contentId, final int contentType) {
        final RequestParams params = new RequestParams();
        params.putInt("content_id", contentId);
        params.putInt("content_type", contentType);
        ApiClient2.getRetrofit()
                .create(VideoDetailApi.class)
                .getVideoDetail(params.toFlatMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(rspVideoDetail -> handleVideoDetail(rspVideoDetail))
                .subscribe(aBoolean -> {
                    updateCommentable(aBoolean);
                }, throwable -> {
                    onVideoDetailError(throwable);
                });
    }

    /**
     * Needs non-null data and a non-null episode list. Then the converted VideoDetail is posted
     * with code 5246992 and the commentable flag is returned; otherwise the result is null.
     */
    private static Boolean handleVideoDetail(RspVideoDetail rspVideoDetail) throws Exception {
        if (rspVideoDetail != null && rspVideoDetail.getData() != null && rspVideoDetail.getData().getEpisodes() != null) {
            VideoDetail videoDetail = ResponseConverter.buildVideoInfo(rspVideoDetail);
            EventBus.getDefault().post(new EventMessage<>(5246992, videoDetail));
            return rspVideoDetail.getData().isCommentable();
        } else {
            return null;
        }
    }

    private static void onVideoDetailError(Throwable throwable) throws Exception {
        Log.i("LivePlayerModel", "getVideoDetail() accept throwable! message = " + throwable.getMessage());
    }

    private static void onLiveDetailError(Throwable throwable) throws Exception {
        Log.i("LivePlayerModel", "getLiveDetail() accept throwable! message = " + throwable.getMessage());
    }

    public void loadShowDetail(int showId) {
        loadVideoDetail(showId, 1);
    }

    public void loadEpisodeDetail(int videoId) {
        loadVideoDetail(videoId, 2);
    }

    /**
     * A showId of 0 sends the request by videoId as an episode. For example, showId 0 with videoId
     * 55 asks for content 55 with type 2, while showId 8 asks for content 8 with type 1.
     */
    public void loadDetailForChannel(final VideoDetail channel) {
        if (channel == null) {
            return;
        }
        if (channel.showId == 0) {
            loadEpisodeDetail(channel.videoId);
        } else {
            loadShowDetail(channel.showId);
        }
    }
}
