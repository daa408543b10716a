/*
 * Books and cancels reminders for programme entries. reportReserve asks the store whether an entry
 * is already reserved, then either cancels it or adds it. Adding checks the store again and saves
 * only when the entry is absent; on success it schedules a broadcast alarm keyed by start time
 * plus video id and records the entry in memory. Cancelling drops the entry from the store, then
 * from the list and the alarm. isReserved answers from the in-memory list, which loadReserves
 * refills from the store.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Singleton that keeps an in-memory list of reserved items and schedules one alarm broadcast per
 * reservation. The list is changed only after the store call succeeds.
 */
public class ReserveManager {
    /**
     * Kept from the first getInstance call and used for toasts, analytics and PendingIntents for
     * as long as the singleton lives.
     */
    private Context context;
    private AlarmManager alarmManager;
    private PendingIntent reservePendingIntent;
    private List<Epg> reservedItems = new ArrayList<>();

    private static ReserveManager instance;

    private ReserveManager(Context context) {
        this.context = context;
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Not synchronized. Later calls return the first instance and ignore their context argument.
     */
    public static ReserveManager getInstance(Context context) {
        if (instance == null) {
            instance = new ReserveManager(context);
        }
        return instance;
    }

    public void addReserve(Epg item, String type, final HashMap<String, String> params, final ItemChangeListener listener) {
        // Entries that started more than 120000 ms (two minutes) ago are dropped without calling
        // the listener. An entry that began one minute ago still passes.
        if (item.startTime < System.currentTimeMillis() - 120000L) {
            LogUtil2.error("ReserveManager", "addReserve: if");
            return;
        }
        // The alarm, toast, analytics and local list are updated only after the store has
        // kept the reservation.
        saveReserve(item, type, new DbOperationCallback<Object>() {
            @Override
            public void onSuccess(Object data, DbOperationEvent error) {
                setAlarm(item, type);
                MobclickAgent.onEvent(context, "cool_tv_mobile_fun_reserve");
                Toast.makeText(context, "已预约，到时间会提醒你的！", Toast.LENGTH_SHORT).show();
                EventTracker.track(context, "fun_reserve", params);
                reservedItems.add(item);
                if (listener != null) {
                    listener.notifyItemChanged();
                }
            }

            @Override
            public void onFailure(String error, DbOperationEvent meta) {
                Toast.makeText(context, "预约失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setAlarm(Epg item, String reservetype) {
        Intent intent = new Intent("valtalio.mobile.reserve_4.0");
        intent.putExtra("reservename", reservetype);
        intent.putExtra("reserveid", item.videoId);
        intent.putExtra("reserve_show_id", item.showId);
        intent.putExtra("reserve_channel_image", item.image);
        intent.putExtra("reserveepgname", item.name);
        // The request code is (int)(startTime + videoId), so start time 1000 with video id 7 gives
        // 1007. cancelReserve rebuilds the same code and action, and because PendingIntent
        // matching ignores extras, AlarmManager.cancel can find this alarm.
        reservePendingIntent = PendingIntent.getBroadcast(context, (int) (item.startTime + item.videoId), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // RTC fires at the wall-clock start time without waking the device. Each call overwrites
        // the reservePendingIntent field.
        alarmManager.setRepeating(AlarmManager.RTC, item.startTime, 0L, reservePendingIntent);
    }

    public void cancelReserve(final Epg item, final HashMap<String, String> params, final ItemChangeListener listener) {
        // The store removal runs first. The in-memory entry and the alarm are dropped only when it
        // succeeds.
        ApiManager2.getInstance().cancelReserve(item.videoId, item.startTime, new DbOperationCallback<Object>() {
            @Override
            public void onSuccess(Object data, DbOperationEvent error) {
                reservedItems.remove(item);
                // Toast, analytics and the listener are skipped when listener is null, but the
                // list removal and the alarm cancel still happen.
                if (listener != null) {
                    MobclickAgent.onEvent(context, "cancel_reserve");
                    Toast.makeText(context, "已取消预约", Toast.LENGTH_SHORT).show();
                    EventTracker.track(context, "fun_cancelreserve", params);
                    listener.notifyItemChanged();
                }
                Intent intent = new Intent("valtalio.mobile.reserve_4.0");
                reservePendingIntent = PendingIntent.getBroadcast(context, (int) (item.startTime + item.videoId), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                alarmManager.cancel(reservePendingIntent);
            }

            @Override
            public void onFailure(String error, DbOperationEvent meta) {
                Toast.makeText(context, "取消预约失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void saveReserve(final Epg item, final String reservetype, final DbOperationCallback callback) {
        // The save happens in the check's failure branch, where failure means no reservation
        // exists yet. If one exists, or videoId is not positive, the callback is never invoked, so
        // addReserve shows neither success nor failure.
        ApiManager2.getInstance().checkReserve(item.videoId, item.startTime, new DbOperationCallback() {
            @Override
            public void onSuccess(Object data, DbOperationEvent info) {
            }

            @Override
            public void onFailure(String error, DbOperationEvent info) {
                if (item.videoId > 0) {
                    ApiManager2.getInstance().saveReserve(item, reservetype, System.currentTimeMillis(), callback);
                }
            }
        });
    }

    /**
     * Only asks the store whether the reservation exists. Success means it exists.
     */
    public void deleteReserve(Epg item, final DbOperationCallback<Object> callback) {
        // A null item returns without invoking the callback.
        if (item == null) return;
        ApiManager2.getInstance().checkReserve(item.videoId, item.startTime, callback);
    }

    /**
     * Toggles a reservation: an existing one is cancelled and a missing one is added, both with
     * the same analytics params. A null item stops in deleteReserve without any callback.
     */
    public void reportReserve(final Epg item, String lbid, final String reserveType, final ItemChangeListener listener) {
        final HashMap<String, String> params = new HashMap<>();
        params.put("position", lbid);
        if (item != null) {
            params.put("videoid", String.valueOf(item.videoId));
            params.put("showid", String.valueOf(item.showId));
            params.put("tpid", item.tpId);
            params.put("showname", item.showName);
        }
        deleteReserve(item, new DbOperationCallback<Object>() {
            @Override
            public void onSuccess(Object data, DbOperationEvent error) {
                cancelReserve(item, params, listener);
            }

            @Override
            public void onFailure(String error, DbOperationEvent meta) {
                addReserve(item, reserveType, params, listener);
            }
        });
    }

    /**
     * On success the whole list is replaced by the stored reservations. On failure the current
     * list is left as it is.
     */
    public void loadReserves() {
        ApiManager2.getInstance().loadReserves(new DbOperationCallback<ArrayList<Epg>>() {
            @Override
            public void onSuccess(ArrayList<Epg> data, DbOperationEvent error) {
                reservedItems.clear();
                reservedItems.addAll(data);
            }

            @Override
            public void onFailure(String error, DbOperationEvent meta) {
            }
        });
    }

    public boolean isReserved(Epg item) {
        if (item == null) return false;
        for (Epg reserved: reservedItems) {
            // Matches by videoId and startTime rather than by object identity, so an Epg rebuilt
            // from fresh data still counts as reserved.
            if (reserved.videoId == item.videoId && reserved.startTime == item.startTime) {
                return true;
            }
        }
        return false;
    }

    public interface ItemChangeListener {
        void notifyItemChanged();
    }
}
