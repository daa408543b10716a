/*
 * Drives an expandable list in which each header row shows a group name and each child row shows a
 * channel, with groups[i] naming the channels in channels[i]. Rows are recycled by storing a
 * holder as the view's tag. The child whose videoId matches the selected channel is drawn in the
 * theme color. Tapping a child posts two EventBus messages for that channel, makes it the selected
 * one and rebinds every visible row so the highlight moves.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import valtalio.mobile.R;

import org.greenrobot.eventbus.EventBus;

public class ChannelGroupAdapter extends BaseExpandableListAdapter {
    private final LayoutInflater inflater;
    /**
     * Compared by videoId in getChildView and replaced on each tap; the constructor's value must
     * be non-null before any child row is bound.
     */
    private ShowChannelInfo selectedChannel;
    /**
     * Indexed [group][child]; a null row is reported as a group with zero children.
     */
    private VideoEntry[][] channels;
    private StringHolder[] groups;
    private Context context;
    /**
     * Holder of the row currently being bound; it is reassigned on every getGroupView and
     * getChildView call rather than kept per row.
     */
    ChannelHolder holder;


    public ChannelGroupAdapter(Context context, StringHolder[] groups, VideoEntry[][] channels, ShowChannelInfo selectedChannel) {
        this.context = context;
        this.groups = groups;
        this.channels = channels;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.selectedChannel = selectedChannel;
    }

    @Override
    public int getGroupCount() {
        // A null groups array makes the list empty instead of failing.
        return groups == null ? 0 : groups.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return channels != null && channels[groupPosition] != null ? channels[groupPosition].length : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups == null ? null : groups[groupPosition];
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return channels == null ? null : channels[groupPosition][childPosition];
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so they change whenever the data shifts, and hasStableIds
        // reports false to match.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // A child id is only unique within its group, because the group position is not part of
        // it.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean b, View convertView, ViewGroup parent) {
        // Only a freshly inflated row runs findViewById; a recycled row reuses the holder stored
        // in its tag.
        if (convertView == null) {
            holder = new ChannelHolder();
            convertView = inflater.inflate(R.layout.item_channel_group, parent, false);
            holder.channelName = (TextView) convertView.findViewById(R.id.channel_name);
            convertView.setTag(holder);
        } else {
            holder = (ChannelHolder) convertView.getTag();
        }
        holder.channelName.setText(groups[groupPosition].string);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ChannelHolder();
            convertView = inflater.inflate(R.layout.item_channel_detail, parent, false);
            holder.channelName = (TextView) convertView.findViewById(R.id.channel_name);
            holder.epgName = (TextView) convertView.findViewById(R.id.epg_name);
            convertView.setTag(holder);
        } else {
            holder = (ChannelHolder) convertView.getTag();
        }
        final ShowChannelInfo channel = channels[groupPosition][childPosition];
        holder.channelName.setText(channel.videoName);
        // The cast holds because channels is typed VideoEntry[][].
        VideoEntry liveChannel = (VideoEntry) channel;

        // The guide text is cleared when there is no guide data, so a recycled row does not keep
        // the previous channel's program name.
        if (liveChannel.epg != null) {
            holder.epgName.setText(liveChannel.epg.name);
        } else {
            holder.epgName.setText("");
        }

        // Both branches set both colors, so a recycled row never keeps a stale highlight. Matching
        // is by videoId, so a different object with the same id is still highlighted.
        if (channel.videoId == this.selectedChannel.videoId) {
            holder.channelName.setTextColor(context.getResources().getColor(R.color.theme_color));
            holder.epgName.setTextColor(context.getResources().getColor(R.color.theme_color));
        } else {
            holder.channelName.setTextColor(context.getResources().getColor(R.color.white));
            holder.epgName.setTextColor(context.getResources().getColor(R.color.channel_detail));
        }

        // The listener is replaced on every bind so that it captures this row's channel.
        convertView.setOnClickListener(v -> switchChannel(channel, v));
        return convertView;
    }

    /**
     * Posts code 5242883 tagged with a fixed prefix plus the channel's cover, then code 393271,
     * both carrying the channel. It then stores the channel as selected, and notifyDataSetChanged
     * rebinds the rows so the theme color moves to it.
     */
    private void switchChannel(ShowChannelInfo channel, View v) {
        String cover = ((VideoEntry) channel).cover;
        EventMessage<ShowChannelInfo> message = new EventMessage<>(5242883, channel);
        message.tag = "换台_" + cover;
        EventBus.getDefault().post(message);
        EventBus.getDefault().post(new EventMessage<>(393271, channel));

        selectedChannel = channel;
        notifyDataSetChanged();
    }

    /**
     * Returns false; child taps are handled by the click listener that getChildView sets on each
     * row view.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Group rows fill only channelName; child rows fill both fields.
     */
    class ChannelHolder {
        TextView channelName;
        TextView epgName;

        private ChannelHolder() {}
    }
}
