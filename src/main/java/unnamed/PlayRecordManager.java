/*
 * Keeps in-memory maps of recent and favourite channels keyed by integer ids, filled from
 * ApiManager2 when the singleton is first built. Each newly played channel is recorded both in
 * memory and through ApiManager2. Both maps keep insertion order, so a key's position reflects
 * when it was last inserted.
 */
package unnamed;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

public class PlayRecordManager {
    private LinkedHashMap<Integer, ContentItem> recentChannels;
    private LinkedHashMap<Integer, ContentItem> favoriteChannels;
    private static PlayRecordManager instance = null;

    public static PlayRecordManager getInstance() {
        if (instance == null) {
            instance = new PlayRecordManager();
        }
        return instance;
    }

    private PlayRecordManager() {
        this.recentChannels = new LinkedHashMap<>();
        this.favoriteChannels = new LinkedHashMap<>();
        // The returned list is reversed before insertion, so the map holds the reverse of the
        // order the callback delivered. Each map stays empty until its callback succeeds, and a
        // failure is only logged.
        ApiManager2.getInstance().getRecentPlayChannels(0, 4, new DbOperationCallback<ArrayList<ContentItem>>() {
            @Override
            public void onSuccess(ArrayList<ContentItem> contentItems, DbOperationEvent dbOperationEvent) {
                ArrayList<ContentItem> list = new ArrayList<>();
                Collections.reverse(contentItems);
                list.addAll(contentItems);
                if (list.size() > 0) {
                    for (ContentItem item : contentItems) {
                        recentChannels.put(item.getContentId(), item);
                    }
                }
            }

            @Override
            public void onFailure(String message, DbOperationEvent dbOperationEvent) {
                Log.i("PlayRecordManager", "getRecentPlayChannels error");
            }
        });
        ApiManager2.getInstance().getAllFavorites(4, new DbOperationCallback<ArrayList<ContentItem>>() {
            @Override
            public void onSuccess(ArrayList<ContentItem> contentItems, DbOperationEvent dbOperationEvent) {
                ArrayList<ContentItem> list = new ArrayList<>();
                list.addAll(contentItems);
                if (list.size() > 0) {
                    for (ContentItem item : contentItems) {
                        favoriteChannels.put(item.getContentId(), item);
                    }
                }
            }

            @Override
            public void onFailure(String message, DbOperationEvent dbOperationEvent) {
                Log.i("PlayRecordManager", "getAllFAV error");
            }
        });
    }

    public void saveRecord(ShowChannelInfo currentChannel) {
        if (currentChannel instanceof VideoEntry) {
            LinkedHashMap<Integer, ContentItem> channels = this.recentChannels;
            VideoEntry entry = (VideoEntry) currentChannel;
            // Removing first moves the show to the end of the insertion order, because put on an
            // existing key in a LinkedHashMap keeps the key's old position. For example, recent
            // keys 3, 8, 5 followed by a play of show 8 become 3, 5, 8.
            if (channels.containsKey(entry.showId)) {
                this.recentChannels.remove(entry.showId);
            }
            ProgramItem item = new ProgramItem(StreamProgramRecord.fromChannel(currentChannel));
            this.recentChannels.put(entry.showId, item);
        }
        // Every channel is saved through ApiManager2 with the time in seconds, even one that is
        // not a VideoEntry and so is not cached here.
        ApiManager2.getInstance().saveRecentPlay(currentChannel, System.currentTimeMillis() / 1000L);
    }
}
