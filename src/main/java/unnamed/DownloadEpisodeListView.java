/*
 * Shows a video's episodes with their download state in a menu panel list. loadEpisodes fetches
 * the stored download tasks and fills downloadStatus, which maps each task id to the task's sort
 * index; that value serves as the status code. It then hands that same map, the playing id and the
 * episodes to EpisodeDownloadAdapter and scrolls near the playing episode. Once registered on the
 * event bus, the panel refetches the map on "key_update_data", which EpisodeDownloadItem posts
 * after a cancel, and sets one task to 6 on "UPDATE_STATE". The adapter and its row items hold
 * this map object by reference, so it is cleared and refilled in place rather than replaced.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadEpisodeListView extends BaseMenuPanel {
    private EpisodeDownloadAdapter adapter;
    /**
     * Maps task id to status code. An id missing from the map reads as status 1 in
     * EpisodeDownloadItem.
     */
    private Map<Integer, Integer> downloadStatus = new HashMap<>();

    public DownloadEpisodeListView(Context context) {
        super(context);
    }

    @Override
    public void setupAdapter() {
        adapter = new EpisodeDownloadAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    public void loadEpisodes(ArrayList<VideoDetail> episodes, long playingId) {
        ApiManager2.getInstance().fetchDownloadTasks(new DbOperationCallback<ArrayList<DownloadTask>>() {
            @Override
            public void onSuccess(ArrayList<DownloadTask> tasks, DbOperationEvent meta) {
                downloadStatus.clear();
                for (DownloadTask task : tasks) {
                    downloadStatus.put(task.getId(), task.getSortIndex());
                }

                // The map is refreshed even when there are no episodes, but the adapter is left
                // untouched in that case.
                if (episodes == null || episodes.size() <= 0) return;


                // The status map is set before the items, because each row reads it while drawing
                // its icon.
                adapter.setSelectedId(playingId);
                adapter.setDownloadStatus(downloadStatus);
                adapter.setItems(episodes);
                adapter.notifyDataSetChanged();

                int targetIndex = 0;
                for (int ix = 0; ix < episodes.size(); ix++) {
                    if (episodes.get(ix).currentVideo.videoId == playingId) {
                        targetIndex = ix;
                        break;
                    }
                }
                // Scrolls to two rows above the playing episode so it is not pinned to the top. A
                // match at index 7 scrolls to 5. A match at 0 to 2 scrolls to that index, and a
                // playing id not in the list scrolls to 0.
                if (targetIndex > 2) {
                    targetIndex -= 2;
                }
                recyclerView.scrollToPosition(targetIndex);
            }

            @Override
            public void onFailure(String error, DbOperationEvent response) {
                // Show the episodes with the last known download states when the fetch fails.
                Log.w("DownloadEpisodeListView", "fetchDownloadTasks failed: " + error);
                if (episodes == null || episodes.size() <= 0) return;
                adapter.setSelectedId(playingId);
                adapter.setDownloadStatus(downloadStatus);
                adapter.setItems(episodes);
                adapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Delivered only after register() has run, and on the main thread because it changes the
     * adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventonReturn(EventMessage eventMessage) {
        switch (eventMessage.tag) {
            case "key_update_data":
                ApiManager2.getInstance().fetchDownloadTasks(new DbOperationCallback<ArrayList<DownloadTask>>() {
                    @Override
                    public void onSuccess(ArrayList<DownloadTask> tasks, DbOperationEvent meta) {
                        downloadStatus.clear();
                        for (DownloadTask task : tasks) {
                            downloadStatus.put(task.getId(), task.getSortIndex());
                        }

                        adapter.setDownloadStatus(downloadStatus);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(String error, DbOperationEvent response) {

                    }
                });
        }

        // Marks the finished task (DownloadListActivity.Keys.updateStateKey()) as status 6 locally
        // without refetching. The payload must be a DownloadTask.
        if ("UPDATE_STATE".equals(eventMessage.tag) && eventMessage.data != null) {
            DownloadTask task = (DownloadTask) eventMessage.data;
            downloadStatus.put(task.getId(), 6);
            adapter.setDownloadStatus(downloadStatus);
            adapter.notifyDataSetChanged();
        }
    }

    public void register() {
        EventBusUtil.register(this);
    }
}
