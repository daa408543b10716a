package unnamed;

import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;
import android.text.TextUtils;

import com.selnofen.service.response.RspFilterTag;

import java.util.ArrayList;
import java.util.List;

/**
 * The filter page's state: the category's tag groups, the chosen tag of each group (none: all)
 * and the videos that have every chosen tag.
 */
public class FilterState {

    private final FilterDataSource dataSource;
    private final ObservableList<RspFilterTag.GroupBean> groups = new ObservableArrayList<>();
    private final ObservableList<ContentItem> videos = new ObservableArrayList<>();
    private final List<Integer> chosenTags = new ArrayList<>();
    private int categoryId;
    private int recommendType;

    public FilterState(FilterDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public ObservableList<RspFilterTag.GroupBean> getGroups() {
        return groups;
    }

    public ObservableList<ContentItem> getVideos() {
        return videos;
    }

    public boolean isChosen(int tagId) {
        return chosenTags.contains(tagId);
    }

    public void setRecommendType(int recommendType) {
        this.recommendType = recommendType;
    }

    /**
     * Tag ids given comma-joined, e.g. by a link: "101,201".
     */
    public void setTagIds(String tagIds) {
        chosenTags.clear();
        for (String id : tagIds.split(",")) {
            try {
                chosenTags.add(Integer.parseInt(id.trim()));
            } catch (NumberFormatException ignored) {
            }
        }
    }

    /**
     * Loads the category's tag groups.
     */
    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
        dataSource.loadTags(categoryId, list -> {
            groups.clear();
            groups.addAll(list);
        });
    }

    /**
     * Chooses a tag of a group in place of the group's other tags; tagId -1 chooses all of the
     * group. Then loads the videos again.
     */
    public void choose(RspFilterTag.GroupBean group, int tagId) {
        for (RspFilterTag.TagBean tag : group.getTags()) {
            chosenTags.remove(Integer.valueOf(tag.getId()));
        }
        if (tagId != -1) {
            chosenTags.add(tagId);
        }
        loadVideos(categoryId);
    }

    public void loadVideos(int categoryId) {
        this.categoryId = categoryId;
        dataSource.loadVideos(categoryId, TextUtils.join(",", chosenTags), recommendType, list -> {
            videos.clear();
            videos.addAll(list);
        });
    }
}
