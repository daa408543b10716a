/*
 * Converts server response beans into the app's display models. Menu sections become rows of
 * ChannelType; video and live details become episode and play-URL lists; programme guides become
 * Epg lists or per-date maps; search results become content items. buildMenuItems dispatches each
 * section by its layout value to a builder that appends header, grid or feed rows to one shared
 * output list. Every feed passes through createItem, which picks a model class from its content
 * type. buildVideoDetail and buildVideoInfo share buildProperties and buildEpisode, so
 * series-level properties serve as each episode's fallback tags.
 */
package unnamed;

import android.databinding.ObservableList;
import android.text.TextUtils;

import com.selnofen.service.response.RspAllStream;
import com.selnofen.service.response.RspConfig;
import com.selnofen.service.response.RspEpgList;
import com.selnofen.service.response.RspLiveDetail;
import com.selnofen.service.response.RspMenuDetail;
import com.selnofen.service.response.RspSearchResult;
import com.selnofen.service.response.RspVideoDetail;

import valtalio.mobile.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ResponseConverter {
    public static final int LAYOUT_TYPE_SLIDE = 1;
    public static final int LAYOUT_TYPE_FLATX = 2;
    public static final int LAYOUT_TYPE_FLATY = 3;
    public static final int LAYOUT_TYPE_NAV = 4;

    public static ArrayList<ChannelType> buildMenuItems(RspMenuDetail respDetail) {
        ArrayList<ChannelType> list = new ArrayList<>();
        // Only the first data entry's sections are read; a response with no data or no sections
        // yields an empty list.
        if (respDetail.getData() != null && respDetail.getData().size() > 0 && respDetail.getData().get(0).getSections() != null) {
            RspMenuDetail.DataBean.SectionsBean sec;
            for (int i = 0; i < respDetail.getData().get(0).getSections().size(); i++) {
                sec = respDetail.getData().get(0).getSections().get(i);
                // A section whose layout matches none of the four constants adds nothing.
                switch (sec.getStyle().getLayout()) {
                    case LAYOUT_TYPE_SLIDE:
                        addFeedRow(list, sec);
                        break;
                    case LAYOUT_TYPE_FLATX:
                    case LAYOUT_TYPE_FLATY:
                        addSection(list, sec);
                        break;
                    case LAYOUT_TYPE_NAV:
                        addFeedListSection(list, sec);
                        break;
                }
            }
        }
        return list;
    }

    private static List<StringTriple> convertFeeds(RspMenuDetail.DataBean.SectionsBean sec) {
        List<StringTriple> list = new ArrayList<>();
        if (sec != null && !DeviceUtils.isCollectionEmpty(sec.getFeeds())) {
            List<RspMenuDetail.DataBean.SectionsBean.FeedsBean> list1 = sec.getFeeds();
            for (int i = 0; i < list1.size(); i++) {
                StringTriple triple = new StringTriple();
                triple.setSecond(list1.get(i).getTitle());
                triple.setFirst(list1.get(i).getThumb_x());
                triple.setThird(list1.get(i).getUrl());
                list.add(triple);
            }
        }
        return list;
    }

    /**
     * LAYOUT_TYPE_SLIDE
     */
    private static void addFeedRow(ArrayList<ChannelType> list, RspMenuDetail.DataBean.SectionsBean sec) {
        // A slide section becomes a single ChannelType holding all of its feeds, created with 0
        // and then given type 6.
        ChannelType channelType = new ChannelType(0);
        channelType.type = 6;
        List<RspMenuDetail.DataBean.SectionsBean.FeedsBean> list1 = sec.getFeeds();
        // A section without feeds adds no row at all.
        if (list1 == null)
            return;
        for (int i = 0; i < list1.size(); i++) {
            RspMenuDetail.DataBean.SectionsBean.FeedsBean feed = list1.get(i);
            // createItem returns null only for an ad feed whose config is missing or not allowed,
            // so such feeds are left out; all other feeds, including unknown content types, become
            // items.
            if (createItem(feed, 0) != null)
                channelType.items.add(createItem(feed, -1));
        }
        list.add(channelType);
    }

    /**
     * LAYOUT_TYPE_FLATX/FLATY
     */
    private static void addSection(ArrayList<ChannelType> list, RspMenuDetail.DataBean.SectionsBean sec) {
        // The header row is added only when the section has a name; it takes the first jump's name
        // and url, or empty strings when there are no jumps.
        if (!TextUtils.isEmpty(sec.getName()))
            if (!DeviceUtils.isCollectionEmpty(sec.getJumps())) {
                addHeaderRow(list, sec.getName(), sec.getJumps().get(0).getName(), sec.getJumps().get(0).getUrl());
            } else {
                addHeaderRow(list, sec.getName(), "", "");
            }
        // Grid rows are added even when the name is empty and no header was written.
        addGridRows(list, sec.getFeeds(), sec.getStyle().getLayout());
    }

    /**
     * LAYOUT_TYPE_FLATX/FLATY
     */
    private static void addGridRows(ArrayList<ChannelType> list, List<RspMenuDetail.DataBean.SectionsBean.FeedsBean> feeds, int layout) {
        // Null or empty feeds add nothing.
        if (DeviceUtils.isCollectionEmpty(feeds))
            return;

        // The span is 2 for FLATX and 3 for FLATY; addSection calls this method only for those two
        // layouts.
        int span = 0;
        switch (layout) {
            case LAYOUT_TYPE_FLATX:
                span = 2;
                break;
            case LAYOUT_TYPE_FLATY:
                span = 3;
                break;
        }

        ChannelType chnType = new ChannelType(span);

        for (int i = 0; i < feeds.size(); i++) {
            RspMenuDetail.DataBean.SectionsBean.FeedsBean feed = feeds.get(i);
            AdBase item = createItem(feed, 0);
            if (item != null)
                chnType.items.add(item);
            // A row is closed as soon as it holds span items, and skipped null items do not count;
            // for example, five usable feeds with span 2 give rows of 2, 2 and 1.
            if (chnType.items.size() == span) {
                list.add(chnType);
                chnType = new ChannelType(span);
            }
        }

        // The last partial row is kept, and an empty leftover row is dropped.
        if (chnType.items.size() > 0)
            list.add(chnType);
    }

    /**
     * LAYOUT_TYPE_NAV
     */
    private static void addFeedListSection(ArrayList<ChannelType> list, RspMenuDetail.DataBean.SectionsBean sec) {
        // Unlike addSection, this header also requires the section to have at least one feed.
        if (!TextUtils.isEmpty(sec.getName()) && !DeviceUtils.isCollectionEmpty(sec.getFeeds()))
            if (!DeviceUtils.isCollectionEmpty(sec.getJumps())) {
                addHeaderRow(list, sec.getName(), sec.getJumps().get(0).getName(), sec.getJumps().get(0).getUrl());
            } else {
                addHeaderRow(list, sec.getName(), "", "");
            }
        // Each feed becomes a triple with the thumbnail as first, the title as second and the url
        // as third; the row, created with 7, is added only when at least one triple exists.
        List<StringTriple> feedMenuItems = convertFeeds(sec);
        if (!DeviceUtils.isCollectionEmpty(feedMenuItems)) {
            ChannelType chnType = new ChannelType(7);
            chnType.channels = feedMenuItems;
            list.add(chnType);
        }
    }

    /**
     * A header row is created with 1 and holds the section name, the jump name and the jump url,
     * the url going into subtitle.
     */
    private static void addHeaderRow(ArrayList<ChannelType> list, String name, String jump_name, String jump_url) {
        ChannelType channelType = new ChannelType(1);
        channelType.headerTitle = name;
        channelType.jumpTitle = jump_name;
        channelType.subtitle = jump_url;
        list.add(channelType);
    }

    private static AdBase createItem(RspMenuDetail.DataBean.SectionsBean.FeedsBean feed, int cp_id) {
        // The item starts as an EmptyListItem, which is what any content type not listed below
        // returns.
        AdBase chn = new EmptyListItem();

        // Content type 10 is the only case that can yield null, through createAdItem.
        if (feed.getContent_type() == 10) {
            chn = createAdItem(feed);
        } else if (feed.getContent_type() == 4) {
            chn = new ProgramItem(feed);
        } else if (feed.getContent_type() == 1) {
            chn = new RatedVideoItem(feed);
        } else if (feed.getContent_type() == 14) {
            chn = new ShortcutItem(feed);
        } else if (feed.getContent_type() == 11) {
            chn = new LinkItem(feed);
        } else if (feed.getContent_type() == 2) {
            chn = new MenuFeedItem(feed);
        }

        return chn;


    }

    private static AdBase createAdItem(RspMenuDetail.DataBean.SectionsBean.FeedsBean feed) {
        NativeAd adItem = null;

        int adId = feed.getContent_id();
        // The feed's content id is used as the ad id when looking up its config.
        RspConfig.DataBean.AdBeanX.ConfigsBean adItemData = AdManager.getInstance().getConfigByAdId(adId);
        // An ad item is built only when a config exists for that id and AdManager allows its page
        // and type; otherwise the result is null.
        if (adItemData != null && AdManager.getInstance().shouldShowAd(adItemData.getPage(), adItemData.getType())) {
            LogUtil2.info("getChannelFromFeed", "getChannelFromFeed, AdPage = " + adItemData.getPage() + ", AdType = " + adItemData.getType());
            adItem = new NativeAd(feed);
        }
        return adItem;
    }

    public static ChannelSeries buildVideoDetail(RspVideoDetail rspVideoDetail) {
        // Series-level properties are built once and reused as the fallback tags of every episode.
        List<PropertyItem> tags = buildProperties(rspVideoDetail);
        ChannelSeries series = new ChannelSeries();
        ArrayList<VideoData> urlGroups = new ArrayList<>();
        for (RspVideoDetail.DataBean.EpisodesBean url : rspVideoDetail.getData().getEpisodes()) {
            // Each episode gets the series id and a season value from toFlag: 1 when total_episode
            // is 1, 0 otherwise.
            urlGroups.add(buildEpisode(url, rspVideoDetail.getData().getId(), tags, toFlag(rspVideoDetail.getData().getTotal_episode())));
        }
        series.channelUrlLists = urlGroups;
        // channelGroups is built from the episode list assigned on the line above.
        series.channelGroups = ChannelDwn.fromUrlLists(series.channelUrlLists);
        return series;
    }

    private static List<PropertyItem> buildProperties(RspVideoDetail rspVideoDetail) {
        List<PropertyItem> tags = new ArrayList<>();
        // Null or empty properties give an empty list, never null.
        if (rspVideoDetail.getData().getProperties() != null && rspVideoDetail.getData().getProperties().size() > 0) {
            RspVideoDetail.DataBean.PropertiesBean tag;
            for (int i = 0; i < rspVideoDetail.getData().getProperties().size(); i++) {
                tag = rspVideoDetail.getData().getProperties().get(i);
                tags.add(toEpisodeProperty(tag));
            }
        }
        return tags;
    }

    private static List<PropertyItem> buildEpisodeProperties(RspVideoDetail.DataBean.EpisodesBean episodesBean) {
        List<PropertyItem> tags = new ArrayList<>();
        if (episodesBean.getProperties() != null && episodesBean.getProperties().size() > 0) {
            RspVideoDetail.DataBean.EpisodesBean.PropertiesBean tag;
            for (int i = 0; i < episodesBean.getProperties().size(); i++) {
                tag = episodesBean.getProperties().get(i);
                tags.add(toEpisodeProperty(tag));
            }
        }
        return tags;
    }

    private static VideoData buildEpisode(RspVideoDetail.DataBean.EpisodesBean episodesBean, int show_Id, List<PropertyItem> propertyInfos, int season) {
        VideoData url = new VideoData();
        url.videoId = episodesBean.getId();
        url.showId = show_Id;
        url.season = season;
        url.playType = episodesBean.getSort();
        url.name = episodesBean.getTitle();
        url.description = episodesBean.getNumber();
        // Several fields come from differently named source fields: description from number,
        // playType from sort, episodeNumber as 1 or 0 from the downloadable flag, and
        // totalEpisodes from duration.
        url.episodeNumber = episodesBean.isDownloadable() ? 1 : 0;
        url.totalEpisodes = episodesBean.getDuration();
        url.extraInfos = new ArrayList<>();
        url.vipOnly = episodesBean.isVip_only();
        url.coverUrl = episodesBean.getNominate();
        // An episode with its own non-empty properties uses them; any other episode shares the
        // series-level list passed in, the same list object.
        url.tags = episodesBean.getProperties() != null && episodesBean.getProperties().size() != 0 ? buildEpisodeProperties(episodesBean) : propertyInfos;
        // Each play URL group becomes one ChannelItem; without play URLs, extraInfos stays an
        // empty list.
        if (episodesBean.getPlay_urls() != null && episodesBean.getPlay_urls().size() > 0) {
            for (int j = 0; j < episodesBean.getPlay_urls().size(); j++) {
                url.extraInfos.add(toPlayUrl(episodesBean.getPlay_urls().get(j)));
            }
        }
        return url;
    }

    private static PropertyItem toEpisodeProperty(RspVideoDetail.DataBean.PropertiesBean tag) {
        PropertyItem tag1 = new PropertyItem();
        tag1.name = tag.getName();
        String tags = "";
        // Names are joined with a slash after each one, then the last slash is cut off. For
        // example, tags A and B give "A/B/", lastIndexOf returns 3, and the result is "A/B". No
        // tags give an empty string, since lastIndexOf is -1.
        for (RspVideoDetail.DataBean.PropertiesBean.TagsBean tagsBean : tag.getTags()) {
            tags = tags + tagsBean.getName() + "/";
        }
        int end = tags.lastIndexOf("/");
        tag1.tags = end >= 0 ? tags.substring(0, end) : tags;
        return tag1;
    }

    private static PropertyItem toEpisodeProperty(RspVideoDetail.DataBean.EpisodesBean.PropertiesBean tag) {
        PropertyItem tag1 = new PropertyItem();
        tag1.name = tag.getName();
        String tags = "";
        // This uses the same joining as the series-level overload, but for episode property beans.
        for (RspVideoDetail.DataBean.EpisodesBean.PropertiesBean.TagsBean tagsBean : tag.getTags()) {
            tags = tags + tagsBean.getName() + "/";
        }
        int end = tags.lastIndexOf("/");
        tag1.tags = end >= 0 ? tags.substring(0, end) : tags;
        return tag1;
    }

    private static ChannelItem toPlayUrl(RspVideoDetail.DataBean.EpisodesBean.PlayUrlsBean urlsBean) {
        ChannelItem episodePlayUrl = new ChannelItem();
        try {
            // id and url both take the first URL; if the list is null or empty, the exception is
            // swallowed and both keep their defaults while the remaining fields are still set.
            episodePlayUrl.id = urlsBean.getUrls().get(0);
            episodePlayUrl.url = urlsBean.getUrls().get(0);
        } catch (Exception e) {
        }
        // order keeps the raw quality number, logo its display label, count the URL group id, and
        // selected the group's vip_only flag.
        episodePlayUrl.order = urlsBean.getQuality();
        episodePlayUrl.logo = qualityLabel(urlsBean.getQuality());
        episodePlayUrl.count = urlsBean.getId();
        episodePlayUrl.selected = urlsBean.isVip_only();
        return episodePlayUrl;
    }

    public static ArrayList<ChannelItem> buildLiveUrls(RspLiveDetail rspLiveDetail) {
        ArrayList<ChannelItem> range = new ArrayList<>();
        RspLiveDetail.DataBean.PlayUrlsBean urlsBean;
        // With no play URLs the result is an empty list.
        if (rspLiveDetail.getData().getPlay_urls() != null && rspLiveDetail.getData().getPlay_urls().size() > 0) {
            for (int j = 0; j < rspLiveDetail.getData().getPlay_urls().size(); j++) {
                urlsBean = rspLiveDetail.getData().getPlay_urls().get(j);
                range.add(toLiveUrl(urlsBean, rspLiveDetail.getData()));
            }
        }
        return range;
    }

    private static ChannelItem toLiveUrl(RspLiveDetail.DataBean.PlayUrlsBean urlsBean,
                                         RspLiveDetail.DataBean dataBean) {
        ChannelItem episodePlayUrl = new ChannelItem();
        episodePlayUrl.id = urlsBean.getP2p_url();
        // The id prefers the p2p url, then the first plain url, and falls back to an empty string,
        // so it is never null.
        if (!TextUtils.isEmpty(urlsBean.getP2p_url())) {
            episodePlayUrl.id = urlsBean.getP2p_url();
        } else if (!DeviceUtils.isCollectionEmpty(urlsBean.getUrls())) {
            episodePlayUrl.id = urlsBean.getUrls().get(0);
        } else {
            episodePlayUrl.id = "";
        }
        episodePlayUrl.order = urlsBean.getQuality();
        episodePlayUrl.name = urlsBean.getNew_p2p_url2();
        episodePlayUrl.logo = qualityLabel(urlsBean.getQuality());
        episodePlayUrl.count = urlsBean.getId();
        // selected takes the stream-level vip_only flag rather than a per-URL one; hidden holds
        // the sharable flag and position holds the provider.
        episodePlayUrl.selected = dataBean.isVip_only();
        episodePlayUrl.hidden = urlsBean.isSharable();

        episodePlayUrl.position = urlsBean.getProvider();

        // tag gets the first non-empty plain url; if there is none, it keeps its default.
        if (urlsBean.getUrls() != null && urlsBean.getUrls().size() > 0) {
            for (String url : urlsBean.getUrls()) {
                if (!TextUtils.isEmpty(url)) {
                    episodePlayUrl.tag = url;
                    break;
                }
            }
        }
        return episodePlayUrl;
    }

    public static List<Epg> buildEpgList(List<RspEpgList.DataBean> data, ShowChannelInfo videoInfo) {
        List<Epg> epgList = new ArrayList<>();
        Epg epg;
        // All days are flattened into one list in response order, and days with a null epg are
        // skipped.
        for (RspEpgList.DataBean dataBean : data) {
            if (dataBean.getEpg() != null) {
                for (RspEpgList.DataBean.EpgBean epgBean : dataBean.getEpg()) {
                    epg = new Epg();
                    epg.epgId = epgBean.getId();
                    epg.name = epgBean.getTitle();
                    // Start and end arrive as ISO 8601 strings and are converted to milliseconds
                    // by TimeFormatUtils.
                    epg.startTime = TimeFormatUtils.parseIso8601Millis(epgBean.getStart());
                    epg.endTime = TimeFormatUtils.parseIso8601Millis(epgBean.getEnd());
                    epg.showId = epgBean.getStream_id();
                    // The show and video fields come from the passed videoInfo and are the same
                    // for every entry.
                    epg.showName = videoInfo.showName;
                    epg.videoId = videoInfo.videoId;
                    // isReviewAllowed is the negation of the blocked flag.
                    epg.isReviewAllowed = !epgBean.isBlocked();
                    epg.videoName = videoInfo.videoName;
                    epg.playType = videoInfo.playType;
                    epgList.add(epg);
                }
            }
        }
        return epgList;
    }

    public static Epg toEpg(RspAllStream.DataBean.SectionsBean.FeedsBean.EpgsBean epgsBean) {
        // Only id, title, start time and stream id are set; endTime and the video fields keep
        // their defaults.
        Epg epg = new Epg();
        epg.epgId = epgsBean.getId();
        epg.name = epgsBean.getTitle();
        epg.startTime = TimeFormatUtils.parseIso8601Millis(epgsBean.getStart());
        epg.showId = epgsBean.getStream_id();
        return epg;
    }

    /**
     * Each entry is mapped as in buildEpgList, plus extraInfo from the jump url, and the lists are
     * grouped by each day's date string.
     */
    public static HashMap<String, List<Epg>> buildEpgMap(List<RspEpgList.DataBean> data, ShowChannelInfo videoInfo) {
        HashMap<String, List<Epg>> epgList = new HashMap<>();
        Epg epg;
        for (RspEpgList.DataBean dataBean : data) {
            if (dataBean.getEpg() != null) {
                List<Epg> epgLst = new ArrayList<>();
                for (RspEpgList.DataBean.EpgBean epgBean : dataBean.getEpg()) {
                    epg = new Epg();
                    epg.epgId = epgBean.getId();
                    epg.name = epgBean.getTitle();
                    epg.startTime = TimeFormatUtils.parseIso8601Millis(epgBean.getStart());
                    epg.endTime = TimeFormatUtils.parseIso8601Millis(epgBean.getEnd());
                    epg.showId = epgBean.getStream_id();
                    epg.showName = videoInfo.showName;
                    epg.videoId = videoInfo.videoId;
                    epg.isReviewAllowed = !epgBean.isBlocked();
                    epg.videoName = videoInfo.videoName;
                    epg.playType = videoInfo.playType;
                    epg.extraInfo = epgBean.getJump_url();
                    epgLst.add(epg);
                }
                // A date that appears twice replaces the earlier list, because HashMap.put
                // overwrites.
                epgList.put(dataBean.getDate(), epgLst);
            }
        }
        return epgList;
    }

    public static String qualityLabel(int quality) {
        // Qualities 1 to 5 map to their own strings; any other value, such as 0 or 6, falls back
        // to the quality 1 label.
        String label = ResourceUtil.getStringById(R.string.video_quality_1);
        switch (quality) {
            case 1:
                label = ResourceUtil.getStringById(R.string.video_quality_1);
                break;
            case 2:
                label = ResourceUtil.getStringById(R.string.video_quality_2);
                break;
            case 3:
                label = ResourceUtil.getStringById(R.string.video_quality_3);
                break;
            case 4:
                label = ResourceUtil.getStringById(R.string.video_quality_4);
                break;
            case 5:
                label = ResourceUtil.getStringById(R.string.video_quality_5);
                break;
        }
        return label;
    }

    public static ArrayList<ContentItem> toSearchResultItems(ObservableList<RspSearchResult.DataBean> contentList) {
        ArrayList<ContentItem> contentItems = new ArrayList<>();

        // Each search result becomes a ProgramItem, in list order.
        for (RspSearchResult.DataBean dataBean : contentList) {
            contentItems.add(new ProgramItem(dataBean));
        }
        return contentItems;
    }

    /**
     * This works like toSearchResultItems but builds RatedVideoItem entries.
     */
    public static ArrayList<ContentItem> toSearchResultCards(ObservableList<RspSearchResult.DataBean> contentList) {
        ArrayList<ContentItem> contentItems = new ArrayList<>();
        for (RspSearchResult.DataBean dataBean : contentList) {
            contentItems.add(new RatedVideoItem(dataBean));
        }
        return contentItems;
    }

    public static VideoDetail buildVideoInfo(RspVideoDetail rspVideoDetail) {
        VideoDetail videoEntry = new VideoDetail();
        // The first episode supplies videoId and videoName, so the data must hold at least one
        // episode or get(0) throws.
        videoEntry.videoId = rspVideoDetail.getData().getEpisodes().get(0).getId();
        videoEntry.videoName = rspVideoDetail.getData().getEpisodes().get(0).getTitle();
        videoEntry.showId = rspVideoDetail.getData().getId();
        videoEntry.showName = rspVideoDetail.getData().getTitle();
        // title is filled from thumb_x and coverUrl from red_packet, and playType is fixed at 1.
        videoEntry.title = rspVideoDetail.getData().getThumb_x();
        videoEntry.playType = 1;
        videoEntry.isVipOnly = rspVideoDetail.getData().isVip_only();
        // Via toFlag, totalCount is 1 only when total_episode is 1, and 0 otherwise.
        videoEntry.totalCount = toFlag(rspVideoDetail.getData().getTotal_episode());
        videoEntry.coverUrl = rspVideoDetail.getData().getRed_packet();
        // Side effect: every call writes the red packet title to preferences.
        PreferenceUtils.setRedPacketTitle(rspVideoDetail.getData().getRed_packet_title());
        List<PropertyItem> tags = buildProperties(rspVideoDetail);

        ArrayList<VideoData> urlGroups = new ArrayList<>();

        // Episodes are built as in buildVideoDetail, and the series-level tags are also kept on
        // the result.
        for (RspVideoDetail.DataBean.EpisodesBean episodesBean : rspVideoDetail.getData().getEpisodes()) {
            urlGroups.add(buildEpisode(episodesBean, rspVideoDetail.getData().getId(), tags, toFlag(rspVideoDetail.getData().getTotal_episode())));
        }

        videoEntry.episodes = urlGroups;
        videoEntry.tags = tags;
        return videoEntry;
    }

    public static VideoEntry buildLiveInfo(RspLiveDetail videoInfo) {
        VideoEntry videoEntry = null;
        // Any exception while reading the live data, such as a null data section, makes the method
        // return null instead of a partial entry.
        try {
            videoEntry = new VideoEntry();
            // videoId and showId both take the data id, videoName and showName both take the
            // title, and playType is fixed at 4.
            videoEntry.videoId = videoInfo.getData().getId();
            videoEntry.videoName = videoInfo.getData().getTitle();
            videoEntry.showId = videoInfo.getData().getId();
            videoEntry.showName = videoInfo.getData().getTitle();
            videoEntry.title = videoInfo.getData().getThumb();
            videoEntry.playType = 4;
            videoEntry.relatedVideos = buildLiveUrls(videoInfo);
        } catch (Exception e) {
            videoEntry = null;
        }
        return videoEntry;
    }

    /**
     * Maps 1 to 1 and every other value to 0; for example, total_episode 1 gives 1 and 12 gives 0.
     */
    public static int toFlag(int originValue) {
        switch (originValue) {
            case 1:
                return 1;
        }
        return 0;
    }
}
