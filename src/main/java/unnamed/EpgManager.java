/*
 * Keeps process-wide program guide state for one channel: the show, its programs as a flat list
 * and grouped by date, the program playing now and a correction between device and server clocks.
 * loadPrograms requests programs for five dates and builds both collections on the main thread.
 * For a non-empty result, onProgramsLoaded then picks the program covering the corrected current
 * time and posts code 7340037 with the list. setCurrentShow with a non-null show also fetches the
 * server time, whose offset findProgramNow adds to the device clock, and reset returns every field
 * to its starting value.
 */
package unnamed;

import com.selnofen.service.response.RspCurrentTime;
import com.selnofen.service.response.RspEpgList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class EpgManager {
    private static EpgManager instance;
    private Epg currentProgram;
    private Epg nowPlaying;
    private ShowChannelInfo currentShow;
    /**
     * Server time minus device time in milliseconds, taken when the time response arrived; it
     * stays 0 until one arrives, and a parsed value of 0 sets it back to 0.
     */
    private long serverTimeOffset = 0;
    private List<Epg> programs = new ArrayList<>();
    /**
     * Keyed by the strings TimeFormatUtils.getDashDateOffset returns, so LiveChannelFragment finds
     * a day's list by computing the key the same way.
     */
    private HashMap<String, List<Epg>> programsByDate = new HashMap<>();

    private EpgManager() {
    }

    public static EpgManager getInstance() {
        if (instance == null) {
            instance = new EpgManager();
        }
        return instance;
    }

    public ShowChannelInfo getCurrentShow() {
        return currentShow;
    }

    public void setCurrentShow(ShowChannelInfo show) {
        this.currentShow = show;
        if (show != null){
            loadServerTime();
        }
    }

    public Epg getCurrentProgram() {
        return this.currentProgram;
    }

    public void setCurrentProgram(Epg currentProgram) {
        this.currentProgram = currentProgram;
    }

    /**
     * The collections are cleared in place, so the map last returned by getProgramsByDate and the
     * list last posted with 7340037 are emptied as well.
     */
    public void reset() {
        currentShow = null;
        currentProgram = null;
        nowPlaying = null;
        serverTimeOffset = 0;
        programs.clear();
        programsByDate.clear();
    }

    public boolean isCurrentProgram(Epg program) {
        if (program == null || currentProgram == null) {
            return false;
        }
        return program.epgId == this.currentProgram.epgId;
    }

    public void loadPrograms(final ShowChannelInfo show) {
        // Unlike setCurrentShow, this stores the show without refreshing the server time offset.
        this.currentShow = show;
        List<String> dates = new ArrayList<>();

        // Offsets are requested from 4 down to 0, the same order in which DayListAdapter shows its
        // items.
        for (int i = 4; i >= 0; i--) {
            dates.add(TimeFormatUtils.getDashDateOffset(i));
        }

        RequestParams params = new RequestParams();
        params.putString("stream_id", String.valueOf(show.showId));
        params.putList("date", dates);

        ApiClient2.getRetrofit().create(EpgApi.class)
                .getEpgList(params.toFlatMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ResponseMapper<RspEpgList, List<Epg>>() {
                    @Override
                    public List<Epg> apply(RspEpgList response) throws Exception {
                        if (response == null || response.getData() == null
                                || response.getData().size() <= 0) {
                            // RxJava 2 does not carry null values, so this ends the stream with an
                            // error that onProgramsError ignores, and the earlier programs and map
                            // stay in place.
                            return null;
                        }
                        // These fields are assigned on the main thread, where onProgramsLoaded
                        // reads them.
                        programsByDate = ResponseConverter.buildEpgMap(
                                response.getData(), show);
                        programs = ResponseConverter.buildEpgList(
                                response.getData(), show);
                        return programs;
                    }
                }).subscribe(p -> onProgramsLoaded(p),
                throwable -> onProgramsError(throwable));
    }

    private void onProgramsLoaded(List<Epg> programs) throws Exception {
        if (DeviceUtils.isCollectionEmpty(programs)) {
            return;
        }
        // Replaces currentProgram with the program found now, so a null result, when no program
        // covers the corrected time, clears it.
        nowPlaying = findProgramNow();
        this.currentProgram = nowPlaying;
        EventBus.getDefault().post(new EventMessage(7340037, this.programs));
    }

    public Epg findProgramNow() {
        for (Epg p : programs) {
            // 1: the corrected current time lies within the program
            if (TimeFormatUtils.classifyTimeRange(p.startTime, p.endTime, System.currentTimeMillis() + serverTimeOffset) == 1) {
                return p;
            }
        }
        return null;
    }

    private static void onProgramsError(Throwable throwable) throws Exception {
    }

    private void loadServerTime() {
        RequestParams params = new RequestParams();
        params.putInt("stream_id", currentShow.showId);
        ApiClient2.getRetrofit().create(TimeApi.class)
                .getCurrentTime(params.toFlatMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rspTime -> onServerTimeLoaded(rspTime), e -> onTimeError(e));
    }

    private void onServerTimeLoaded(RspCurrentTime rspTime) throws Exception {
        if (rspTime == null || rspTime.getData() == null) {
            return;
        }
        long serverTime = TimeFormatUtils.parseIso8601Millis(rspTime.getData());
        // A server time 5,000 ms ahead of the device gives an offset of 5,000, which
        // findProgramNow adds to System.currentTimeMillis().
        if (serverTime == 0) {
            serverTimeOffset = 0;
        } else {
            serverTimeOffset = serverTime - System.currentTimeMillis();
        }
    }

    public HashMap<String, List<Epg>> getProgramsByDate() {
        return this.programsByDate;
    }

    private static void onTimeError(Throwable throwable) throws Exception {
    }

}
