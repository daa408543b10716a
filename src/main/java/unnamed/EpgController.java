/*
 * Keeps an observable list of Epg programs for the current media and one date index, and stamps
 * each entry with the channel's videoId, a hidden flag and its current-program status. The list is
 * then broadcast over EventBus. restoreArguments must run first, because it sets the channel that
 * prepareItems reads and triggers the first load. register and unregister bracket the event
 * subscriptions.
 */
package unnamed;

import android.app.Activity;
import android.databinding.ObservableArrayList;
import android.os.Bundle;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EpgController {

    private ShowChannelInfo    channel;
    private Activity           activity;
    /**
     * Passed with the current media to getProgramsForDate to select the program list.
     */
    private int                index;
    /**
     * Holds -1 when ChannelManager has no current program.
     */
    private long               currentId;
    private boolean            firstLoad = true;
    private boolean            isReview;

    private ObservableArrayList<Epg> items = new ObservableArrayList<>();

    public EpgController(Activity activity) {
        this.activity = activity;
    }

    public ObservableArrayList<Epg> getItems() {
        return items;
    }

    public void restoreArguments(Bundle savedInstanceState) {
        channel = (ShowChannelInfo)savedInstanceState.getSerializable("channel");
        index = savedInstanceState.getInt("index");
        isReview = savedInstanceState.getBoolean("isReview");
        loadEpgData();
    }

    public void register() {
        EventBusUtil.register(this);
    }

    public void unregister() {
        EventBusUtil.unregister(this);
    }

    /**
     * Delivered on the main thread; to_live is accepted but changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserEvent(EventMessage msg) {
        switch (msg.tag) {
            case "to_live":
                break;
            case "is_show_review":
                isReview = true;
                applyReviewFilter(true);
                break;
            case "living_epg_change":
                updateCurrentProgram();
                break;
        }
    }

    /**
     * No thread mode is given, so this runs on the posting thread.
     */
    @Subscribe
    public void onEventFromRepository(EventMessage msg) {
        switch (msg.code) {
            case 5246980:
                loadEpgData();
                break;
            case 5242951:
                postRefreshAll();
                break;
        }
    }

    private void loadEpgData() {
        Epg epg = ChannelManager.getInstance().getCurrentProgram();
        if (epg != null) currentId = epg.epgId;
        else currentId = -1L;
        // Cleared before the fetch, so an empty result leaves the list empty and posts nothing.
        items.clear();
        List<Epg> streams = ChannelManager.getInstance().getProgramsForDate(ChannelManager.getInstance().getCurrentMedia(), index);
         if (DeviceUtils.isCollectionEmpty(streams)) return;
         items.addAll(streams);

         prepareItems(items);
         postEpgData();
    }

    private void updateCurrentProgram() {
        Epg epg = ChannelManager.getInstance().getCurrentProgram();
        if (epg != null) currentId = epg.epgId;
        else currentId = -1L;
        prepareItems(items);
        postEpgData();
    }

    private void prepareItems(List<Epg> streams) {
        for (int i = 0; i < streams.size(); i++) {
            Epg epg = streams.get(i);
            epg.videoId = channel.videoId;
            // In review mode an item is hidden exactly when isReviewAllowed is true; outside it
            // every item is shown.
            if (isReview)
                epg.hidden = epg.isReviewAllowed;
            else
                epg.hidden = false;
            epg.isCurrent = ChannelManager.getInstance().getProgramStatus(epg);
        }
    }

    /**
     * Recomputes only hidden, leaving videoId and isCurrent as they were, and posts a refresh
     * instead of new data.
     */
    private void applyReviewFilter(boolean isReview) {
        for (int i = 0; i < items.size(); i++) {
            Epg epg = items.get(i);
            epg.hidden = isReview && epg.isReviewAllowed;
        }
        postRefreshAll();
    }

    private void postEpgData() {
        // Posts the live items list itself rather than a copy, tagged with this controller's
        // hashCode.
        EventBus.getDefault().post(new EventMessage<List<Epg>>("get_epg_data", hashCode(), items));
    }

    private void postRefreshAll() {
        EventBus.getDefault().post(new EventMessage<List<Epg>>("refresh_all_epg", hashCode(), items));
    }
}
