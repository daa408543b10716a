// Part of the server stand-in (see AppServer): the content it serves from its data: the config
// with its pages, menus, channels with their programme guides, videos with episodes and
// definitions, search, filters, recommendations, comments, cooperation partners, play and
// look-back addresses, and the ad settings.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.AppServer.arr;
import static stubserver.AppServer.array;
import static stubserver.AppServer.dbl;
import static stubserver.AppServer.decodePlayUrl;
import static stubserver.AppServer.encodePlayUrl;
import static stubserver.AppServer.flag;
import static stubserver.AppServer.ids;
import static stubserver.AppServer.num;
import static stubserver.AppServer.obj;
import static stubserver.AppServer.str;

class Catalog {

    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX");
    private static final int COMMENT_PAGE = 10;
    private static final int DANMAKU_RANGE = 30;

    private final AppServer server;
    private final List<JsonObject> comments;
    private final Map<String, Integer> installations = new HashMap<>();
    /** Whether live streams are also offered over P2P (AppServer.offerP2p). */
    boolean p2p;

    Catalog(AppServer server) {
        this.server = server;
        this.comments = server.list("comments");
    }

    static String iso(long millis) {
        return ISO.format(Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()));
    }

    static JsonObject find(List<JsonObject> list, int id) {
        for (JsonObject item : list) {
            if (num(item, "id") == id) {
                return item;
            }
        }
        return null;
    }

    private JsonObject stream(int id) {
        return find(server.list("streams"), id);
    }

    private JsonObject video(int id) {
        return find(server.list("videos"), id);
    }

    private JsonObject videoOfEpisode(int episodeId) {
        for (JsonObject video : server.list("videos")) {
            for (JsonElement episode : arr(video, "episodes")) {
                if (num(episode.getAsJsonObject(), "id") == episodeId) {
                    return video;
                }
            }
        }
        return null;
    }

    /** Each device (by its device_id) gets one installation id, kept across its config requests. */
    JsonObject config(JsonObject p) {
        JsonObject config = server.data.getAsJsonObject("config").deepCopy();
        String device = str(p, "device_id");
        Integer id = installations.get(device);
        if (id == null) {
            id = 100001 + installations.size();
            installations.put(device, id);
        }
        config.add("general", obj("installation_id", id));
        config.add("ad", server.data.get("ad"));
        return obj("data", config);
    }

    // Channels and their programme guides

    /**
     * A stream's programmes of one day: each schedule entry ("HH:mm title") runs until the next one,
     * the last until midnight. Titles in no_lookback can't be watched again.
     */
    private List<JsonObject> programmes(JsonObject stream, LocalDate day) {
        List<JsonObject> list = new ArrayList<>();
        JsonArray schedule = arr(stream, "schedule");
        int streamId = num(stream, "id");
        ZoneId zone = ZoneId.systemDefault();
        for (int i = 0; i < schedule.size(); i++) {
            String entry = schedule.get(i).getAsString();
            String title = entry.substring(6);
            String start = ISO.format(day.atTime(LocalTime.parse(entry.substring(0, 5))).atZone(zone));
            String end = ISO.format(i + 1 < schedule.size()
                    ? day.atTime(LocalTime.parse(schedule.get(i + 1).getAsString().substring(0, 5))).atZone(zone)
                    : day.plusDays(1).atStartOfDay(zone));
            boolean blocked = arr(stream, "no_lookback").toString().contains("\"" + title + "\"");
            list.add(obj("id", streamId * 10000000 + (int) day.toEpochDay() * 100 + i, "title", title, "start", start,
                    "end", end, "stream_id", streamId, "blocked", blocked));
        }
        return list;
    }

    /** The programme on now and the one after it; empty when the stream has no schedule. */
    private JsonArray nowAndNext(JsonObject stream) {
        LocalDate today = LocalDate.now();
        List<JsonObject> list = programmes(stream, today);
        list.addAll(programmes(stream, today.plusDays(1)));
        long now = System.currentTimeMillis();
        for (int i = 0; i + 1 < list.size(); i++) {
            if (OffsetDateTime.parse(str(list.get(i), "end"), ISO).toInstant().toEpochMilli() > now) {
                return array(list.subList(i, i + 2));
            }
        }
        return new JsonArray();
    }

    private JsonObject streamCard(JsonObject stream, String epgKey) {
        if (stream == null) {
            return new JsonObject();
        }
        JsonArray epg = nowAndNext(stream);
        JsonObject card = obj("content_id", num(stream, "id"), "content_type", 4, "title", str(stream, "title"),
                "thumb_x", str(stream, "thumb"), "recommend", epg.size() > 0 ? str(epg.get(0).getAsJsonObject(), "title") : "",
                "online_count", str(stream, "online"), "vip_only", flag(stream, "vip_only"), "limited_free", flag(stream, "limited_free"));
        if (epg.size() == 2) {
            card.add(epgKey, epg);
        }
        return card;
    }

    private String thumb(JsonObject video, String axis) {
        return server.url() + "img/video_" + num(video, "id") + "_" + axis + ".png";
    }

    private JsonObject videoCard(JsonObject video) {
        if (video == null) {
            return new JsonObject();
        }
        return obj("content_id", num(video, "id"), "content_type", 1, "title", str(video, "title"),
                "thumb_x", thumb(video, "x"), "thumb_y", thumb(video, "y"), "recommend", str(video, "description"),
                "score", video.get("score"), "vip_only", flag(video, "vip_only"), "limited_free", flag(video, "limited_free"));
    }

    /** A menu feed: a video (1) or stream (4) filled in from the catalogue, the feed's own fields on top. */
    private JsonObject feed(JsonObject ref) {
        int type = num(ref, "content_type");
        int id = num(ref, "content_id");
        JsonObject feed = type == 1 ? videoCard(video(id)) : type == 4 ? streamCard(stream(id), "epg") : new JsonObject();
        for (Map.Entry<String, JsonElement> entry : ref.entrySet()) {
            feed.add(entry.getKey(), entry.getValue());
        }
        return feed;
    }

    /** A tab page's modules (menus keyed by the page id); an unknown id has none. */
    JsonObject menu(JsonObject p) {
        JsonElement sections = server.data.getAsJsonObject("menus").get(str(p, "id"));
        JsonArray data = new JsonArray();
        if (sections != null) {
            JsonArray filled = new JsonArray();
            for (JsonElement element : sections.getAsJsonArray()) {
                JsonObject section = element.getAsJsonObject().deepCopy();
                JsonArray feeds = new JsonArray();
                for (JsonElement ref : arr(section, "feeds")) {
                    feeds.add(feed(ref.getAsJsonObject()));
                }
                section.add("feeds", feeds);
                filled.add(section);
            }
            data.add(obj("sections", filled));
        }
        return obj("data", data);
    }

    /** The live tab's pages by id, in the order asked, each one section of its streams. */
    JsonObject pages(JsonObject p) {
        JsonArray data = new JsonArray();
        for (int id : ids(p, "id")) {
            JsonObject page = find(server.list("stream_pages"), id);
            if (page == null) {
                continue;
            }
            JsonArray feeds = new JsonArray();
            for (JsonElement streamId : arr(page, "streams")) {
                feeds.add(streamCard(stream(streamId.getAsInt()), "epgs"));
            }
            JsonObject section = obj("style", obj("layout", 2), "feeds", feeds);
            data.add(obj("id", id, "name", str(page, "name"), "sections", array(Collections.singletonList(section))));
        }
        return obj("data", data);
    }

    /** Type 2: the streams with the most viewers first; otherwise the videos with the best score first. */
    JsonObject hotFeed(JsonObject p) {
        boolean streams = "2".equals(str(p, "type"));
        List<JsonObject> list = server.list(streams ? "streams" : "videos");
        final String key = streams ? "online" : "score";
        Collections.sort(list, (a, b) -> Double.compare(dbl(b, key), dbl(a, key)));
        List<JsonObject> feeds = new ArrayList<>();
        for (JsonObject item : list) {
            feeds.add(streams ? streamCard(item, "epg") : videoCard(item));
        }
        return obj("data", array(feeds));
    }

    JsonObject liveDetail(JsonObject p) {
        JsonObject stream = stream(num(p, "id"));
        if (stream == null) {
            return obj("data", null);
        }
        int id = num(stream, "id");
        List<JsonObject> urls = new ArrayList<>();
        for (JsonElement quality : arr(stream, "qualities")) {
            String address = server.url() + "stream/live/" + id + "?quality=" + quality.getAsInt();
            urls.add(obj("id", id * 10 + quality.getAsInt(), "quality", quality.getAsInt(), "provider", 0, "p2p_url", "",
                    "new_p2p_url2", p2p || quality.getAsInt() == num(stream, "p2p") ? "p2p://live-" + id : "", "sharable", flag(stream, "sharable"), "urls", Collections.singletonList(encodePlayUrl(address))));
        }
        return obj("data", obj("id", id, "title", str(stream, "title"), "thumb", str(stream, "thumb"),
                "red_packet", str(stream, "red_packet"), "vip_only", flag(stream, "vip_only"), "blocked", flag(stream, "blocked"),
                "commentable", flag(stream, "commentable"), "play_urls", array(urls)));
    }

    /** The guide of one stream for each date asked (yyyy-MM-dd, comma-joined). */
    JsonObject epgList(JsonObject p) {
        JsonObject stream = stream(num(p, "stream_id"));
        JsonArray data = new JsonArray();
        if (stream != null) {
            for (String date : str(p, "date").split(",")) {
                try {
                    data.add(obj("date", date.trim(), "epg", array(programmes(stream, LocalDate.parse(date.trim())))));
                } catch (DateTimeParseException ignored) {
                }
            }
        }
        return obj("data", data);
    }

    JsonObject currentEpg(JsonObject p) {
        List<JsonObject> list = new ArrayList<>();
        for (int id : ids(p, "stream_id")) {
            JsonObject stream = stream(id);
            JsonArray epg = stream == null ? new JsonArray() : nowAndNext(stream);
            if (epg.size() > 0) {
                list.add(obj("stream_id", id, "title", str(epg.get(0).getAsJsonObject(), "title")));
            }
        }
        return obj("data", array(list));
    }

    /** Look-back: the stream address with the programme's start and length, so the player ends it. */
    JsonObject playbackUrl(JsonObject p) {
        String url = str(p, "url");
        if (url.isEmpty() || num(p, "duration") <= 0) {
            return obj("err_code", 1, "data", "");
        }
        String stream = decodePlayUrl(url);
        stream += (stream.contains("?") ? "&" : "?") + "start=" + num(p, "start") + "&duration=" + num(p, "duration");
        return obj("err_code", 0, "data", encodePlayUrl(stream));
    }

    /** Free-flow addresses are given only for Unicom numbers (by their prefix). */
    JsonObject unicomUrl(JsonObject p) {
        String phone = str(p, "phone");
        String url = str(p, "video_url");
        boolean unicom = phone.length() == 11 && arr(server.data, "unicom_prefixes").toString().contains("\"" + phone.substring(0, 3) + "\"");
        if (!unicom || url.isEmpty()) {
            return obj("err_code", 1, "url", "");
        }
        String stream = decodePlayUrl(url);
        stream += (stream.contains("?") ? "&" : "?") + "unicom=" + phone;
        return obj("err_code", 0, "url", url.startsWith("vue:") ? encodePlayUrl(stream) : stream);
    }

    // Videos

    /** A video's tags by group, e.g. {"类型": ["古装"], "地区": ["内地"]}. */
    private static JsonObject tagGroups(JsonObject video) {
        JsonElement tags = video.get("tags");
        return tags != null && tags.isJsonObject() ? tags.getAsJsonObject() : new JsonObject();
    }

    private JsonArray properties(JsonObject video) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonElement> group : tagGroups(video).entrySet()) {
            JsonArray tags = new JsonArray();
            for (JsonElement name : group.getValue().getAsJsonArray()) {
                tags.add(obj("name", name.getAsString()));
            }
            list.add(obj("name", group.getKey(), "tags", tags));
        }
        return list;
    }

    /** content_type 2 asks by an episode's id, any other type by the video's. */
    JsonObject videoDetail(JsonObject p) {
        int id = num(p, "content_id");
        JsonObject video = num(p, "content_type") == 2 ? videoOfEpisode(id) : video(id);
        if (video == null) {
            return obj("data", null);
        }
        List<JsonObject> episodes = new ArrayList<>();
        for (JsonElement element : arr(video, "episodes")) {
            JsonObject episode = element.getAsJsonObject();
            int episodeId = num(episode, "id");
            boolean vip = flag(video, "vip_only") || flag(episode, "vip_only");
            List<JsonObject> urls = new ArrayList<>();
            for (JsonElement quality : arr(video, "qualities")) {
                String address = server.url() + "stream/vod/" + episodeId + "?quality=" + quality.getAsInt() + "&duration=" + num(episode, "duration");
                urls.add(obj("id", episodeId * 10 + quality.getAsInt(), "quality", quality.getAsInt(), "vip_only", vip,
                        "urls", Collections.singletonList(encodePlayUrl(address))));
            }
            // The app reads sort as the episode's play type: 1, on demand.
            episodes.add(obj("id", episodeId, "sort", 1, "number", str(episode, "number"), "title", str(episode, "title"),
                    "duration", num(episode, "duration"), "nominate", str(episode, "nominate"),
                    "downloadable", flag(episode, "downloadable"), "vip_only", vip, "properties", new JsonArray(), "play_urls", array(urls)));
        }
        return obj("data", obj("id", num(video, "id"), "title", str(video, "title"), "thumb_x", thumb(video, "x"),
                "total_episode", episodes.size(), "vip_only", flag(video, "vip_only"), "commentable", flag(video, "commentable"),
                "red_packet", str(video, "red_packet"), "red_packet_title", str(video, "red_packet_title"),
                "properties", properties(video), "episodes", array(episodes)));
    }

    private static Set<String> tagsOf(JsonObject content) {
        Set<String> tags = new HashSet<>();
        JsonElement element = content.get("tags");
        if (element != null && element.isJsonArray()) {
            for (JsonElement tag : element.getAsJsonArray()) {
                tags.add(tag.getAsString());
            }
        } else if (element != null) {
            for (Map.Entry<String, JsonElement> group : element.getAsJsonObject().entrySet()) {
                for (JsonElement tag : group.getValue().getAsJsonArray()) {
                    tags.add(tag.getAsString());
                }
            }
        }
        return tags;
    }

    /** Other contents of the same kind that share tags with this one, the most shared first. */
    JsonObject recommends(JsonObject p) {
        int type = num(p, "content_type");
        int id = num(p, "content_id");
        boolean live = type == 4;
        JsonObject self = live ? stream(id) : type == 2 ? videoOfEpisode(id) : video(id);
        if (self == null) {
            return obj("err_code", 1, "err_msg", "内容不存在", "data", new JsonArray());
        }
        final Set<String> tags = tagsOf(self);
        List<JsonObject> related = new ArrayList<>();
        for (JsonObject other : server.list(live ? "streams" : "videos")) {
            Set<String> shared = tagsOf(other);
            shared.retainAll(tags);
            if (other != self && !shared.isEmpty()) {
                related.add(other);
            }
        }
        Collections.sort(related, (a, b) -> shared(b, tags) - shared(a, tags));
        List<JsonObject> data = new ArrayList<>();
        for (JsonObject other : related) {
            JsonObject card = live ? streamCard(other, "epg") : videoCard(other);
            data.add(obj("content_id", card.get("content_id"), "content_type", card.get("content_type"), "title", card.get("title"),
                    "thumb_x", card.get("thumb_x"), "recommend", card.get("recommend"), "vip_only", card.get("vip_only"),
                    "limited_free", card.get("limited_free")));
        }
        return obj("err_code", 0, "err_msg", "", "data", array(data));
    }

    private static int shared(JsonObject content, Set<String> tags) {
        Set<String> shared = tagsOf(content);
        shared.retainAll(tags);
        return shared.size();
    }

    // Search and filters

    private JsonObject searchItem(JsonObject card) {
        // The result card shows the first tag of the first property as the score.
        String score = card.has("score") ? str(card, "score") : str(card, "online_count");
        JsonArray properties = new JsonArray();
        properties.add(obj("name", "评分", "tags", Collections.singletonList(obj("name", score))));
        return obj("content_id", card.get("content_id"), "content_type", card.get("content_type"), "title", card.get("title"),
                "thumb_x", card.get("thumb_x"), "thumb_y", card.has("thumb_y") ? card.get("thumb_y") : card.get("thumb_x"),
                "properties", properties);
    }

    /** Videos and streams whose title holds the keyword; with none, the hot searches and found false. */
    JsonObject search(JsonObject p) {
        String keyword = str(p, "title").trim().toLowerCase();
        List<JsonObject> found = new ArrayList<>();
        if (!keyword.isEmpty()) {
            for (JsonObject video : server.list("videos")) {
                if (str(video, "title").toLowerCase().contains(keyword)) {
                    found.add(searchItem(videoCard(video)));
                }
            }
            for (JsonObject stream : server.list("streams")) {
                if (str(stream, "title").toLowerCase().contains(keyword)) {
                    found.add(searchItem(streamCard(stream, "epg")));
                }
            }
        }
        if (!found.isEmpty()) {
            return obj("found", true, "data", array(found));
        }
        List<JsonObject> hot = new ArrayList<>();
        for (JsonObject ref : server.list("hot_search")) {
            hot.add(searchItem(num(ref, "content_type") == 4 ? streamCard(stream(num(ref, "content_id")), "epg") : videoCard(video(num(ref, "content_id")))));
        }
        return obj("found", false, "data", array(hot));
    }

    JsonObject hotSearch() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject ref : server.list("hot_search")) {
            int id = num(ref, "content_id");
            JsonObject content = num(ref, "content_type") == 4 ? stream(id) : video(id);
            list.add(obj("content_id", id, "content_type", num(ref, "content_type"), "title", str(content, "title")));
        }
        return obj("data", array(list));
    }

    /** A category's tag groups: [{name, tags: [{id, name}]}]. */
    JsonObject filterParams(JsonObject p) {
        JsonObject filter = null;
        for (JsonObject item : server.list("filters")) {
            if (num(item, "category_id") == num(p, "category_id")) {
                filter = item;
            }
        }
        return obj("data", filter == null ? new JsonArray() : filter.get("groups"));
    }

    /** Whether a video has the tag of this id in the tag's group. */
    private boolean hasTag(JsonObject video, int tagId) {
        for (JsonObject filter : server.list("filters")) {
            for (JsonElement group : arr(filter, "groups")) {
                for (JsonElement tag : arr(group.getAsJsonObject(), "tags")) {
                    if (num(tag.getAsJsonObject(), "id") == tagId) {
                        JsonElement values = tagGroups(video).get(str(group.getAsJsonObject(), "name"));
                        if (values != null && values.toString().contains("\"" + str(tag.getAsJsonObject(), "name") + "\"")) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /** The videos of a category (category_id; none given: all) that have every chosen tag (tag_id, comma-joined). */
    JsonObject filterResult(JsonObject p) {
        int category = num(p, "category_id");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject video : server.list("videos")) {
            boolean match = category == 0 || num(video, "category") == category;
            for (int tagId : ids(p, "tag_id")) {
                match &= hasTag(video, tagId);
            }
            if (match) {
                list.add(obj("id", num(video, "id"), "title", str(video, "title"), "description", str(video, "description"),
                        "thumb_x", thumb(video, "x"), "thumb_y", thumb(video, "y"), "score", video.get("score"),
                        "vip_only", flag(video, "vip_only"), "limited_free", flag(video, "limited_free"),
                        "released_at", str(video, "released_at"), "expired_at", str(video, "expired_at")));
            }
        }
        return obj("data", array(list));
    }

    // Cooperation partners

    JsonObject cooperations() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject partner : server.list("cooperations")) {
            list.add(obj("id", num(partner, "id"), "name", str(partner, "name"), "icon", str(partner, "icon")));
        }
        return obj("data", array(list));
    }

    JsonObject cooperationStreams(JsonObject p) {
        JsonObject partner = find(server.list("cooperations"), num(p, "cp_id"));
        List<JsonObject> list = new ArrayList<>();
        if (partner != null) {
            for (JsonElement id : arr(partner, "streams")) {
                JsonObject stream = stream(id.getAsInt());
                list.add(obj("id", id.getAsInt(), "title", str(stream, "title"), "thumb", str(stream, "thumb")));
            }
        }
        return obj("data", array(list));
    }

    // Comments

    List<JsonObject> commentsOf(int contentType, int contentId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject comment : comments) {
            if (num(comment, "content_type") == contentType && num(comment, "content_id") == contentId) {
                list.add(comment);
            }
        }
        // Newest first.
        Collections.sort(list, (a, b) -> num(a, "posted_at") != num(b, "posted_at")
                ? num(b, "posted_at") - num(a, "posted_at") : num(b, "id") - num(a, "id"));
        return list;
    }

    /**
     * page_mode: the comment screen's pages of ten, older than first_timestamp (0: the newest);
     * live: the latest twenty; otherwise the danmaku of a video between start_time and 30 s later.
     */
    JsonObject comments(JsonObject p) {
        List<JsonObject> all = commentsOf(num(p, "content_type"), num(p, "content_id"));
        if (flag(p, "page_mode")) {
            int before = num(p, "first_timestamp");
            List<JsonObject> older = new ArrayList<>();
            for (JsonObject comment : all) {
                if (before <= 0 || num(comment, "posted_at") < before) {
                    older.add(comment);
                }
            }
            List<JsonObject> page = older.subList(0, Math.min(COMMENT_PAGE, older.size()));
            int first = page.isEmpty() ? before : num(page.get(page.size() - 1), "posted_at");
            return obj("has_more", older.size() > page.size(), "first_timestamp", first, "data", array(page), "range", new JsonArray());
        }
        if (flag(p, "live")) {
            return obj("has_more", false, "data", array(all.subList(0, Math.min(20, all.size()))), "range", new JsonArray());
        }
        int start = num(p, "start_time");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject comment : all) {
            int position = num(comment, "play_position");
            if (position >= start && position < start + DANMAKU_RANGE) {
                list.add(comment);
            }
        }
        Collections.sort(list, (a, b) -> num(a, "play_position") - num(b, "play_position"));
        return obj("has_more", false, "data", array(list), "range",
                array(Collections.singletonList(obj("start", start, "end", start + DANMAKU_RANGE))));
    }

    JsonObject createComment(JsonObject user, JsonObject p) {
        if (str(p, "content").trim().isEmpty()) {
            return obj("err_code", 1, "err_msg", "评论内容不能为空");
        }
        int id = 1;
        for (JsonObject comment : comments) {
            id = Math.max(id, num(comment, "id") + 1);
        }
        int postedAt = num(p, "posted_at") > 0 ? num(p, "posted_at") : (int) (System.currentTimeMillis() / 1000);
        comments.add(obj("id", id, "content_type", num(p, "content_type"), "content_id", num(p, "content_id"),
                "nickname", str(user, "nickname"), "avatar", str(user, "avatar"), "title", str(p, "title"),
                "content", str(p, "content"), "location", str(p, "location"), "color", str(p, "color"),
                "play_position", num(p, "play_position"), "posted_at", postedAt));
        return obj("err_code", 0);
    }

    // Ads

    private List<JsonObject> ivaOf(JsonObject p) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject iva : server.list("iva")) {
            if (num(iva, "content_type") == num(p, "content_type") && str(iva, "content_id").equals(str(p, "content_id"))) {
                list.add(iva);
            }
        }
        return list;
    }

    /** The player's ad settings for a content; IVA is on where the content has IVA slots. */
    JsonObject playAdConfig(JsonObject p) {
        List<JsonObject> configs = new ArrayList<>();
        for (JsonElement config : server.data.getAsJsonObject("ad").getAsJsonArray("configs")) {
            if ("player".equals(str(config.getAsJsonObject(), "page"))) {
                configs.add(config.getAsJsonObject());
            }
        }
        return obj("data", obj("iva_enabled", !ivaOf(p).isEmpty(), "ad_config", array(configs)));
    }

    /** A content's IVA slots; a poll asks only for those from start_time on. */
    JsonObject iva(JsonObject p) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject iva : ivaOf(p)) {
            if (!flag(p, "poll") || num(iva, "start_time") >= num(p, "start_time")) {
                list.add(iva);
            }
        }
        return obj("data", array(list));
    }

    /** An ad exchange answer: the bid kept in "ssp_bids" for the request's placement, else no ad. */
    JsonObject sspAd(JsonObject p) {
        String placement = str(p.getAsJsonArray("imp").get(0).getAsJsonObject(), "adPlacementID");
        JsonObject bids = server.data.getAsJsonObject("ssp_bids");
        if (bids == null || !bids.has(placement)) {
            return new JsonObject();
        }
        return obj("id", str(p, "id"), "seatbid", array(Collections.singletonList(obj("bid", array(Collections.singletonList(bids.getAsJsonObject(placement)))))));
    }
}
