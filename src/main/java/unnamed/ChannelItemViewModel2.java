/*
 * Backs one row of a channel-switch list. The adapter calls update on each bind to set the row's
 * checked flag, channel and name. A tap calls notifyChannelSelected, which first tells the
 * adapter's listener the row's position and then posts an EventBus message carrying a
 * ChannelPosition. ChannelPosition is a value pair of channel and position with matching equals
 * and hashCode.
 */
package unnamed;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

import org.greenrobot.eventbus.EventBus;

public final class ChannelItemViewModel2 {
    private VideoEntry channel;
    private int position;
    /**
     * Shared with the adapter; its callback stores the selected position and redraws every row.
     */
    private ChannelSwitchAdapter.OnPositionSelectedListener listener;
    private ObservableBoolean checked;
    private ObservableField<String> nameText;
    private ObservableField<String> detailText;

    public final void update(int selectedPosition, int position, VideoEntry channel) {
        // Checked only when this row is the selected one: with selectedPosition 2, row 2 is
        // checked and every other row is not, and -1 checks none.
        this.checked.set(selectedPosition == position);
        this.position = position;
        this.channel = channel;
        ObservableField<String> nameText = this.nameText;
        VideoEntry channelInfo = this.channel;
        // A null channel clears the name text.
        String name = channelInfo != null ? channelInfo.showName : null;
        nameText.set(name);
    }

    public final void notifyChannelSelected() {
        ChannelSwitchAdapter.OnPositionSelectedListener listener = this.listener;
        if (listener != null) {
            // The listener runs before the message is posted, so the list's selection changes
            // first.
            listener.onPositionSelected(this.position);
        }

        VideoEntry channel = this.channel;
        // No message is posted for a row bound without a channel.
        if (channel != null) {
            EventBus.getDefault().post(new EventMessage<>(393313, new ChannelItemViewModel2.ChannelPosition(channel, this.position)));
        }

    }

    public final ObservableField<String> getNameText() {
        return this.nameText;
    }

    public final ObservableField<String> getDetailText() {
        return this.detailText;
    }

    public final ObservableBoolean getChecked() {
        return this.checked;
    }

    public ChannelItemViewModel2(ChannelSwitchAdapter.OnPositionSelectedListener listener) {
        this.listener = listener;
        this.checked = new ObservableBoolean(false);
        this.nameText = new ObservableField<>();
        this.detailText = new ObservableField<>();
    }

    public static final class ChannelPosition {
        private VideoEntry channel;
        private int position;

        public final VideoEntry getChannel() {
            return this.channel;
        }

        public final int getPosition() {
            return this.position;
        }

        public ChannelPosition(VideoEntry channel, int position) {
            this.channel = channel;
            this.position = position;
        }

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof ChannelPosition) {
                    ChannelPosition channelPosition = (ChannelPosition) obj;
                    // Channels compare with equals, and two null channels count as equal.
                    boolean sameChannel = this.channel == null
                            ? channelPosition.channel == null
                            : this.channel.equals(channelPosition.channel);
                    if (sameChannel && this.position == channelPosition.position) {
                        return true;
                    }

                    return false;
                }

                return false;
            }

            return true;
        }

        @Override
        public int hashCode() {
            VideoEntry channel = this.channel;
            // A null channel hashes as 0; a channel hash of 10 with position 3 gives 10 × 31 + 3 =
            // 313.
            return ((channel != null ? channel.hashCode() : 0) * 31) + this.position;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder("DLNAItemChannel(channel=");
            builder.append(this.channel)
                    .append(", position=")
                    .append(this.position)
                    .append(")");

            return builder.toString();
        }
    }
}
