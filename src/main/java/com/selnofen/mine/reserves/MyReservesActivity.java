/*
 * Shows the user's programme reserves in an ExpandableListView grouped by calendar day, with a
 * manage mode for cancelling several at once. The list is requested through
 * ReservedRepository.loadReservedList and arrives on the main thread as an EventBus EventMessage
 * tagged get_reserved_list. setReserves hands it to ReserveListAdapter, which groups, sorts and
 * expands it. The right-hand title text toggles edit mode, which shows check boxes and a bottom
 * bar; delete cancels each selected reserve through ReserveManager and requests the list again. A
 * second event, tagged play_reserved, starts playback of the channel it carries.
 */
package com.selnofen.mine.reserves;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnofen.SelnoFenTvApplication;
import com.selnofen.base.activity.StatusActivity;
import com.umeng.analytics.MobclickAgent;

import valtalio.mobile.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.EventTracker;
import unnamed.ShowChannelInfo;
import unnamed.EventMessage;
import unnamed.VideoEntry;
import unnamed.ReserveManager;
import unnamed.ReservedRepository;
import unnamed.TimeFormatUtils;
import unnamed.Epg;
import unnamed.EventBusUtil;

public class MyReservesActivity extends StatusActivity implements View.OnClickListener {

    private View rootView;
    private TextView rightText;
    private ExpandableListView listView;
    private ReserveListAdapter adapter;
    private LinearLayout clearBar;
    /**
     * True while rows show check boxes; getChildView reads it on every bind and clears the
     * selection whenever it is false.
     */
    public boolean editMode = false;
    private View emptyView;

    private ReservedRepository reserveRepository;
    /**
     * Counts ticks and unticks of row check boxes; it is kept at zero or above and reset to 0
     * after a successful delete.
     */
    private int selectedCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = View.inflate(this, R.layout.activity_reserve, null);
        setContentView(rootView);
        EventBusUtil.register(this);
        reserveRepository = ReservedRepository.getInstance();
        // Requests the list; the result comes back through onEventgetEpg rather than as a return
        // value.
        reserveRepository.loadReservedList();
        initViews();
    }
    private void initViews() {
        rightText = (TextView) rootView.findViewById(R.id.text_right);
        rightText.setOnClickListener(this);
        rightText.setText(R.string.title_manager);
        // Stays hidden until setReserves receives a non-empty list, so manage mode cannot be
        // entered with nothing to manage.
        rightText.setVisibility(View.GONE);
        View buttonBack = rootView.findViewById(R.id.btn_back);
        buttonBack.setVisibility(View.VISIBLE);
        buttonBack.setOnClickListener(this);
        TextView titleView = (TextView) rootView.findViewById(R.id.title);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(R.string.my_reservs);
        listView = (ExpandableListView) rootView.findViewById(R.id.list);
        listView.setFocusable(false);
        adapter = new ReserveListAdapter();
        listView.setAdapter(adapter);
        // Returning true consumes every group click, so tapping a day header never collapses it;
        // groups stay as setData expanded them.
        listView.setOnGroupClickListener((parent, v, groupPosition, id) -> true);
        clearBar = (LinearLayout) rootView.findViewById(R.id.lyt_clear);
        Button clearBtn = (Button) rootView.findViewById(R.id.btn_clear);
        Button deleteBtn = (Button) rootView.findViewById(R.id.btn_delete);
        clearBtn.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);
        emptyView = rootView.findViewById(R.id.img_nodate);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            // Rebinding every row works out each reserve's live state again from the current time,
            // so play buttons appear or vanish after the screen comes back.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_right:
                toggleEditMode();
                EventTracker.onEvent(this, "ReservedActivity.titledelete", (Map) null);
                break;
            case R.id.btn_clear:
                // clearSelection puts every reserve into the selection and redraws, so every row
                // shows as checked.
                clearSelection();
                EventTracker.onEvent(this, "ReservedActivity.cleardelete", (Map) null);
                break;
            case R.id.btn_delete:
                MobclickAgent.onEvent(MyReservesActivity.this, "con_delete_reserve");
                // deleteSelected returns false only when nothing is selected; edit mode then stays
                // on and a toast asks the user to choose. On success edit mode is switched off,
                // and the next bind clears the selection.
                if (adapter.deleteSelected(adapter.getSelectedItems())){
                    toggleEditMode();
                    selectedCount = 0;
                } else {
                    Toast.makeText(this, R.string.fav_btn_choose, Toast.LENGTH_LONG).show();
                }
                EventTracker.onEvent(this, "ReservedActivity.choicedelete", (Map) null);
                break;
            case R.id.btn_back:
                finish();
                break;
            default:
                break;

        }

    }

    /**
     * EventBus matches subscribers by the event's class, and generic types are erased, so this
     * method and onEventplayChannel both receive every EventMessage and each filters by tag.
     * onEventplayChannel's higher priority of 2 makes it run first.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onEventgetEpg(EventMessage<List<Epg>> event) {
        if (event != null) {
            if (event.tag.equals("get_reserved_list")) {
                setReserves(event.data);
            }
        }
    }

    @Subscribe(priority = 2, threadMode = ThreadMode.MAIN)
    public void onEventplayChannel(EventMessage<ShowChannelInfo> event) {
        if (event != null) {
            if (event.tag.equals("play_reserved")) {
                // Plays the carried channel with the source label 预约, the same label the row play
                // buttons pass.
                SelnoFenTvApplication.getInstance().playChannel(this, event.data, "预约");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
    }

    /**
     * Null and empty lists take the same path: the adapter gets an empty list, the empty image
     * shows and the manage text hides. A non-empty list is grouped and expanded by setData and
     * makes the manage text visible.
     */
    public void setReserves(List<Epg> list) {
        ArrayList<Epg> reserves = (ArrayList<Epg>) list;
        if (reserves != null && reserves.size() > 0 && adapter != null) {
            adapter.setData(reserves);
            emptyView.setVisibility(View.GONE);
            rightText.setVisibility(View.VISIBLE);
        } else {
            if (adapter != null) {
                adapter.setData(new ArrayList<Epg>());
            }
            emptyView.setVisibility(View.VISIBLE);
            rightText.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Each call flips the mode. Entering it shows the bar with the bottom-in animation and the
     * cancel label; leaving it hides the bar with bottom-out and the manage label.
     * notifyDataSetChanged then rebinds the rows, so check boxes and play buttons follow the new
     * mode.
     */
    private void toggleEditMode() {
        editMode = !editMode;
        if (editMode) {
            clearBar.setVisibility(View.VISIBLE);
            clearBar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_bottom_in));
            rightText.setText(R.string.title_cancel);

        } else {
            clearBar.setVisibility(View.GONE);
            clearBar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_bottom_out));
            rightText.setText(R.string.title_manager);

        }
        adapter.notifyDataSetChanged();
    }

    private void clearSelection() {
        if (adapter != null) {
            adapter.selectedItems.clear();
            // The selection gets the same Epg instances the rows hold, so the contains check in
            // getChildView ticks every box.
            adapter.selectedItems.addAll(adapter.reserves);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Per-row scratch flag: getChildView sets it while deciding whether the row being bound is
     * live, and reads it a few lines later for that same row.
     */
    private boolean hasLiveItem = false;

    /**
     * Keeps the flat reserve list together with its grouping by day: dateKeys gives the group
     * order and reservesByDate gives the rows of each group.
     */
    class ReserveListAdapter extends BaseExpandableListAdapter {
        public ArrayList<Epg> reserves;
        /**
         * Maps a day key to that day's reserves sorted by startTime; groupByDate rebuilds it from
         * scratch each time.
         */
        private Map<String, List<Epg>> reservesByDate;
        /**
         * Group order: keys in the order each day first appears in reserves, because the HashMap
         * keeps no order.
         */
        private List<String> dateKeys;
        /**
         * Reserves ticked in edit mode; the delete button passes this list to deleteSelected.
         */
        public ArrayList<Epg> selectedItems = new ArrayList<>();

        public Map<String, List<Epg>> groupByDate() {
            if (reserves == null) {
                // A null list leaves any earlier grouping untouched.
                return null;
            }
            reservesByDate = new HashMap<>();
            dateKeys = new ArrayList<>();
            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
            for (Epg item : reserves) {
                // The key is the start day as dd/MM/yyyy in the default time zone, then two spaces
                // and the weekday from TimeFormatUtils; reserves that start on the same day share
                // a key and so a group.
                String key = df.format(new Date(item.startTime)) + "  " + TimeFormatUtils.formatWeekday(item.startTime);
                if (reservesByDate.containsKey(key)) {
                    reservesByDate.get(key).add(item);
                } else {
                    List<Epg> value = new ArrayList<>();
                    value.add(item);
                    dateKeys.add(key);
                    reservesByDate.put(key, value);
                }
            }

            // Exchange sort by startTime, ascending, within each day. With starts 300, 100, 200:
            // i=0 swaps 300 and 100, giving 100, 300, 200; i=1 swaps 300 and 200, giving 100, 200,
            // 300.
            for (List<Epg> value : reservesByDate.values()) {
                for (int i = 0; i < value.size(); i++) {
                    for (int j = i + 1; j < value.size(); j++) {
                        if (value.get(i).startTime > value.get(j).startTime) {
                            Epg temp = value.get(i);
                            value.set(i, value.get(j));
                            value.set(j, temp);
                        }
                    }
                }
            }

            return reservesByDate;
        }

        public void setData(ArrayList<Epg> data) {
            this.reserves = data;
            groupByDate();
            // Expands every day group right after grouping, so all rows show without a tap.
            for (int i = 0; i < getGroupCount(); i++) {
                listView.expandGroup(i);
            }
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Finds the day's list by comparing dateKeys[groupPosition] with each map key; it
            // returns null before any data has been grouped.
            if (reservesByDate != null) {
                for (Map.Entry<String, List<Epg>> entry : reservesByDate.entrySet()) {
                    if (dateKeys.get(groupPosition).equals(entry.getKey())) {
                        return entry.getValue().get(childPosition);
                    }
                }
            }
            return null;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder holder = null;
            final Epg child = (Epg) getChild(groupPosition, childPosition);
            if (convertView != null) {
                holder = (ChildViewHolder) convertView.getTag();
            } else {
                holder = new ChildViewHolder();
                convertView = LayoutInflater.from(MyReservesActivity.this).inflate(R.layout.item_reserved_reserved, parent, false);
                holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
                holder.channelView = (TextView) convertView.findViewById(R.id.tv_channel);
                holder.startTimeView = (TextView) convertView.findViewById(R.id.start_time);
                holder.endTimeView = (TextView) convertView.findViewById(R.id.end_time);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.item_del);
                holder.pointView = (ImageView) convertView.findViewById(R.id.point);
                holder.playButton = (ImageView) convertView.findViewById(R.id.button_play);
                convertView.setTag(holder);
            }
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);

            // Start and end times are written only when the start time is positive.
            if (child.startTime > 0) {
                holder.endTimeView.setText("~" + TimeFormatUtils.formatTime(child.endTime));
                holder.startTimeView.setText(TimeFormatUtils.formatTime(child.startTime));
            }
            // Title and channel width is the screen width in pixels minus 227 pixels, set again on
            // each bind.
            int maxWidth = dm.widthPixels - 227;
            holder.titleView.setWidth(maxWidth);
            holder.titleView.setText(child.name);
            holder.channelView.setWidth(maxWidth);
            holder.channelView.setText(child.videoName);

            long currentTime = System.currentTimeMillis();
            // A reserve counts as live while now lies in [startTime, endTime). Only live rows get
            // a play button, which plays a VideoEntry built from the reserve with playType 4.
            if (child.startTime <= currentTime && child.endTime > currentTime) {
                holder.pointView.setImageResource(R.drawable.message_dot);
                holder.playButton.setVisibility(View.VISIBLE);
                hasLiveItem = true;
                final ShowChannelInfo channel = new VideoEntry();
                channel.videoName = child.videoName;
                channel.videoId = child.videoId;
                channel.showId = child.showId;
                channel.playType = 4;
                holder.playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SelnoFenTvApplication.getInstance().playChannel(MyReservesActivity.this, channel, "预约");

                    }
                });
            } else {
                holder.pointView.setImageResource(R.drawable.break_mark);
                holder.playButton.setVisibility(View.GONE);
                hasLiveItem = false;
            }

            // Edit mode hides the play button even on live rows. Outside edit mode every bind
            // clears the whole selection, so leaving edit mode drops all ticks, and hasLiveItem
            // brings the play button back on live rows.
            if (editMode) {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.playButton.setVisibility(View.GONE);
            } else {
                if (selectedItems != null)
                    selectedItems.clear();
                holder.checkBox.setVisibility(View.GONE);
                if (hasLiveItem) {
                    holder.playButton.setVisibility(View.VISIBLE);
                }
            }
            // The checked state comes from the selection, so a recycled row shows the right state
            // for the reserve it now holds.
            holder.checkBox.setChecked(selectedItems != null && selectedItems.contains(child));
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox checkBox = (CheckBox) v;
                    checkBox.setChecked(checkBox.isChecked());
                    // Creates the selection list if it is null, then adds or removes this reserve;
                    // selectedCount moves along with it and never drops below 0.
                    if (selectedItems == null) {
                        selectedItems = new ArrayList<Epg>();
                    }
                    if (checkBox.isChecked()) {
                        selectedItems.add(child);
                        selectedCount++;
                    } else {
                        selectedItems.remove(child);
                        if (selectedCount > 0) {
                            selectedCount--;
                        } else {
                            selectedCount = 0;
                        }
                    }
                }
            });
            return convertView;
        }

        class ChildViewHolder {
            TextView titleView;
            TextView channelView;
            TextView startTimeView;
            TextView endTimeView;
            ImageView pointView;
            ImageView playButton;
            CheckBox checkBox;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Same lookup as getChild; it returns 0 before any data has been grouped.
            if (reservesByDate != null) {
                for (Map.Entry<String, List<Epg>> entry : reservesByDate.entrySet()) {
                    if (dateKeys.get(groupPosition).equals(entry.getKey())) {
                        return entry.getValue().size();
                    }
                }
            }
            return 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            if (dateKeys != null) {
                String key = dateKeys.get(groupPosition);
                return key;
            }
            return null;
        }

        @Override
        public int getGroupCount() {
            // Returns 0 until setData has grouped a list.
            return dateKeys == null ? 0 : dateKeys.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder holder = null;
            if (convertView == null) {
                holder = new GroupViewHolder();
                convertView = LayoutInflater.from(MyReservesActivity.this).inflate(R.layout.reserver_group, parent, false);
                holder.groupTitle = (TextView) convertView.findViewById(R.id.text_group);
                convertView.setTag(holder);

            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }
            String title = (String) getGroup(groupPosition);
            SpannableString spannableTitle = new SpannableString(title);
            // The title is dd/MM/yyyy, two spaces, then the weekday. Characters 0–1 (the day of
            // the month) are drawn at 25dp and characters from index 3 to the end at 14dp, while
            // the slash at index 2 keeps the view's own size.
            spannableTitle.setSpan(new AbsoluteSizeSpan(25, true), 0, 2, Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableTitle.setSpan(new AbsoluteSizeSpan(14, true), 3, title.length(), Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.groupTitle.setText(spannableTitle);
            return convertView;
        }

        class GroupViewHolder {
            TextView groupTitle;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are plain positions, which shift when the list is grouped again, so they are
            // declared unstable.
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Rows do not take list selection; their check box and play button handle taps.
            return false;
        }

        public ArrayList<Epg> getSelectedItems() {
            return this.selectedItems;
        }

        /**
         * Returns false for null or empty input without doing anything else. Otherwise it cancels
         * each reserve through ReserveManager, passing null for the other two arguments, then
         * requests the list again; it returns true whatever the cancel calls did.
         */
        public boolean deleteSelected(ArrayList<Epg> reservesToDelete) {
            if (reservesToDelete == null || reservesToDelete.size() <= 0) {
                return false;
            }
            for(Epg reserves: reservesToDelete) {
                ReserveManager.getInstance(MyReservesActivity.this).cancelReserve(reserves, null, null);
            }
            reserveRepository.loadReservedList();
            return true;
        }
    }
}
