/*
 * Presents one program-guide entry in a data-bound list row. bind copies an Epg into observable
 * fields for the status text, time label, status type and play flag. onItemClick decides what a
 * tap does, reading the entry back from epgItem, so bind must run first. Upcoming entries go to
 * ReserveManager, whose callback refreshes the label through updateReservationStatus. Past and
 * live entries open a web-source dialog, post a single EventBus message, or post a series of
 * playback messages followed by look-back analytics.
 */
package unnamed;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.text.TextUtils;
import android.view.View;

import com.selnofen.SelnoFenTvApplication;
import com.umeng.analytics.MobclickAgent;

import valtalio.mobile.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class EpgItemViewModel {

    private Context context;

    /**
     * Holds the entry last passed to bind; the click, label and analytics methods all dereference
     * it, so they assume bind has been called.
     */
    private ObservableField<Epg> epgItem;
    /**
     * True when ChannelManager reports the bound entry as the current program; taps on such a row
     * are ignored.
     */
    private ObservableBoolean isFollowed;

    private ObservableField<String> statusText;
    private ObservableField<String> timeText;
    private ObservableInt statusType;
    private ObservableBoolean canPlay;

    private ObservableBoolean showMenu;

    public EpgItemViewModel(Context context) {
        this.epgItem = new ObservableField();
        this.isFollowed = new ObservableBoolean(false);
        this.statusText = new ObservableField();
        this.timeText = new ObservableField();
        this.statusType = new ObservableInt();
        this.canPlay = new ObservableBoolean();
        this.showMenu = new ObservableBoolean();
        this.context = context;
    }

    public ObservableBoolean getIsFollowed() {
        return this.isFollowed;
    }

    public ObservableField<String> getStatusText() {
        return statusText;
    }

    public ObservableField<String> getTimeText() {
        return timeText;
    }

    public ObservableBoolean getShowMenu() {
        return showMenu;
    }

    public void setShowMenu(boolean showMenu) {
        this.showMenu.set(showMenu);
    }

    public ObservableInt getStatusType() {
        return statusType;
    }

    public ObservableBoolean getCanPlay() {
        return canPlay;
    }

    public void bind(Epg epgItem) {
        this.epgItem.set(epgItem);
        this.isFollowed.set(ChannelManager.getInstance().isCurrentProgram(epgItem));
        // 0: review, 1: live now, 2: upcoming
        switch (epgItem.isCurrent) {
            case 0:
                statusText.set("回看");
                break;
            case 1:
                statusText.set("直播中");
                break;
            case 2:
                // Upcoming entries show reservation state rather than a fixed label, read from
                // ReserveManager at bind time.
                updateReservationStatus();
                break;
        }
        timeText.set(buildTimeLabel());
        // statusType exposes the raw isCurrent code, so bound views can style rows with the same
        // 0/1/2 meaning as the switch above.
        statusType.set(epgItem.isCurrent);
        canPlay.set(epgItem.hidden);
    }

    public void onItemClick(View view) {
        if (isFollowed.get()) return;
        if (epgItem.get().isCurrent == 2) {
            // Reserving needs the current channel's name, so with no current media the tap does
            // nothing. The callback re-reads reservation state so the label switches between its
            // two reservation texts.
            if (ChannelManager.getInstance().getCurrentMedia() != null) {
                ReserveManager.getInstance(context).reportReserve(epgItem.get(), "节目单_" + epgItem.get().name, ChannelManager.getInstance().getCurrentMedia().videoName, () -> updateReservationStatus());
            }
        } else if (epgItem.get().hidden || !epgItem.get().isReviewAllowed) {
            if (!epgItem.get().isReviewAllowed) {
                // Disallowed review with extra info opens that info as a one-entry web-source
                // dialog; without it, a single bare message is posted instead.
                if (!TextUtils.isEmpty(epgItem.get().extraInfo)) {
                    showWebPage();
                } else {
                    EventMessage eventMessage = new EventMessage(5243001);
                    EventBus.getDefault().post(eventMessage);
                }
            } else {
                if (!ChannelManager.getInstance().isLookBackEnabled()) {
                    ToastUtils.showToast(ResourceUtil.getStringById(R.string.black_source_msg));
                    return;
                } else {
                    // Start time is sent in seconds, e.g. 1500000 becomes 1500; analytics are
                    // reported only after all four messages are posted.
                    if (epgItem.get().isCurrent == 0 || epgItem.get().isCurrent == 1) {
                        EventBus.getDefault().post(new EventMessage(393272, epgItem.get()));
                        EventBus.getDefault().post(new EventMessage(5242897, Long.valueOf(epgItem.get().startTime / 1000L)));
                        EventBus.getDefault().post(new EventMessage(5242934, epgItem.get()));
                        EventBus.getDefault().post(new EventMessage(5243010, epgItem.get()));
                        reportLookingBack(epgItem.get());
                    }
                }
            }
        }
    }

    /**
     * Returns the formatted start time, four spaces, then the name; returns an empty string when
     * nothing is bound.
     */
    public String buildTimeLabel() {
        if (epgItem.get() != null) {
            return TimeFormatUtils.formatTime(epgItem.get().startTime) + "    " + epgItem.get().name;
        }
        return "";
    }

    private void updateReservationStatus() {
        if (ReserveManager.getInstance(context).isReserved(epgItem.get())) {
            statusText.set("已预约");
        } else {
            statusText.set("预约");
        }
    }

    /**
     * Target time is reported in seconds, and the url key is added only when the channel detail
     * has a non-empty url.
     */
    private void reportLookingBack(Epg epg) {
        HashMap<String, String> param = new HashMap<>();
        ShowChannelInfo mediaEntry = ChannelManager.getInstance().getCurrentMedia();
        param.put("videoid", String.valueOf(mediaEntry.videoId));
        param.put("videoname", mediaEntry.videoName);
        param.put("videoflag", SelnoFenTvApplication.getInstance().buildVideoFlag());
        param.put("videotype", mediaEntry.playType + "");
        param.put("showid", epg.showId + "");
        param.put("showname", epg.showName);
        param.put("epgId", epg.epgId + "");
        param.put("epgName", epg.name);
        if (mediaEntry.detail != null && !TextUtils.isEmpty(mediaEntry.detail.url)) {
            param.put("url", mediaEntry.detail.url);
        }
        param.put("taget_time", epg.startTime / 1000 + "");
        EventTracker.track(context, "con_lookingback", param);
        MobclickAgent.onEvent(context, "cool_tv_mobile_looking_back");
    }

    /**
     * Builds a one-element list whose key is the entry's videoName and whose value is its
     * extraInfo; OutWebSourceItemViewModel shows such a key as the title and opens the value as
     * the URL.
     */
    private void showWebPage() {
        ArrayList<TextPair> list = new ArrayList<>();
        TextPair textPair = new TextPair();
        textPair.setKey(epgItem.get().videoName);
        textPair.setValue(epgItem.get().extraInfo);
        list.add(textPair);
        DialogFactory.showOutWebDialog(context, true, list);
    }
}
