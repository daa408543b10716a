/*
 * Draws the filter page from a FilterState. It listens to the state's observable group and video
 * lists, rebuilds the tag rows whenever the groups change, and hands a copy of the videos to the
 * SearchResultAdapter whenever they change. A tap on a tag goes back to the state, which reloads
 * the videos, and the rows are redrawn at once. setFilterState must be called before the other
 * setters and before release, since they all use the state.
 */
package unnamed;

import android.app.Activity;
import android.databinding.ObservableList;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnofen.service.response.RspFilterTag;

import java.util.ArrayList;

import valtalio.mobile.R;

/**
 * The filter page's views: a row of tags for each group of the state, with "全部" first, the
 * chosen ones in the theme colour; under them the videos, a tap on one plays it.
 */
public class FilterPresenter {

    private final LinearLayout tagsContainer;
    private final SearchResultAdapter adapter;
    private FilterState state;
    /**
     * Any change to the groups, even to one item, rebuilds every row. FilterState's clear followed
     * by addAll fires twice, so the rows are built twice per load.
     */
    private final ListChanged groupsChanged = new ListChanged() {
        @Override
        void changed() {
            showTags();
        }
    };
    private final ListChanged videosChanged = new ListChanged() {
        @Override
        void changed() {
            // A copy is handed over, so later clears of the state's list don't reach the list
            // passed to setResults.
            adapter.setResults(new ArrayList<>(state.getVideos()));
        }
    };

    public FilterPresenter(View root) {
        tagsContainer = root.findViewById(R.id.filter_tags_container);
        RecyclerView list = root.findViewById(R.id.swipe_target);
        list.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // The root view's context must be an Activity, or the cast throws.
        adapter = new SearchResultAdapter((Activity) root.getContext());
        list.setAdapter(adapter);
    }

    public void setFilterState(FilterState state) {
        this.state = state;
        state.getGroups().addOnListChangedCallback(groupsChanged);
        state.getVideos().addOnListChangedCallback(videosChanged);
    }

    public void setRecommendType(int recommendType) {
        state.setRecommendType(recommendType);
    }

    public void setTagId(String tagId) {
        state.setTagIds(tagId);
    }

    /**
     * Loads the category's videos for the chosen tags.
     */
    public void setCategoryId(int categoryId) {
        state.loadVideos(categoryId);
    }

    /**
     * Removes the two callbacks added in setFilterState; without this, the state's lists keep a
     * reference to this presenter and its views.
     */
    public void release() {
        state.getGroups().removeOnListChangedCallback(groupsChanged);
        state.getVideos().removeOnListChangedCallback(videosChanged);
    }

    private void showTags() {
        tagsContainer.removeAllViews();
        for (RspFilterTag.GroupBean group : state.getGroups()) {
            LinearLayout row = new LinearLayout(tagsContainer.getContext());
            // any becomes true when one of the group's tags is chosen. E.g. with tags 101 and 102
            // and 101 chosen, "全部" is grey, 101 is in the theme colour and 102 is grey.
            boolean any = false;
            for (RspFilterTag.TagBean tag : group.getTags()) {
                any |= state.isChosen(tag.getId());
            }
            // -1 is the id that FilterState.choose reads as all of the group.
            addTag(row, group, -1, "全部", !any);
            for (RspFilterTag.TagBean tag : group.getTags()) {
                addTag(row, group, tag.getId(), tag.getName(), state.isChosen(tag.getId()));
            }
            tagsContainer.addView(row);
        }
    }

    private void addTag(LinearLayout row, RspFilterTag.GroupBean group, int tagId, String name, boolean chosen) {
        TextView view = new TextView(row.getContext());
        view.setText(name);
        int padding = ResourceUtil.getDimensionById(R.dimen.padding_list);
        view.setPadding(padding, padding, padding, padding);
        view.setTextColor(ResourceUtil.getColorById(chosen ? R.color.theme_color : R.color.text_secondary));
        view.setOnClickListener(v -> {
            state.choose(group, tagId);
            // Chosen tags are not observable, so the rows are redrawn here; the videos follow
            // later through videosChanged.
            showTags();
        });
        row.addView(view);
    }

    /**
     * Sends each of the five kinds of list change to the same changed().
     */
    private abstract static class ListChanged extends ObservableList.OnListChangedCallback {
        abstract void changed();

        @Override
        public void onChanged(ObservableList sender) {
            changed();
        }

        @Override
        public void onItemRangeChanged(ObservableList sender, int start, int count) {
            changed();
        }

        @Override
        public void onItemRangeInserted(ObservableList sender, int start, int count) {
            changed();
        }

        @Override
        public void onItemRangeMoved(ObservableList sender, int from, int to, int count) {
            changed();
        }

        @Override
        public void onItemRangeRemoved(ObservableList sender, int start, int count) {
            changed();
        }
    }
}
