/*
 * Coordinates what the player plays, for both live channels (VideoEntry) and on-demand episodes
 * (VideoDetail), as one shared instance. Requests arrive through setChannel, requestChannel or
 * EventBus events. Loaded details come back as events to onEvent, which sets currentMedia, chooses
 * a stream and either posts a channel-changed event or first resolves the URL through
 * ServiceRegistry.player. Playback errors step through the current stream's remaining URLs, then
 * through streams not yet recorded in triedIds. For live channels it caches programme guides per
 * show and date, keeps a server clock offset to find the airing programme, and drives look-back
 * from onProgress; release tears it down only for the id given to setOwnerId.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import com.selnofen.SelnoFenTvApplication;
import com.selnofen.service.response.RspAllStream;
import com.selnofen.service.response.RspCurrentTime;
import com.selnofen.service.response.RspEpgList;
import com.selnofen.service.response.RspHotStream;
import com.selnofen.videourlencryption.VideoUrlEncryption;

import valtalio.mobile.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 播放器管理
 * <p>
 * 有两种频道：直播频道、点播片源
 */

public class ChannelManager {

    /**
     * Created lazily by getInstance and cleared by release, so the next getInstance call builds
     * and registers a fresh manager.
     */
    private static ChannelManager instance;

    /**
     * Media being played; playResolved writes the chosen stream's URL, level and provider into it,
     * and release and the resolve callback change it under the ChannelManager.class lock.
     */
    private ShowChannelInfo currentMedia;

    //剧集列表
    private ArrayList<VideoDetail> videos;

    /**
     * Last string payload of event 393265, handed out unchanged by getPlayerMessage.
     */
    private String playerMessage;

    /**
     * Stored from onProgress; for live media the value is compared in seconds against programme
     * end times, for on-demand it goes to the ad manager as is.
     */
    private long progress;
    private long duration;

    /**
     * For live media true once a nonzero progress is reported, set true on any on-demand progress;
     * playLookBack refuses to run while it is false.
     */
    private boolean lookBackEnabled;
    /**
     * Flag from the last setChannel call, reported by isPlayNow.
     */
    private boolean playNow;

    /**
     * Programme guide cache keyed by showId, then by the date string from
     * TimeFormatUtils.getDashDateOffset. It is replaced per show on every successful guide load.
     */
    private HashMap<Integer, HashMap<String, List<Epg>>> programsByShowAndDate = new HashMap<>();
    /**
     * Flat guide list per showId in the order ResponseConverter.buildEpgList returns;
     * advanceProgram and findProgramByEpg walk it in that order.
     */
    private HashMap<Integer, List<Epg>> programsByShow = new HashMap<>();

    // 当前回看频道索引
    private int lookBackIndex = -1;

    /**
     * Programme chosen for look-back; requestChannel clears it, and isCurrentProgram uses it ahead
     * of the clock.
     */
    private Epg selectedProgram;
    // 当前正在播出的节目
    private Epg currentProgram;
    //首页数据
    private RspAllStream allStream;
    private RspHotStream hotStream;

    /**
     * Loads channel lists and details; the manager reacts to their results in onEvent rather than
     * through return values.
     */
    private LivePlayerModel playbackController;

    //待尝试的需解析的源
    private ArrayList<ChannelItem> pendingUrls = new ArrayList<>();
    /**
     * Milliseconds added to the local clock to get server time; stays 0 until applyServerTime
     * succeeds.
     */
    private long serverTimeOffset = 0;

    /**
     * Last requested media; live and on-demand responses whose showId does not match it are
     * dropped.
     */
    private ShowChannelInfo pendingMedia;

    /**
     * Only a release call passing this same id tears the manager down.
     */
    private int ownerId;

    /**
     * Registration comes first so onEvent is subscribed before the channel list loads start.
     */
    private ChannelManager() {
        EventBusUtil.register(this);
        playbackController = new LivePlayerModel();
        playbackController.loadStreamChannels();
        playbackController.loadHotChannels();
    }

    /**
     * First use builds the manager, which subscribes it and starts the list loads.
     */
    public static ChannelManager getInstance() {
        if (instance == null) {
            instance = new ChannelManager();
        }
        return instance;
    }

    /**
     * 设置播放源
     */
    public void setChannel(ShowChannelInfo info, boolean playNow) {
        // A null info does nothing, not even the playNow event.
        if (info == null) {
            return;
        }
        this.playNow = playNow;
        // With playNow the info becomes current at once and is announced with code 6291492,
        // skipping detail loading and stream choice; otherwise requestChannel loads details first.
        if (playNow) {
            this.currentMedia = info;
            notifyChannelChanged(true);
        } else {
            requestChannel(info);
        }
        // Posted in both branches, with the playNow flag as payload.
        EventBus.getDefault().post(new EventMessage<>(5242967, playNow));
    }

    public boolean isPlayNow() {
        return this.playNow;
    }

    /**
     * 请求播放源
     */
    public void requestChannel(ShowChannelInfo info) {
        if (info == null) {
            return;
        }
        //播放源不同，可能是类型变化，直接覆盖
        pendingMedia = info;
        // Dropped so a look-back choice from the previous channel is not carried over; callers
        // wanting a selection set it after this call, as playLookBack does.
        selectedProgram = null;
        if (info instanceof VideoEntry) { //直播
            // Server time is fetched alongside the live details so guide lookups use the corrected
            // clock.
            requestServerTime(info.showId);
            playbackController.loadLiveDetail(info.showId);
        } else if (info instanceof VideoDetail) {
            //有播放中的媒资
            if (this.currentMedia != null) {
                VideoDetail detail = (VideoDetail) info;
                //节目id相同
                if (detail.showId == this.currentMedia.showId) {
                    // Same show already playing: the episode switches directly from the given
                    // detail without reloading the show.
                    playVideo(detail);
                    return;
                }
            }
            // Other shows load asynchronously; the details are handled in onVideosLoaded when
            // event 5246992 arrives.
            playbackController.loadDetailForChannel((VideoDetail) info);
        }
    }

    /**
     * 播放点播片源
     */
    private void playVideo(VideoDetail mediaDetailBean) {

        //1.设置当前媒资
        currentMedia = mediaDetailBean;
        //2.设置播放地址
        setChannelUrls((VideoDetail) currentMedia, mediaDetailBean.currentVideo);
        //3.选择清晰度
        ChannelItem item = pickStream(currentMedia.relatedVideos);
        //4.播放
        playStream(item);
    }

    /**
     * 按照偏好清晰度选择路径
     */
    private ChannelItem pickStream(ArrayList<ChannelItem> items) {
        // Null or empty list gives null, which playOrNext then replaces with an untried stream.
        if (DeviceUtils.isCollectionEmpty(items)) {
            return null;
        }
        // Kept as the answer when even the first item's order exceeds the preference.
        ChannelItem bestItem = items.get(0);
        int best = PreferenceUtils.getDefinition();
        // Stops at the first item above the preference and returns the one before it; with orders
        // 1, 2, 3 and preference 2 the order-2 item wins, with preference 0 the first item is
        // returned.
        for (ChannelItem s : items) {
            //不超过偏好清晰度
            if (s.order <= best) {
                bestItem = s;
            } else {
                break;
            }
        }
        return bestItem;
    }

    //播放选中路径
    private void playStream(ChannelItem item) {
        // Passing true makes a stream that needs no resolving announce with code 6291492.
        playOrNext(item, true);
    }

    /**
     * storeEpg and onProgramsLoaded both run on AndroidSchedulers.mainThread(). A null info or an
     * empty date list sends no request.
     */
    private void loadEpg(final ShowChannelInfo info, List<String> dates) {
        if (info == null || DeviceUtils.isCollectionEmpty(dates)) {
            return;
        }

        // The show id and the whole list of date strings go in a single request.
        RequestParams params = new RequestParams();
        params.putString("stream_id", String.valueOf(info.showId));
        params.putList("date", dates);

        // Fetched on the io scheduler; failures go to onEpgError, which posts the same code as an
        // empty guide.
        ApiClient2.getRetrofit().create(EpgApi.class)
                .getEpgList(params.toFlatMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(epgList -> storeEpg(info, epgList))
                .subscribe(streams -> onProgramsLoaded(streams), throwable -> onEpgError(throwable));

    }

    /**
     * 转换并缓存节目单
     */
    private List storeEpg(ShowChannelInfo info, RspEpgList rspEpgList) throws Exception {
        // A non-empty response replaces both caches for this show; a null or empty one posts
        // 5246994 and caches nothing.
        if (rspEpgList != null && rspEpgList.getData() != null && rspEpgList.getData().size() > 0) {
            //按日期分组
            HashMap<String, List<Epg>> epgMap = ResponseConverter.buildEpgMap(rspEpgList.getData(), info);
            programsByShowAndDate.put(info.showId, epgMap);
            //转换成普通集合
            List<Epg> streams = ResponseConverter.buildEpgList(rspEpgList.getData(), info);
            programsByShow.put(info.showId, streams);
            return streams;
        } else {
            EventBus.getDefault().post(new EventMessage<>(5246994));
            return null;
        }
    }

    /**
     * A null result means nothing was cached, so currentProgram keeps its old value.
     */
    private void onProgramsLoaded(List streams) throws Exception {
        if (streams == null) {
            return;
        }
        // Looks up currentMedia's airing programme, which matches this response only when info is
        // the media being played.
        currentProgram = findCurrentProgram();
        //更新可播放片源
        EventBus.getDefault().post(new EventMessage<>(5246980));
    }

    /**
     * Any failure of the request or of storeEpg ends here.
     */
    private static void onEpgError(Throwable throwable) throws Exception {

        EventBus.getDefault().post(new EventMessage<>(5246994));

    }

    /**
     * 加载最近5天的节目单
     */
    private void loadRecentEpg(ShowChannelInfo info) {
        // Collects five date strings for offsets 4, 3, 2, 1 and 0, in that order.
        List<String> dates = new ArrayList<>();

        for (int i = 4; i >= 0; i--) {
            String today = TimeFormatUtils.getDashDateOffset(i);
            dates.add(today);
        }
        //网络请求
        loadEpg(info, dates);
    }

    /**
     * 根据当前时间，获取当前播放电视台的节目
     */
    public Epg findCurrentProgram() {
        // Reads only the cached list for offset 1 of currentMedia; a missing show, date or media
        // throws inside the try and yields null.
        try {
            List<Epg> streams = getProgramsForDate(currentMedia, 1);
            for (Epg epg : streams) {

                long currentTime = System.currentTimeMillis() + serverTimeOffset;
                // The first entry classified as 1 wins, so overlapping entries resolve to the
                // earlier one in the list.
                if (TimeFormatUtils.classifyTimeRange(epg.startTime, epg.endTime, currentTime) == 1) {
                    return epg;
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }


    /**
     * Uses the same server-corrected clock as findCurrentProgram. Callers treat 1 as airing now.
     */
    public int getProgramStatus(Epg epg) {
        long currentTime = System.currentTimeMillis() + serverTimeOffset;
        return TimeFormatUtils.classifyTimeRange(epg.startTime, epg.endTime, currentTime);
    }

    public ShowChannelInfo getCurrentMedia() {
        return currentMedia;
    }

    public RspAllStream getAllStream() {
        return allStream;
    }

    public RspHotStream getHotStream() {
        return hotStream;
    }

    public void setSelectedProgram(Epg epg) {
        selectedProgram = epg;
    }

    /**
     * An explicit selection decides by epgId alone, whatever the show; without one the programme
     * must belong to the playing show and be airing now.
     */
    public boolean isCurrentProgram(Epg epg) {

        if (epg == null) {
            return false;
        }

        if (selectedProgram != null) {
            return epg.epgId == selectedProgram.epgId;
        } else if (currentMedia != null) {
            if (currentMedia.showId != epg.showId) {
                return false;
            }
            return getProgramStatus(epg) == 1;
        }
        return false;
    }

    /**
     * Null info, an uncached show or an absent date all give null rather than an exception.
     */
    public List<Epg> getProgramsForDate(ShowChannelInfo info, int dayOffset) {
        try {
            String date = TimeFormatUtils.getDashDateOffset(dayOffset);
            return programsByShowAndDate.get(info.showId).get(date);
        } catch (Exception e) {
            return null;
        }
    }

    public Epg getCurrentProgram() {
        return currentProgram;
    }

    public Epg getSelectedProgram() {
        return selectedProgram;
    }

    /**
     * Refreshes the five-day guide for whatever is playing; nothing happens without current media.
     */
    private void reloadCurrent() {
        if (currentMedia == null) {
            return;
        }
        loadRecentEpg(currentMedia);
    }

    public void onProgress(int progress, int duration) {
        this.progress = progress;
        this.duration = duration;

        if (currentMedia instanceof VideoEntry) {

            // A live channel counts as seekable only after the player reports a nonzero position.
            this.lookBackEnabled = progress != 0;

            Epg selectedProgram = getSelectedProgram();
            // Progress is treated as seconds and the end time is converted from ms; with endTime
            // 1700000000000 the limit is 1700000000, and progress 1700000001 moves on to the next
            // reviewable programme.
            if (selectedProgram != null && selectedProgram.showId == currentMedia.showId) {
                int endTime = (int) (selectedProgram.endTime / 1000);
                int currentTime = progress;
                if (currentTime > endTime) {
                    selectProgramById(selectedProgram.epgId);
                }
            } else {
                // Without a selection on this channel the selection follows the airing programme,
                // and a programme that forbids review sends playback to the nearest earlier
                // reviewable one.
                Epg current = findCurrentProgram();
                setSelectedProgram(current);

                // skip stream
                if (current != null && !current.isReviewAllowed) {
                    advanceProgram();
                }
            }
            // Live progress is scaled by 1000 before reaching the ad manager; on-demand progress
            // is passed unchanged.
            IvaAdManager.getInstance().onPlaybackProgress(this.progress * 1000L);
        } else {
            IvaAdManager.getInstance().onPlaybackProgress(this.progress);
            lookBackEnabled = true;
        }

    }

    /**
     * Posts 5243001 first, then plays the last reviewable programme at or before the airing one;
     * for A (reviewable), B, C (airing, not reviewable) it plays A.
     */
    public void advanceProgram() {
        EventBus.getDefault().post(new EventMessage<>(5243001));
        Epg current = findCurrentProgram();
        List<Epg> reviewableStreams = new ArrayList<>();
        List<Epg> streams = programsByShow.get(currentMedia.showId);
        // Without a cached guide for the show nothing is played after the event.
        if (streams == null) {
            return;
        }
        for (int i = 0; i < streams.size(); i++) {
            if (streams.get(i).isReviewAllowed) {
                reviewableStreams.add(streams.get(i));
            }
            // If the airing programme is absent from the list or nothing before it is reviewable,
            // nothing is played.
            if (current != null && current.epgId == streams.get(i).epgId) {
                if (!reviewableStreams.isEmpty()) {
                    playLookBack(reviewableStreams.get(reviewableStreams.size() - 1));
                }
                break;
            }
        }
    }

    /**
     * The target is the next reviewable programme after epgId. If it starts more than 180000 ms (3
     * min) past local now, fall back to advanceProgram. If it does not start where the selection
     * ends, restart lookback at it. If it is contiguous, only update the selection and post
     * 5242951.
     */
    private void selectProgramById(int epgId) {
        Epg epg = findProgramByEpg(epgId);
        if (epg != null && (epg.startTime - 180000L) > System.currentTimeMillis()) {
            advanceProgram();
        } else if (epg != null && selectedProgram != null && epg.startTime != selectedProgram.endTime) {
            EventBus.getDefault().post(new EventMessage<>(5243001));
            playLookBack(epg);
        } else {
            // Also reached with a null epg, which clears the selection and posts 5242951 with
            // null.
            setSelectedProgram(epg);
            EventBus.getDefault().post(new EventMessage<>(5242951, epg));
        }
    }

    /**
     * Returns the first reviewable entry after epgId; for A, B (not reviewable), C with epgId A it
     * returns C, and null when the id is absent or no later entry is reviewable.
     */
    private Epg findProgramByEpg(int epgId) {
        Epg currentEpg = null;
        List<Epg> streams = programsByShow.get(currentMedia.showId);
        boolean found = false;
        if (DeviceUtils.isCollectionEmpty(streams)) {
            return null;
        }
        for (Epg stream : streams) {
            if (found && stream.isReviewAllowed) {
                currentEpg = stream;
                break;
            }
            if (stream.epgId == epgId) {
                found = true;
            }
        }
        return currentEpg;
    }

    public void release(int ownerId) {
        // A non-matching owner leaves subscription, caches and media untouched.
        if (this.ownerId != ownerId) {
            Log.i("ChannelManager", "release skip");
            return;
        }

        //取消订阅
        EventBusUtil.unregister(this);

        // Clearing the instance makes the next getInstance build a new, re-registered manager.
        instance = null;
        playbackController = null;
        programsByShow.clear();
        programsByShowAndDate.clear();
        selectedProgram = null;
        // Same lock as the resolve callback, which then finds no current media and posts nothing.
        synchronized (ChannelManager.class) {
            currentMedia = null;
        }
    }

    @Subscribe
    public void onEvent(EventMessage message) {
        // Each case casts the payload to the type it expects; codes not listed are ignored.
        int type = message.code;
        switch (type) {
            case 393271:
                requestChannel((ShowChannelInfo) message.data);
                break;
            case 5246992:
                VideoDetail videoDetail = (VideoDetail) message.data;
                onVideosLoaded(videoDetail);
                break;
            case 5246993:
                VideoEntry live = (VideoEntry) message.data;
                applyLiveShow(live);
                break;
            case 5246983:
                this.allStream = (RspAllStream) message.data;
                break;

            case 5246976:
                this.hotStream = (RspHotStream) message.data;
                break;

            case 5242898:
                // Plays the airing programme itself when review is allowed, otherwise the nearest
                // earlier reviewable one through advanceProgram.
                Epg stream = currentProgram;
                if (stream != null && stream.isReviewAllowed) {
                    playLookBack(stream);
                } else {
                    advanceProgram();
                }
                break;

            case 393272:
                playLookBack((Epg) message.data);
                reportLookBack((Epg) message.data);
                break;
            case 393273:
                int id = ((ProgramItem) message.data).getContentId();
                updateLookBackIndex(id);

                break;

            case 393255:
                // Switches definition to the chosen stream.
                ChannelItem item = (ChannelItem) message.data;
                switchLevel(item);
                break;
            case 393265:
                playerMessage = (String) message.data;
                break;
            case 393304:
                retryPlay();
                break;
            case 393267:
                Log.i("ChannelManager", "EVENT_PLAYER_ERROR");
                playFallback();
                break;
            case 393268:
                playNextVideo();
                break;
        }
    }

    private void playNextVideo() {
        // Only on-demand media with a loaded episode list can advance.
        if (!(currentMedia instanceof VideoDetail) || DeviceUtils.isCollectionEmpty(videos)) {
            return;
        }
        VideoDetail current = null;
        boolean found = false;
        // Matches episodes by videoId and takes the one right after the current episode.
        for (VideoDetail video : videos) {
            if (((VideoDetail) currentMedia).videoId == video.videoId) {
                found = true;
            } else if (found) {
                current = video;
                break;
            }
        }
        // Last episode or current episode not found: posts 5242881 instead of requesting anything.
        if (current == null) {
            EventBus.getDefault().post(new EventMessage<>(5242881));
        } else {
            requestChannel(current);
        }
    }

    /**
     * The episode list is rebuilt on every accepted response. The episode to play matches the
     * pending media's currentVideo (or, without one, its videoId), or is the first episode.
     */
    private void onVideosLoaded(final VideoDetail video) {
        //只处理与待播放媒资对应的详情
        // An episode asked for by its id alone (showId 0) takes the details of its show.
        if (video == null || (pendingMedia.showId != 0 && pendingMedia.showId != video.showId) || DeviceUtils.isCollectionEmpty(video.episodes)) {
            return;
        }

        //每一集对应一个片源
        videos = new ArrayList<>();
        VideoData theVideo = null;
        //重新根据pendingMedia找到具体的第多少集
        for (VideoData v : video.episodes) {
            // One copied detail per episode, each filled from its episode.
            videos.add(copyWithChannel(video, v));
            VideoData wanted = ((VideoDetail) pendingMedia).currentVideo;
            if (wanted != null ? wanted.videoId == v.videoId : pendingMedia.videoId == v.videoId) {
                theVideo = v;
            }
        }
        //未找到时，根据第1集去填充此时的详情
        if (theVideo == null) {
            theVideo = video.episodes.get(0);
        }
        // Fills the show details themselves with the chosen episode and its streams before they
        // become current.
        setChannelUrls(video, theVideo);

        //设置为当前播放源
        currentMedia = video;

        //选择清晰度
        ChannelItem item = pickStream(currentMedia.relatedVideos);
        //播放
        playStream(item);


    }

    private VideoDetail copyWithChannel(VideoDetail in, VideoData video) {

        //复制一份详情并填充该集数据
        VideoDetail detail = in.copy();
        // fillFrom runs on the result of in.copy(), not on in.
        detail.fillFrom(video);
        return detail;
    }

    private void setChannelUrls(final VideoDetail detail, VideoData video) {

        LogUtil2.debug("ChannelManager", "[setChannelUrls]");

        // Mutates detail in place, so the caller's object carries the episode's fields afterwards.
        detail.fillFrom(video);

        // Sources cached for this videoId take precedence over the episode's own extraInfos.
        ArrayList<ChannelItem> items = SelnoFenTvApplication.getInstance().getCachedVideoSources(detail.videoId);
        if (!DeviceUtils.isCollectionEmpty(items)) {
            detail.relatedVideos = items;
        } else {
            detail.relatedVideos = video.extraInfos;
        }

        //上报播放地址
        ApiManager2.getInstance().saveEpisode(video.playType, detail, null);

        ChildAdManager.getInstance().setContent(String.valueOf(detail.videoId), detail.playType);
    }

    private void applyLiveShow(VideoEntry live) {
        //只处理与待播放媒资对应的直播
        if (live == null || pendingMedia.showId != live.showId) {
            return;
        }
        // A new live channel starts its fallback search with no stream marked as tried.
        triedIds.clear();
        //更新显示时间节点
        if (selectedProgram != null && live.showId == selectedProgram.showId) {
            // Carries the look-back start time onto the channel when the selection belongs to it;
            // 0 otherwise.
            live.startTime = selectedProgram.startTime;
        } else {
            live.startTime = 0;
        }

        if (DeviceUtils.isCollectionEmpty(live.relatedVideos)) {
            // No streams: shows an error and leaves the current media unchanged.
            ToastUtils.showToastRes(R.string.play_error);
            return;
        }
        //更新当前播放频道的信息
        currentMedia = live;

        // Must follow the assignment above, since reloadCurrent loads the guide of currentMedia.
        reloadCurrent(); //重新加载节目单
        ChildAdManager.getInstance().setContent(String.valueOf(currentMedia.videoId), currentMedia.playType);

        // Streams that need resolving are preferred over the definition preference here, unlike
        // the on-demand path.
        ChannelItem item = chooseStream(currentMedia.relatedVideos);
        //片源控制策略
        playStream(item);
    }

    private void updateLookBackIndex(int id) {
        // An id not in the list leaves the index as it was.
        int index = 0;
        for (; index < lookBackItems.size(); index++) {
            if (lookBackItems.get(index).getContentId() == id) {
                lookBackIndex = index;
                break;
            }
        }
    }

    /**
     * Values of ChannelItem.count already tried for the current media; cleared on a new live
     * channel and on a definition switch.
     */
    private List<Integer> triedIds = new ArrayList<>();

    /**
     * Tries the current stream's next URL first and moves on to another stream only when that
     * stream's URLs are used up.
     */
    private void playFallback() {
        if (currentMedia == null || currentMedia.relatedVideos == null) {
            ToastUtils.showToastRes(R.string.play_error);
            return;
        }
        //fallback策略 播放错误，使用下一个可用的视频源
        ChannelItem item = currentMedia.detail;
        String nextUrl = pickNextUrl(currentMedia.videoUrl, item);
        if (TextUtils.isEmpty(nextUrl)) {
            //当前源的地址都已尝试，换下一个源
            item = nextUntriedStream();
        } else {
            // Writes the next URL into the stream item itself, so the next failure continues from
            // it.
            item.id = nextUrl;
        }
        // A null item, when every stream was tried, makes playResolved return without playing.
        playResolved(item, false);
    }

    private void retryPlay() {
        if (currentMedia == null || currentMedia.relatedVideos == null) {
            ToastUtils.showToastRes(R.string.play_error);
            return;
        }
        // Restarts from the preferred definition instead of continuing the fallback sequence.
        playOrNext(pickStream(currentMedia.relatedVideos), false);
    }

    /**
     * For tags a, b, c: current b gives c, current c gives null, and a URL not among the tags
     * gives a.
     */
    private String pickNextUrl(String currentUrl, ChannelItem detail) {

        if (DeviceUtils.isCollectionEmpty(detail.tags)) {
            return null;
        }
        String nextUrl = null;
        boolean found = false;
        for (String id : detail.tags) {
            if (found) {
                nextUrl = id;
                break;
            }
            if (TextUtils.equals(currentUrl, id)) {
                found = true;
            }
        }

        if (nextUrl == null && !found) {
            nextUrl = detail.tags.get(0);
        }
        return nextUrl;
    }

    /**
     * Every stream looked at is marked tried, even unplayable ones, so each is considered at most
     * once until triedIds is cleared.
     */
    private ChannelItem nextUntriedStream() {
        if (currentMedia.relatedVideos == null) {
            return null;
        }
        if (!hasMoreStreams()) {
            return null;
        }

        for (ChannelItem item : currentMedia.relatedVideos) {
            if (!triedIds.contains(item.count)) {
                triedIds.add(item.count);
                if (isPlayable(item)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Compares counts only: more streams than recorded tries means another may remain.
     */
    private boolean hasMoreStreams() {
        return currentMedia.relatedVideos != null
                && (currentMedia.relatedVideos.size() > triedIds.size());
    }

    //切换清晰度
    private void switchLevel(ChannelItem newItem) {
        // Choosing the definition already playing is a no-op.
        if (newItem.order == currentMedia.level) {
            return;
        }
        if (applyUrl(newItem)) {
            triedIds.clear();
            currentMedia.startTime = -1;
            // Saved so later pickStream calls choose this definition.
            PreferenceUtils.setDefinition(newItem.order);
            playOrNext(newItem, false);
        }
    }

    private boolean applyUrl(ChannelItem item) {
        currentMedia.videoUrl = item.id;
        return true;
    }

    private void playLookBack(Epg stream) {
        if (!lookBackEnabled) {
            // Refused while lookBackEnabled is false.
            ToastUtils.showToast("暂时无法回看");
            return;
        }
        if (currentMedia.showId != stream.showId) {
            // Look-back runs on a live channel, so the other channel is requested as one.
            ShowChannelInfo entry = new VideoEntry();
            entry.showId = stream.showId;
            requestChannel(entry);
            // Must follow requestChannel, which clears selectedProgram.
            setSelectedProgram(stream);
        } else {
            // Same channel: only the selection changes, announced with code 393269.
            setSelectedProgram(stream);
            notifyStreamChanged();
        }
    }

    private void notifyStreamChanged() {
        EventBus.getDefault().post(new EventMessage<>(393269, selectedProgram));
    }

    private void playOrNext(ChannelItem item, boolean resumed) {
        // An item with no id, group or tags is replaced by the next untried stream.
        if (!isPlayable(item)) {
            item = nextUntriedStream();
        }
        playResolved(item, resumed);
    }


    private void notifyChannelChanged(boolean resumed) {
        Log.i("jdoe", "notifyChannelChanged");
        // resumed picks 6291492, otherwise 393300; the payload is the current media.
        EventBus.getDefault().post(new EventMessage<>(resumed ?
                6291492 : 393300, currentMedia));
    }

    /**
     * URL priority is id, then group, then the first tag; isPlayable guarantees at least one of
     * them exists before tags.get(0) is reached.
     */
    private ChannelItem fillUrl(ChannelItem item) {
        if (isPlayable(item)) {
            if (TextUtils.isEmpty(item.id)) {
                if (!TextUtils.isEmpty(item.group)) {
                    item.id = item.group;
                } else {
                    item.id = item.tags.get(0);
                }
            }
        }
        return item;
    }

    private void playResolved(ChannelItem item, boolean resumed) {
        if (item == null) {
            return;
        }
        item = fillUrl(item);
        // Copies the stream's fields into currentMedia before announcing, so listeners read the
        // chosen URL and level.
        currentMedia.detail = item;
        currentMedia.newP2pUrl = item.name;
        currentMedia.videoUrl = item.id;
        currentMedia.level = item.order;
        currentMedia.provider = item.position;
        // Provider position 0 is announced directly; any other goes through resolveAndPlay.
        if (item.position == 0) {
            notifyChannelChanged(resumed);
        } else {
            resolveAndPlay(resumed);
        }
    }

    private boolean isPlayable(ChannelItem item) {
        // Null items are not playable; otherwise any one of id, group or tags suffices.
        return !DeviceUtils.isNull(item) && (!TextUtils.isEmpty(item.id)
                || !TextUtils.isEmpty(item.group)
                || !DeviceUtils.isCollectionEmpty(item.tags));
    }

    // 回看频道列表
    private List<ProgramItem> lookBackItems = new ArrayList<>();

    private void syncLookBackIndex() {
        if (currentMedia == null) {
            return;
        }
        // Rescans only when the index is unset or points to another show.
        if (lookBackIndex == -1 || currentMedia.showId != lookBackItems.get(lookBackIndex).getContentId()) {
            for (int i = 0; i < lookBackItems.size(); i++) {
                if (currentMedia.showId == lookBackItems.get(i).getContentId()) {
                    lookBackIndex = i;
                    break;
                }
            }
        }
    }

    /**
     * 解析全部频道数据，收集content_type为4的条目
     */
    public void loadLookBackItems(RspAllStream rspAllStream) {
        // Positions count from 1 across all channels in response order, and new items are appended
        // to lookBackItems.
        int position = 0;
        for (RspAllStream.DataBean stream : rspAllStream.getData()) {
            try {
                // Only each channel's first section is read; a channel whose data throws is
                // skipped without stopping the others.
                List<RspAllStream.DataBean.SectionsBean.FeedsBean> feeds = stream.getSections().get(0).getFeeds();
                for (RspAllStream.DataBean.SectionsBean.FeedsBean feed : feeds) {
                    if (feed.getContent_type() == 4) {
                        position++;
                        ProgramItem item = new ProgramItem(feed, stream.getName());
                        item.setPosition(position);
                        lookBackItems.add(item);
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    public ProgramItem getCurrentLookBackItem() {
        syncLookBackIndex();
        ProgramItem item = null;
        // Null until the index has been set.
        if (lookBackIndex != -1) {
            item = lookBackItems.get(lookBackIndex);
        }
        return item;
    }

    private void reportLookBack(Epg epg) {
        if (currentMedia == null || epg == null) {
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("videoid", String.valueOf(currentMedia.videoId));
        map.put("videoname", currentMedia.videoName);
        map.put("videotype", String.valueOf(currentMedia.playType));
        map.put("showid", String.valueOf(currentMedia.showId));
        map.put("showname", String.valueOf(currentMedia.showName));

        map.put("epgId", "" + epg.epgId);
        map.put("epgName", epg.name);
        map.put("url", currentMedia.videoUrl);
        // Target time is sent in seconds, converted from the programme's millisecond start.
        map.put("taget_time", "" + (epg.startTime / 1000));

        EventTracker.track(SelnoFenTvApplication.getInstance(), "con_lookingback", map);
    }

    public ArrayList<VideoDetail> getVideos() {
        return videos;
    }

    public String getPlayerMessage() {
        return playerMessage;
    }

    public boolean canWatch(ShowChannelInfo info) {
        // Null info counts as watchable; otherwise the media must be free or a VIP user logged in.
        return info == null || !info.isVipOnly || UserManager.INSTANCE.isVipLoggedIn();
    }

    public long getProgress() {
        return progress;
    }

    public long getDuration() {
        return duration;
    }

    public boolean isLookBackEnabled() {
        return lookBackEnabled;
    }

    private void requestServerTime(int showId) {
        RequestParams params = new RequestParams();
        params.putInt("stream_id", showId);
        //请求时间
        ApiClient2.getRetrofit().create(TimeApi.class)
                .getCurrentTime(params.toFlatMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(time -> applyServerTime(time), throwable -> ignoreError(throwable));
    }

    /**
     * 计算并且保留与服务器的时间差
     */
    private void applyServerTime(RspCurrentTime rspCurrentTime) throws Exception {
        if (rspCurrentTime == null || rspCurrentTime.getData() == null) {
            return;
        }
        long currentTime = TimeFormatUtils.parseIso8601Millis(rspCurrentTime.getData());
        // A parse result of 0 resets the offset; otherwise a server time 5000 ms ahead of the
        // local clock gives offset 5000.
        if (currentTime == 0) {
            serverTimeOffset = 0;
        } else {
            serverTimeOffset = currentTime - System.currentTimeMillis();
        }
    }

    private static void ignoreError(Throwable throwable) throws Exception {
    }

    public void setOwnerId(int ownerId) {
        this.ownerId = ownerId;
    }

    private void resolveAndPlay(final boolean resumed) {

        if (currentMedia == null) {
            return;
        }

        // Look-back passes the selection's end time; live playback without a selection passes 0.
        long endTime = selectedProgram != null ? selectedProgram.endTime : 0;
        String videoUrl = resolveVideoUrl(currentMedia.videoUrl);

        // An empty or undecryptable URL skips the player and moves to the next candidate.
        if (TextUtils.isEmpty(videoUrl)) {
            playNextCandidate();
            return;
        }
        // The callback may arrive after release, so success updates the media only under the lock
        // and only if it still exists.
        ServiceRegistry.player.play(videoUrl, currentMedia.detail.position, currentMedia.startTime, endTime, new ServiceRegistry.PlayCallback() {
            @Override
            public void onSuccess(String url) {
                //给当前的VideoUrl赋值
                synchronized (ChannelManager.class) {
                    if (currentMedia != null) {
                        currentMedia.videoUrl = url;
                        notifyChannelChanged(resumed);
                    }
                }
            }

            @Override
            public void onError() {
                // Each failure consumes one queued candidate, then falls back to playFallback.
                playNextCandidate();
            }
        });
    }

    private void playNextCandidate() {
        // An empty queue hands over to the URL and stream fallback.
        if (pendingUrls.isEmpty()) {
            playFallback();
        } else {
            playResolved(pendingUrls.remove(0), false);
        }
    }

    private ChannelItem popCandidate(ArrayList<ChannelItem> items) {
        // Rebuilds the queue from these streams before taking its head.
        fillCandidates(items);
        if (!pendingUrls.isEmpty()) {
            return pendingUrls.remove(0);
        }
        return null;
    }

    private void fillCandidates(ArrayList<ChannelItem> items) {
        pendingUrls.clear();
        for (ChannelItem item : items) {
            addCandidate(item);
        }
    }

    private void addCandidate(ChannelItem item) {
        // Only streams with a nonzero provider are queued, each at the front, so A(1), B(0), C(2)
        // gives queue C, A and popCandidate returns C.
        if (item.position != 0) {
            pendingUrls.add(0, item);
        }
    }

    private ChannelItem chooseStream(ArrayList<ChannelItem> streams) {

        ChannelItem item = popCandidate(streams);
        // No stream needs resolving: choose by definition preference instead.
        if (item == null) {
            //没有需解析的源时按清晰度选择
            item = pickStream(streams);
        }
        return item;
    }

    private String resolveVideoUrl(String videoUrl) {
        // 非http且非本地地址时需要解密
        if ((!TextUtils.isEmpty(videoUrl) && !videoUrl.startsWith("http")) && !videoUrl.contains("storage")) {
            try {
                videoUrl = VideoUrlEncryption.getInstance().getVideoUrl(videoUrl);
                Log.i("ChannelManager", "realUrl:" + videoUrl);
            } catch (Exception e) {
                // A decryption failure yields null, which resolveAndPlay treats as unplayable.
                videoUrl = null;
                e.printStackTrace();
            }
        }
        return videoUrl;
    }

}
