/*
 * Overlay for switching live channels, built as a three-page ViewPager. Page 0 lists areas, page 1
 * shows all channels grouped by area in an expandable list with floating headers, and page 2 lists
 * channels from play history. The constructor reshapes the all-stream response in place, then
 * builds the parallel areas and channelGroups arrays that the pages share. Picking an area stores
 * a flat scroll position that page 1 applies the next time it is selected. Picking a channel posts
 * EventBus messages, and refresh reloads history and recreates the pages.
 */
package unnamed;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.diegocarloslima.fgelv.lib.FloatingGroupExpandableListView;
import com.selnofen.service.response.RspAllStream;
import com.selnofen.service.response.RspHotStream;
import com.umeng.analytics.MobclickAgent;

import valtalio.mobile.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SwitchChannelMenu extends BaseOverlayView implements View.OnClickListener {
    /**
     * Highlight target for the area and history pages, compared by videoId or cover.
     */
    private ShowChannelInfo currentChannel;
    private ViewPager viewPager;
    private PagePagerAdapter pagerAdapter;
    private AreaAdapter areaAdapter;
    private ChannelAdapter channelAdapter;
    private ChannelGroupAdapter groupAdapter;
    private ExpandStateAdapter floatingAdapter;
    private ListView normalList;
    private FloatingGroupExpandableListView expandList;
    /**
     * areas[i] names channelGroups[i]; both are built from the same reordered data list, so their
     * indexes line up.
     */
    private StringHolder[] areas;
    private VideoEntry[][] channelGroups;
    private ArrayList<ShowChannelInfo> allChannels = new ArrayList<>();
    /**
     * History channels; refilled by loadChannels and by the guide update callback.
     */
    private ArrayList<VideoEntry> channelList = new ArrayList<>();
    /**
     * Group chosen on the area page, expanded when page 1 is next selected.
     */
    private int selectedGroup;
    private TextView titleView;
    private ImageView lastButton;
    private ImageView nextButton;
    /**
     * Flat list index computed by flatPosition; it is applied only while pendingScroll is true,
     * and onPageSelected clears the flag.
     */
    private int scrollPosition = 0;
    private boolean pendingScroll = false;
    private RspAllStream allStream;
    private RspHotStream hotStream;
    /**
     * Kept in step with the pager: the arrow buttons change it, and onPageSelected resets it after
     * a swipe.
     */
    private int currentPage = 0;

    public SwitchChannelMenu(Context context, ShowChannelInfo channel, RspAllStream allStream, RspHotStream hotStream) {
        super(context);
        currentChannel = channel;
        this.allStream = allStream;
        this.hotStream = hotStream;
        // Groups are filtered and reordered before the arrays are built, so areas and
        // channelGroups see the final order. setupView runs last because its adapters are built
        // from those arrays.
        removeEmptyGroups();
        prioritizeMenuShows();
        buildAreas();
        buildChannelGroups();
        setupView();
    }


    /**
     * Fills one row per group from the first section's feeds and leaves a row null if no feeds
     * remain, which ChannelGroupAdapter counts as an empty group.
     */
    private void buildChannelGroups() {
        if (allStream != null) {
            List<RspAllStream.DataBean> data = allStream.getData();
            if (!DeviceUtils.isCollectionEmpty(data)) {
                channelGroups = new VideoEntry[data.size()][];
                for (int i = 0; i < data.size(); i++) {
                    // Only the first section is read; removeEmptyGroups has already ensured that
                    // it exists and has feeds.
                    List<RspAllStream.DataBean.SectionsBean.FeedsBean> feeds = data.get(i).getSections().get(0).getFeeds();
                    Iterator<RspAllStream.DataBean.SectionsBean.FeedsBean> iterator = feeds.iterator();
                    // Feeds of content type 10 are removed from the response list itself before
                    // the array is sized, so every slot of the row below gets filled.
                    while (iterator.hasNext()) {
                        if (iterator.next().getContent_type() == 10) {
                            iterator.remove();
                        }
                    }

                    if (!DeviceUtils.isCollectionEmpty(feeds)) {
                        channelGroups[i] = new VideoEntry[feeds.size()];

                        for (int j = 0; j < feeds.size(); j++) {
                            if (feeds.get(j).getContent_type() != 10) {
                                VideoEntry channel = new VideoEntry();
                                RspAllStream.DataBean.SectionsBean.FeedsBean feedsBean = feeds.get(j);
                                // The content id serves as both videoId and showId. playType is
                                // fixed at 4, the same content type that convertToChannels keeps
                                // from history.
                                channel.videoId = feedsBean.getContent_id();
                                channel.showId = feedsBean.getContent_id();
                                channel.playType = 4;
                                channel.videoName = feedsBean.getTitle();
                                channel.showName = feedsBean.getTitle();
                                if (!DeviceUtils.isCollectionEmpty(feedsBean.getEpgs())) {
                                    // Only the first guide entry is converted.
                                    channel.epg = ResponseConverter.toEpg(feedsBean.getEpgs().get(0));
                                }
                                channelGroups[i][j] = channel;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Each area takes its group's id and name. areas stays null when there is no data, which
     * leaves both the area page and the grouped list empty.
     */
    private void buildAreas() {
        if (allStream != null) {
            List<RspAllStream.DataBean> data = allStream.getData();
            if (!DeviceUtils.isCollectionEmpty(data)) {
                areas = new StringHolder[data.size()];
                for (int i = 0; i < data.size(); i++) {
                    StringHolder stringHolder = new StringHolder();
                    stringHolder.index = data.get(i).getId();
                    stringHolder.string = data.get(i).getName();
                    areas[i] = stringHolder;
                }
            }
        }
    }

    /**
     * Drops groups that have no sections or whose first section has no feeds. Matches are
     * collected first and removed afterwards with removeAll, so the list is not changed while it
     * is being iterated.
     */
    private void removeEmptyGroups() {
        if (allStream != null) {
            List<RspAllStream.DataBean> data = allStream.getData();
            if (!DeviceUtils.isCollectionEmpty(data)) {
                List<RspAllStream.DataBean> releaseData = new ArrayList<>();
                for (RspAllStream.DataBean dataBean : data) {
                    if (DeviceUtils.isCollectionEmpty(dataBean.getSections()) || DeviceUtils.isCollectionEmpty(dataBean.getSections().get(0).getFeeds())) {
                        releaseData.add(dataBean);
                    }
                }
                if (!DeviceUtils.isCollectionEmpty(releaseData)) {
                    data.removeAll(releaseData);
                }
            }
        }
    }

    /**
     * Moves groups whose id, as text, appears in the stored id list to the front, following the
     * stored list's order. Example: groups [A, B, C] with stored ids [C, A] become [C, A, B].
     * Unknown ids are skipped.
     */
    private void prioritizeMenuShows() {
        if (allStream != null) {
            List<RspAllStream.DataBean> data = allStream.getData();
            List<String> menuShowIds = StringListStore.INSTANCE.getStringList(context, "key_live_show_menu_info");
            if (!DeviceUtils.isCollectionEmpty(data) && !DeviceUtils.isCollectionEmpty(menuShowIds)) {
                List<RspAllStream.DataBean> priorData = new ArrayList<>();

                for (String menuShowId : menuShowIds) {
                    for (RspAllStream.DataBean dataBean : data) {
                        if (TextUtils.equals(String.valueOf(dataBean.getId()), menuShowId)) {
                            priorData.add(dataBean);
                            // The break right after the remove stops the for-each before its
                            // iterator advances over the changed list. It also means a repeated
                            // stored id finds nothing, because its group has already been removed.
                            data.remove(dataBean);
                            break;
                        }
                    }
                }
                if (!priorData.isEmpty()) {
                    data.addAll(0, priorData);
                }
            }
        }
    }

    public void setupView() {
        view = View.inflate(context, R.layout.menu_switch_channel, null);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        titleView = (TextView) view.findViewById(R.id.title);
        lastButton = (ImageView) view.findViewById(R.id.last);
        nextButton = (ImageView) view.findViewById(R.id.next);
        lastButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        areaAdapter = new AreaAdapter();
        // areas and channelGroups may be null here; ChannelGroupAdapter then reports no groups.
        groupAdapter = new ChannelGroupAdapter(context, areas, channelGroups, currentChannel);
        channelAdapter = new ChannelAdapter();
        pagerAdapter = new PagePagerAdapter();
        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Sets the title and hides the back arrow on the first page or the forward arrow on
            // the last. It also logs one analytics event per page.
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                if (position == 0) {
                    titleView.setText("分类");
                    lastButton.setVisibility(View.GONE);
                    nextButton.setVisibility(View.VISIBLE);
                    MobclickAgent.onEvent(context, "playing_switchchannel_classify");
                } else if (position == 1) {
                    titleView.setText("全部");
                    nextButton.setVisibility(View.VISIBLE);
                    lastButton.setVisibility(View.VISIBLE);
                    // Applies an area picked on page 0: it selects the group's header position and
                    // expands the group, once per pick.
                    if (pendingScroll) {
                        expandList.setSelection(scrollPosition);
                        expandList.expandGroup(selectedGroup);
                        pendingScroll = false;
                    }
                    MobclickAgent.onEvent(context, "playing_switchchannel_all");
                } else if (position == 2) {
                    titleView.setText("记录");
                    nextButton.setVisibility(View.GONE);
                    lastButton.setVisibility(View.VISIBLE);
                    MobclickAgent.onEvent(context, "playing_switchchannel_fav");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Opens on the grouped channel page.
        viewPager.setCurrentItem(1);
    }

    /**
     * Clears the history list and requests play history asynchronously. The adapter keeps its own
     * copy of the rows, so they stay on screen until setChannels runs again; an empty or failed
     * result does not clear them.
     */
    public void loadChannels() {
        channelList.clear();
        ApiManager2.getInstance().getPlayHistory(0, new DbOperationCallback<ArrayList<ContentItem>>() {
            @Override
            public void onSuccess(ArrayList<ContentItem> records, DbOperationEvent meta) {
                if (!DeviceUtils.isCollectionEmpty(records)) {
                    channelList.clear();
                    channelList.addAll(convertToChannels(records));
                    if (channelAdapter != null) {
                        channelAdapter.setChannels(channelList);
                        // Guide data is requested only once the adapter exists, since its callback
                        // writes into that adapter.
                        refreshChannels(records);
                    }
                }
            }

            @Override
            public void onFailure(String errMsg, DbOperationEvent meta) {
            }
        });
    }

    /**
     * When the current guide request reports an update, the callback rebuilds the list from the
     * same records and pushes it to the adapter again.
     */
    private void refreshChannels(ArrayList<ContentItem> records) {
        CurrentEpgRepository.getInstance().requestCurrentEpg(null, records, new UpdateListener() {
            @Override
            public void update() {
                channelList.clear();
                channelList.addAll(convertToChannels(records));
                channelAdapter.setChannels(channelList);
            }
        });
    }

    /**
     * Keeps only records of content type 4. The content key becomes videoId and the content id
     * becomes showId, so highlighting on page 2 compares against content keys. No guide entry is
     * set, so these rows show empty program text.
     */
    private ArrayList<VideoEntry> convertToChannels(ArrayList<ContentItem> records) {
        ArrayList<VideoEntry> channels = new ArrayList<>();
        for (ContentItem record : records) {
            if (record.getContentType() == 4) {
                VideoEntry channel = new VideoEntry();
                channel.playType = record.getContentType();
                channel.videoId = record.getContentKey();
                channel.cover = record.getImage();
                channel.videoName = record.getTitle();
                channel.showId = record.getContentId();
                channel.showName = record.getDisplayTitle();

                channels.add(channel);
            }
        }
        return channels;
    }

    /**
     * refresh combines getItemPosition returning POSITION_NONE with notifyDataSetChanged, which
     * makes the pager destroy and recreate all pages, each rebuilding its list.
     */
    public void refresh() {
        loadChannels();
        pagerAdapter.notifyDataSetChanged();
    }

    public void setCurrentChannel(ShowChannelInfo channel) {
        // Only the area, history and current wrapper adapters are redrawn. groupAdapter keeps the
        // channel it received at setup and changes it only on its own taps.
        currentChannel = channel;
        if (floatingAdapter != null) {
            floatingAdapter.notifyDataSetChanged();
        }
        if (channelAdapter != null) {
            channelAdapter.notifyDataSetChanged();
        }
        if (areaAdapter != null) {
            areaAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Does nothing before page 1 exists or when the current channel is in no group.
     */
    private void scrollToCurrent() {
        if (expandList != null) {
            int[] coords = findCurrentPosition();
            if (coords != null) {
                expandList.setSelection(coords[0]);
                expandList.expandGroup(coords[1]);
            }
        }
    }

    /**
     * Returns {flat index, group index} for the current channel, or null if it is not found. The
     * flat index adds, for each earlier group, its size plus one, then the channel's index within
     * its group. Example: groups of sizes 3 and 2, with the channel at index 1 of group 1, give (3
     * + 1) + 1 = 5.
     */
    private int[] findCurrentPosition() {
        if (channelGroups != null && channelGroups.length > 0) {
            boolean found = false;
            int position = 0;
            int group = -1;
            for (int i = 0; i < channelGroups.length; i++) {
                if (channelGroups[i] != null && channelGroups[i].length > 0) {
                    for (int j = 0; j < channelGroups[i].length; j++) {
                        if (channelGroups[i][j].videoId == currentChannel.videoId) {
                            position += j;
                            group = i;
                            found = true;
                            break;
                        }
                    }
                }

                if (found) {
                    break;
                }

                // A null group counts as a header with no children, the same as in flatPosition.
                position += (channelGroups[i] == null ? 0 : channelGroups[i].length) + 1;
            }
            if (found) {
                return new int[]{position, group};
            }
        }
        return null;
    }

    /**
     * The arrow buttons step currentPage by one and move the pager to it.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.last) {
            if (currentPage > 0) {
                currentPage--;
                viewPager.setCurrentItem(currentPage);
            }
        } else if (id == R.id.next) {
            if (currentPage < 3) {
                currentPage++;
                viewPager.setCurrentItem(currentPage);
            }
        }
    }

    /**
     * Area list for page 0. An area is highlighted when its name equals the current channel's
     * cover text, and only when the current channel is a VideoEntry.
     */
    class AreaAdapter extends BaseAdapter {
        private StringHolder[] areas;

        private AreaAdapter() {}

        @Override
        public int getCount() {
            return areas == null ? 0 : areas.length;
        }

        @Override
        public Object getItem(int position) {
            return getArea(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public StringHolder getArea(int position) {
            // Returns null when the array is empty or null.
            return areas != null && areas.length > 0 ? areas[position] : null;
        }

        public void setAreas(StringHolder[] areas) {
            this.areas = areas;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AreaHolder holder;
            View view;
            if (convertView == null) {
                holder = new AreaHolder();
                view = LayoutInflater.from(context).inflate(R.layout.item_area, parent, false);
                holder.areaName = (TextView) view.findViewById(R.id.area);
                view.setTag(holder);
            } else {
                holder = (AreaHolder) convertView.getTag();
                view = convertView;
            }
            if (currentChannel instanceof VideoEntry && TextUtils.equals(getArea(position).string, ((VideoEntry) currentChannel).cover)) {
                holder.areaName.setTextColor(context.getResources().getColor(R.color.theme_color));
            } else {
                holder.areaName.setTextColor(context.getResources().getColor(R.color.white));
            }
            holder.areaName.setText(getArea(position).string);
            view.setOnClickListener(v -> selectArea(position, v));
            return view;
        }

        /**
         * Records the group and its header's flat index, then switches to page 1; onPageSelected
         * applies the scroll and the expansion there.
         */
        private void selectArea(int position, View v) {
            selectedGroup = position;
            scrollPosition = flatPosition(position, channelGroups);
            pendingScroll = true;
            viewPager.setCurrentItem(1);
        }

        class AreaHolder {
            TextView areaName;

            private AreaHolder() {}
        }
    }

    /**
     * History list for page 2, using the same row layout as the child rows of ChannelGroupAdapter.
     */
    class ChannelAdapter extends BaseAdapter {
        private ArrayList<VideoEntry> channels = new ArrayList<>();

        private ChannelAdapter() {}

        @Override
        public int getCount() {
            return channels.size();
        }

        @Override
        public Object getItem(int position) {
            return getChannel(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Copies the given list, so later changes to the caller's list do not show until
         * setChannels is called again.
         */
        public void setChannels(ArrayList<VideoEntry> channels) {
            if (this.channels == null) {
                this.channels = new ArrayList<>();
            }
            this.channels.clear();
            this.channels.addAll(channels);
            notifyDataSetChanged();
        }

        public VideoEntry getChannel(int position) {
            return channels != null && channels.size() > 0 ? channels.get(position) : null;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ChannelHolder channelHolder;
            if (convertView == null) {
                channelHolder = new ChannelHolder();
                view = LayoutInflater.from(context).inflate(R.layout.item_channel_detail, null);
                channelHolder.channelName = (TextView) view.findViewById(R.id.channel_name);
                channelHolder.epgName = (TextView) view.findViewById(R.id.epg_name);

                view.setTag(channelHolder);
            } else {
                channelHolder = (ChannelHolder) convertView.getTag();
                view = convertView;
            }

            VideoEntry channel = getChannel(position);
            channelHolder.channelName.setText(channel.videoName);

            VideoEntry liveChannel = (VideoEntry) channel;

            if (liveChannel.epg != null) {
                channelHolder.epgName.setText(liveChannel.epg.name);
            } else {
                channelHolder.epgName.setText("");
            }

            // Highlighted by videoId against currentChannel, which only setCurrentChannel changes.
            if (getChannel(position).videoId == (currentChannel.videoId)) {
                channelHolder.channelName.setTextColor(context.getResources().getColor(R.color.theme_color));
                channelHolder.epgName.setTextColor(context.getResources().getColor(R.color.theme_color));
            } else {
                channelHolder.channelName.setTextColor(context.getResources().getColor(R.color.white));
                channelHolder.epgName.setTextColor(context.getResources().getColor(R.color.channel_detail));
            }
            view.setOnClickListener(v -> switchChannel(position, v));
            return view;
        }

        /**
         * Posts the same two messages as ChannelGroupAdapter.switchChannel. It does not change the
         * highlight itself; that waits for setCurrentChannel.
         */
        private void switchChannel(int position, View v) {
            VideoEntry channel = getChannel(position);
            if (channel != null) {
                String cover = ((VideoEntry) channel).cover;
                EventMessage<ShowChannelInfo> message = new EventMessage<>(5242883, channel);
                message.tag = "换台_" + cover;
                EventBus.getDefault().post(message);
                EventBus.getDefault().post(new EventMessage<>(393271, channel));
            }
        }

        class ChannelHolder {
            public TextView channelName;
            public TextView epgName;

            private ChannelHolder() {}
        }
    }

    // Flat list position of a group's header, counting each earlier group's header and children
    private int flatPosition(int group, ShowChannelInfo[][] list) {
        if (group == 0) return 0;
        int position = 0;
        // A null entry counts as a group with no children. Example: groups of 3 and 2 with group 2
        // give (3+1)+(2+1) = 7.
        for (int i = 0; i < group; i++) {
            position += (list[i] == null ? 0 : list[i].length) + 1;
        }
        return position;
    }

    /**
     * Builds every page from one shared layout: pages 0 and 2 use its plain list and page 1 uses
     * its expandable list.
     */
    class PagePagerAdapter extends PagerAdapter {
        private PagePagerAdapter() {}

        @Override
        public int getCount() {
            return 3;
        }

        /**
         * Each page object is its own root view.
         */
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(context).inflate(R.layout.viewpager_item, null);
            // The areas are handed to the adapter each time this page is created.
            if (position == 0) {
                normalList = (ListView) view.findViewById(R.id.listview_normal);
                areaAdapter.setAreas(areas);
                normalList.setAdapter(areaAdapter);
            } else if (position == 1) {
                expandList = (FloatingGroupExpandableListView) view.findViewById(R.id.listview_expand);
                // Every recreation wraps the same groupAdapter in a new wrapper, and
                // setCurrentChannel notifies only the latest one.
                floatingAdapter = new ExpandStateAdapter(groupAdapter);
                expandList.setAdapter(floatingAdapter);

                // Every group starts expanded, and the list then scrolls to the current channel.
                for (int i = 0; i < floatingAdapter.getGroupCount(); i++) {
                    expandList.expandGroup(i);
                }
                scrollToCurrent();
            } else if (position == 2) {
                ListView listView = (ListView) view.findViewById(R.id.listview_normal);
                // The page receives the current history snapshot; loadChannels replaces it later.
                channelAdapter.setChannels(channelList);
                listView.setAdapter(channelAdapter);
            }
            container.addView(view);
            return view;
        }

        /**
         * POSITION_NONE makes every notifyDataSetChanged rebuild all pages, which refresh relies
         * on.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
