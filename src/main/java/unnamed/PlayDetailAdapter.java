/*
 * Builds the detail page as a list of typed sections: type 4 is the expandable info header, type 2
 * the episode strip, type 1 the recommendation title and type 3 a recommendation card. loadData
 * adds the header at once, plus the episode section when there are two or more episodes. It then
 * asks RecommendsLoader for recommendations and appends the title and one card per item when a
 * non-empty list arrives. Binding the episode section creates an EpisodeMenuController and a
 * horizontal EpisodeAdapter. A callback on the controller's selected index then keeps the strip's
 * highlight and scroll position in step with it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.databinding.Observable;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selnofen.customview.ExpandableTextView;
import com.selnofen.service.response.ResponseListener;

import valtalio.mobile.R;

import java.util.ArrayList;
import java.util.List;

public class PlayDetailAdapter extends BaseListAdapter<SectionItem> {
    private LinearLayout headerView;
    private RecommendsLoader apiService;
    private VideoDetail playInfo;

    /**
     * Created on the first bind of the episode section and kept so releaseEpisodes can release it.
     */
    private EpisodeMenuController episodeAdapter;
    private EpisodeAdapter episodeListAdapter;
    /**
     * Held so the selection callback can reach the episode RecyclerView and the controller stored
     * as the binding's item.
     */
    private EpisodeListBinding episodeListBinding;

    public PlayDetailAdapter(Context context, VideoDetail info) {
        super(context);
        playInfo = info;
        apiService = new RecommendsLoader();
    }

    public void loadData() {
        List<SectionItem> detailItems = new ArrayList<>();
        detailItems.add(new SectionItem(4));
        // A single episode gets no episode section, so the list then holds only the header until
        // recommendations arrive.
        if (!DeviceUtils.isCollectionEmpty(playInfo.episodes) && playInfo.episodes.size() >= 2) {
            SectionItem item = new SectionItem(2);
            item.videos = playInfo.episodes;
            detailItems.add(item);
        }
        setItems(detailItems);

        // Runs after setItems, so the recommendation rows are appended below the header and
        // episode rows.
        requestRecommend();
    }

    private void requestRecommend() {
        apiService.loadRecommends(playInfo.playType, playInfo.showId, new ResponseListener() {
            @Override
            public void onSuccess(Object response) {
                // The raw response is cast to a List unchecked, so the loader must deliver
                // ContentItem elements.
                showRecommends((List) response);
            }

            public void showRecommends(List<ContentItem> recommends) {
                if (!DeviceUtils.isCollectionEmpty(recommends)) {
                    List<SectionItem> sectionItems = new ArrayList<>();
                    sectionItems.add(new SectionItem(1));
                    for (ContentItem item : recommends) {
                        SectionItem sectionItem = new SectionItem(3);
                        sectionItem.content = item;
                        sectionItems.add(sectionItem);
                    }
                    addItems(sectionItems);
                }
            }

            // A failed request adds nothing, and the page keeps only its header and episode
            // sections.
            @Override
            public void onFail(Throwable e) {
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Each row's view type is its SectionItem type, which onCreateViewHolder maps to a layout.
        return ((SectionItem) getItem(position)).type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 4:
                // Only the most recently created header view is kept, and bindHeader fills it once
                // here at creation rather than on each bind.
                headerView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.expandable_tvx, parent, false);
                bindHeader();
                return new PlayViewHolder(headerView);
            case 2:
                EpisodeListBinding binding = BindingInflater.inflate(LayoutInflater.from(context), R.layout.play_episode_list, parent, false);
                return new PlayViewHolder(binding);
            case 1: {
                View view = LayoutInflater.from(context).inflate(R.layout.item_recommend_title, parent, false);
                return new PlayViewHolder(view);
            }
            case 3:
                AdCardBinding adCardBinding = BindingInflater.inflate(LayoutInflater.from(context), R.layout.play_recommend_item, parent, false);
                return new PlayViewHolder(adCardBinding);
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null holder, as returned for an unknown type, is not bound.
        if (holder != null) {
            ((PlayViewHolder) holder).bind((SectionItem) getItem(position));
        }
    }

    public void releaseEpisodes() {
        if (episodeAdapter != null) {
            episodeAdapter.release();
        }
    }

    public class PlayViewHolder extends RecyclerView.ViewHolder {
        ViewDataBinding binding;

        public PlayViewHolder(View itemView) {
            super(itemView);
        }

        public PlayViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(SectionItem item) {
            switch (item.type) {
                case 2:
                    EpisodeListBinding binding = (EpisodeListBinding) this.binding;
                    // A binding with no item has not been set up yet. Its first bind hides the
                    // section, stores the binding and sets the controller as its item before
                    // setupEpisodeList runs, since that method reads both.
                    if (binding.getItem() == null) {
                        binding.getRoot().setVisibility(View.GONE);
                        episodeListBinding = binding;
                        episodeAdapter = new EpisodeMenuController(context, playInfo);
                        binding.setItem(episodeAdapter);
                        episodeAdapter.updateEpisodes(item.videos);
                        setupEpisodeList(item.videos);
                        binding.executePendingBindings();
                    } else if (item.videos != playInfo.episodes) {
                        episodeAdapter.updateEpisodes(item.videos);
                        setupEpisodeList(item.videos);
                        binding.executePendingBindings();
                    }
                    break;
                case 3:
                    if (item.content != null) {
                        AdCardBinding cardBinding = (AdCardBinding) this.binding;
                        if (cardBinding.getViewModel() == null) {
                            // The card view model needs an Activity, so the adapter's context must
                            // be one for this cast to succeed.
                            cardBinding.setViewModel(new LikeActionHandler((Activity) context));
                        }
                        cardBinding.getViewModel().bindItem(item.content);
                        cardBinding.executePendingBindings();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void bindHeader() {
        if (headerView != null) {
            ExpandableTextView info = (ExpandableTextView) headerView.findViewById(R.id.expand_con);
            // The header text is the formatted tag list, passed together with the play type, the
            // video id as a string and the video name.
            info.setText(formatInfo(playInfo.tags), playInfo.playType, String.valueOf(playInfo.videoId), playInfo.videoName);
        }
    }

    /**
     * Collapses the header's expandable text, and does nothing before the header view exists.
     */
    public void expandText() {
        if (headerView != null) {
            ExpandableTextView info = (ExpandableTextView) headerView.findViewById(R.id.expand_con);
            ((ExpandableTextView) info).collapse();
        }
    }

    /**
     * Joins the tags as name, a full-width colon and tags, with a newline between entries but none
     * after the last. For example, tags A with x and B with y give "A：x", a newline, then "B：y";
     * an empty list gives an empty string.
     */
    private String formatInfo(List<PropertyItem> tags) {
        StringBuilder tagStr = new StringBuilder();
        if (!DeviceUtils.isCollectionEmpty(tags)) {
            int length = tags.size();
            for (int i = 0; i < length; i++) {
                PropertyItem tag = tags.get(i);
                if (i == length - 1) {
                    tagStr.append(tag.name);
                    tagStr.append("：");
                    tagStr.append(tag.tags);
                } else {
                    tagStr.append(tag.name);
                    tagStr.append("：");
                    tagStr.append(tag.tags);
                    tagStr.append("\n");
                }
            }
        }
        return tagStr.toString();
    }

    private void setupEpisodeList(List<VideoData> episodes) {
        if (!DeviceUtils.isCollectionEmpty(episodes)) {
            // Given playInfo as its channel with titles shown, so episode clicks build their
            // events from this video's detail.
            episodeListAdapter = new EpisodeAdapter(context, episodes, playInfo, true);
            LinearLayoutManager listLayoutManager = new LinearLayoutManager(context);
            listLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            episodeListBinding.episodeRecycler.setLayoutManager(listLayoutManager);
            episodeListBinding.episodeRecycler.setAdapter(episodeListAdapter);

            // The new index becomes the highlighted row, every row rebinds and the strip scrolls
            // to that index.
            episodeListBinding.getItem().getSelectedIndex().addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {

                @Override
                public void onPropertyChanged(Observable observable, int propertyId) {
                    // The callback is added to getSelectedIndex, so the observable here is that
                    // ObservableInt.
                    ObservableInt o = (ObservableInt) observable;
                    episodeListAdapter.setSelectedPosition(o.get());
                    episodeListAdapter.notifyDataSetChanged();
                    episodeListBinding.episodeRecycler.scrollToPosition(o.get());
                }
            });
        }
    }
}
