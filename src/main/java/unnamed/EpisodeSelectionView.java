/*
 * Menu panel that lists episodes for picking one and scrolls to the current episode. The adapter
 * is built in setupAdapter, which must have run before showEpisodes.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

public class EpisodeSelectionView extends BaseMenuPanel {
    private EpisodeSelectionAdapter adapter;

    public EpisodeSelectionView(Context context) {
        super(context);
    }

    @Override
    public void setupAdapter() {
        adapter = new EpisodeSelectionAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    public void showEpisodes(ArrayList<VideoDetail> episodes, long detailId) {
        adapter.setSelectedId(detailId);
        adapter.setItems(episodes);
        adapter.notifyDataSetChanged();

        scrollToSelected(episodes, detailId);
    }

    private void scrollToSelected(ArrayList<VideoDetail> episodes, long detailId) {
        int index = 0;
        for (int id = 0; id < episodes.size(); id++) {
            VideoDetail episode = episodes.get(id);
            if (episode.currentVideo.videoId == detailId) {
                index = id;
                break;
            }
        }

        // Leaves two rows above the match, so a match at index 5 scrolls to 3. A match at index 2
        // or lower scrolls to that index, and no match scrolls to 0.
        if (index > 2) index -= 2;
        recyclerView.scrollToPosition(index);
    }
}
