/*
 * Requests play history of a given type from ApiManager2 and fans the result out as EventBus
 * messages; a failure posts nothing.
 */
package unnamed;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class PlayHistoryManager {
    /**
     * Kept on the instance as the value from the latest call; each callback reads its own call's value.
     */
    private boolean oneOnly;

    public void loadPlayHistory(int type, boolean oneOnly) {
        this.oneOnly = oneOnly;
        ApiManager2.getInstance().getPlayHistory(type, new DbOperationCallback<ArrayList<ContentItem>>() {
            @Override
            public void onSuccess(ArrayList<ContentItem> content, DbOperationEvent event) {
                // Types 1 to 9 post the short list. Every other type, such as 0 or 10, posts the
                // full list and also starts refreshRecords. Type 1 with oneOnly true posts both
                // the short list and the single-item event.
                if (type < 10 && type > 0) {
                    EventBus.getDefault().post(new EventMessage<>("get_play_history_six", content));
                } else {
                    EventBus.getDefault().post(new EventMessage<>("get_play_history_all", content));
                    refreshRecords(content);
                }
                if (type == 1 && oneOnly) {
                    EventBus.getDefault().post(new EventMessage<>("get_play_history_one", content));
                }
            }

            @Override
            public void onFailure(String errorMsg, DbOperationEvent event) {

            }
        });
    }

    private static void postDetailRecordList(ArrayList<ContentItem> content) {
        EventBus.getDefault().post(new EventMessage<>("get_detail_record_list", content));
    }

    public void refreshRecords(final ArrayList<ContentItem> records) {
        // The lambda, when requestCurrentEpg invokes it, posts the detail record list with the
        // same records.
        CurrentEpgRepository.getInstance().requestCurrentEpg(
                "Record_refresh_currepg", records, () -> postDetailRecordList(records));
    }
}
