/*
 * Runs the search screen: an input field, history and hot-search lists, and a two-page (live and
 * video) result pager, all bound through SearchViewModel. Work flows over the default EventBus.
 * Submitting a query posts "on_search", which this activity turns into "show_search_result" while
 * saving the keyword, and that event rebuilds the result pages and starts the search. The view
 * model's observable lists push results into the adapters through list callbacks, and live results
 * trigger a current-EPG request whose reply refreshes the live list. EventBus registration lasts
 * from onCreate to onDestroy, and the result pages exist only after the first result display.
 */
package com.selnofen.search;

import android.app.Dialog;
import android.content.Intent;
import android.databinding.ObservableList;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnofen.base.activity.StatusActivity;
import com.selnofen.service.response.RspHotSearch;
import com.selnofen.service.response.RspSearchResult;
import com.umeng.analytics.MobclickAgent;

import valtalio.mobile.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.BindingInflater;
import unnamed.CurrentEpgRepository;
import unnamed.DeviceUtils;
import unnamed.DialogButtonsBinding;
import unnamed.EventBusUtil;
import unnamed.EventMessage;
import unnamed.EventTracker;
import unnamed.HotSearchAdapter;
import unnamed.PlayLauncher;
import unnamed.ContentItem;
import unnamed.CurrentEpgRepository;
import unnamed.ResourceUtil;
import unnamed.ResponseConverter;
import unnamed.SearchBinding;
import unnamed.SearchDialogListeners;
import unnamed.HistoryAdapter;
import unnamed.SearchHistoryState;
import unnamed.SearchModel;
import unnamed.SearchResultAdapter;
import unnamed.SearchResultPageBinding;
import unnamed.SearchViewModel;
import unnamed.SpaceItemDecoration;
import unnamed.UpdateListener;

public class SearchActivity extends StatusActivity {

    private SearchBinding binding;
    private SearchViewModel viewModel;
    private EditText searchInput;
    private InputMethodManager inputMethodManager;

    /**
     * Holds the last submitted query; a resubmission equal to it is ignored. It starts as null, so
     * the first non-empty query always passes.
     */
    private String lastQuery;
    private HistoryAdapter historyAdapter;
    private HotSearchAdapter hotSearchAdapter;
    private SearchResultAdapter liveAdapter;
    private SearchResultAdapter vodAdapter;
    /**
     * Index 0 is the live page and index 1 the video page; filled by setupResultPages and read by
     * the pager adapter and the page-selection events.
     */
    private ArrayList<SearchResultPageBinding> pageViews = new ArrayList<>();
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ProgressBar progressBar;
    private TextView emptyText;
    private RelativeLayout touchBlocker;
    /**
     * Holds the most recent delete-history dialog; it is replaced on each long click and dismissed
     * by "dialog_dismiss" or onDestroy.
     */
    private Dialog historyDialog;
    /**
     * Kept so setupResultPages can remove the previous callback before adding a new one.
     */
    private ObservableList.OnListChangedCallback<ObservableList<RspSearchResult.DataBean>> liveResultsCallback;
    private ObservableList.OnListChangedCallback<ObservableList<RspSearchResult.DataBean>> vodResultsCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy.
        EventBusUtil.register(this);
        binding = (SearchBinding) BindingInflater.inflate(LayoutInflater.from(this), R.layout.activity_search, null, false);
        viewModel = new SearchViewModel(this);
        // Paired with viewModel.unregister() in onDestroy.
        viewModel.register();
        binding.setViewModel(viewModel);

        setContentView(binding.getRoot());
        initInput();
        initContent();
    }

    private void initInput() {
        searchInput = binding.searchInput;
        inputMethodManager = (InputMethodManager) searchInput.getContext().getSystemService(INPUT_METHOD_SERVICE);
    }

    public void onSearchSubmit() {
        String query = String.valueOf(searchInput.getText());
        // An empty submit counts as a cancel: it logs an analytics event and closes the screen.
        if (TextUtils.isEmpty(query)) {
            MobclickAgent.onEvent(this, "con_cancel_search");
            this.finish();
        } else {
            // Repeating the last query does nothing, not even hiding the keyboard.
            if (!TextUtils.equals(query, lastQuery)) {
                lastQuery = query;
                if (!TextUtils.isEmpty(query)) {
                    //update search history..
                    EventBus.getDefault().post(new EventMessage<>("on_search", query));

                    // Each distinct query is tracked once, right after the history-update event is
                    // posted.
                    HashMap<String, String> eventParams = new HashMap<>();
                    eventParams.put("keyword", query);
                    EventTracker.track(this, "con_searchkeyword", eventParams);
                }
                // Hides the soft keyboard using the input's window token; 0 passes no extra flags.
                inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
            }
        }
    }

    private void initContent() {
        // The history and hot-list callbacks are registered before the hot-search load starts, so
        // loaded items reach hotSearchAdapter through the insertion callback.
        setupSearchLists();
        loadHotSearchData();
    }

    private void showSearchResult(String filter) {
        // Pages and callbacks are rebuilt before the search is requested, so results land in the
        // fresh adapters.
        setupResultPages();
        requestSearch(filter);
    }

    private void requestSearch(String filter) {
        // Results come back through the live and video observable lists watched in
        // setupResultPages.
        viewModel.getResultModel().search(filter);
    }

    /**
     * Runs on every result display, recreating both pages, both adapters and both list callbacks,
     * and resetting the pager adapter and page listener.
     */
    private void setupResultPages() {
        tabLayout = binding.historySearch.tabLayout;
        // setupWithViewPager below rebuilds the tabs from the pager adapter's page titles,
        // replacing these two.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.live));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.video));

        // Cleared first so that repeated searches still hold exactly two pages.
        pageViews.clear();
        int startIndex = 0;
        for (int i = startIndex; i < 2; i++) {
            SearchResultPageBinding view = (SearchResultPageBinding) BindingInflater.inflate(LayoutInflater.from(this), R.layout.search_result_tab_page, null, false);
            SearchHistoryState state = new SearchHistoryState();
            // Each page gets its own empty-state object, which the page-selection events later
            // show or hide.
            view.setEmptyView(state);

            RecyclerView recyclerView = view.resultList;
            if (i == startIndex) {
                liveAdapter = new SearchResultAdapter(this);
                // Both pages use a vertical two-column grid; only the adapter and the empty-state
                // text differ.
                StaggeredGridLayoutManager layoutManager =
                    new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.addItemDecoration(new SpaceItemDecoration(ResourceUtil.getDimensionById(R.dimen.padding_list)));
                recyclerView.setAdapter(liveAdapter);
                view.getEmptyView().setText(getString(R.string.no_related_channels));
            } else if (1 == i) {
                vodAdapter = new SearchResultAdapter(this);
                StaggeredGridLayoutManager layoutManager =
                    new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.addItemDecoration(new SpaceItemDecoration(ResourceUtil.getDimensionById(R.dimen.padding_list)));
                recyclerView.setAdapter(vodAdapter);
                view.getEmptyView().setText(getString(R.string.no_related_videos));
            }
            pageViews.add(view);
        }

        viewPager = binding.historySearch.viewPager;
        SearchActivity.ResultPagerAdapter historyPagerAdapter = new ResultPagerAdapter();
        viewPager.setAdapter(historyPagerAdapter);
        // Clearing first keeps a single PageChangeListener however often this method runs.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new PageChangeListener());
        //set tab layout with view page
        tabLayout.setupWithViewPager(viewPager);


        // Without this removal, each search would add another callback, and every insertion would
        // be handled once per stacked callback.
        if (liveResultsCallback != null) {
            viewModel.getResultModel().getLiveResults().removeOnListChangedCallback(liveResultsCallback);
        }
        viewModel.getResultModel().getLiveResults()
            .addOnListChangedCallback(liveResultsCallback = new ObservableList.OnListChangedCallback<ObservableList<RspSearchResult.DataBean>>() {

                @Override
                public void onChanged(ObservableList<RspSearchResult.DataBean> target) {
                }

                @Override
                public void onItemRangeInserted(ObservableList<RspSearchResult.DataBean> target, int progress, int total) {
                    // Converts the whole list, not just the inserted range, and replaces the
                    // adapter contents; the converted items are then posted so their EPG can be
                    // requested.
                    ArrayList results = ResponseConverter.toSearchResultItems(target);
                    liveAdapter.setResults(results);
                    EventBus.getDefault()
                        .post(new EventMessage<>("on_request_current_epg", results));
                }

                // Only insertions refresh the adapter; changes, moves and removals are ignored.
                @Override
                public void onItemRangeChanged(ObservableList<RspSearchResult.DataBean> target, int status, int cause) {
                }

                @Override
                public void onItemRangeMoved(ObservableList<RspSearchResult.DataBean> target, int status, int current,
                    int total) {
                }

                @Override
                public void onItemRangeRemoved(ObservableList<RspSearchResult.DataBean> target, int error, int cause) {
                }
            });

        if (vodResultsCallback != null) {
            viewModel.getResultModel().getVodResults().removeOnListChangedCallback(vodResultsCallback);
        }
        viewModel.getResultModel().getVodResults()
            .addOnListChangedCallback(vodResultsCallback = new ObservableList.OnListChangedCallback<ObservableList<RspSearchResult.DataBean>>() {

                @Override
                public void onChanged(ObservableList<RspSearchResult.DataBean> target) {
                }

                @Override
                public void onItemRangeInserted(ObservableList<RspSearchResult.DataBean> target, int progress, int total) {
                    // Video results use the card conversion rather than the item conversion used
                    // for live results, and request no EPG.
                    ArrayList results = ResponseConverter.toSearchResultCards(target);
                    vodAdapter.setResults(results);
                }

                @Override
                public void onItemRangeChanged(ObservableList<RspSearchResult.DataBean> target, int status, int cause) {
                }


                @Override
                public void onItemRangeMoved(ObservableList<RspSearchResult.DataBean> target, int status, int current,
                    int total) {
                }

                @Override
                public void onItemRangeRemoved(ObservableList<RspSearchResult.DataBean> target, int error, int cause) {
                }
            });

        progressBar = binding.historySearch.progressBar;
        // The result progress bar and the spinner share the same progress drawable.
        progressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress));
        binding.historySearch.spinner.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress));

        emptyText = binding.historySearch.emptyText;

        touchBlocker = binding.historySearch.touchBlocker;
        // Returning true consumes every touch, so while the blocker is visible nothing beneath it
        // gets input.
        touchBlocker.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Logged on each call, so once per result display.
        EventTracker.track(this, "con_channelsearchlist", null);
        binding.historySearch.channelSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows progress, then posts the raw input text under "DATA_CHANNEL" for a
                // subscriber to handle.
                progressBar.setVisibility(View.VISIBLE);
                EventBus.getDefault().post(new EventMessage<>("DATA_CHANNEL", searchInput.getText().toString()));
            }
        });
    }

    /**
     * Priority 1 delivers events here before default-priority subscribers in the same thread mode;
     * MAIN runs this on the UI thread, which the view updates below need.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onEventReceiveViewEvent(EventMessage event) {
        String eventName = event.tag;
        // event.tag must not be null; switching on a null String throws NullPointerException.
        switch (eventName) {
            case "show_search_history":
                //update view
                viewModel.setClearVisible(true);
                // These flags are set the opposite way from the "show_search_result" case.
                viewModel.setHistoryVisible(false);
                break;
            case "history_list_item_long_click": {
                historyDialog = new Dialog(this, R.style.dialog);
                // This local binding shadows the activity's binding field within this case.
                DialogButtonsBinding binding = (DialogButtonsBinding) BindingInflater
                    .inflate(LayoutInflater.from(this), R.layout.dialog_delete_search_history, null, false);
                SearchDialogListeners listeners = new SearchDialogListeners();
                binding.setViewModel(listeners);
                historyDialog.setContentView(binding.getRoot());
                // event.data must be the long-clicked keyword as a String; the listeners get it
                // before the dialog is shown.
                listeners.init((String) event.data);
                historyDialog.show();
                break;
            }
            case "show_search_result":
                // event.data must be a String; any other type fails the cast with
                // ClassCastException.
                String filter = (String) event.data;
                //update views
                viewModel.setClearVisible(false);
                viewModel.setHistoryVisible(true);
                // Mirrors the filter into the bound input text before the pages are built.
                viewModel.getInputText().set(filter);
                //setup search list & request search
                showSearchResult(filter);
                break;
            case "on_hot_search_item_clicked":
                RspHotSearch.DataBean data = (RspHotSearch.DataBean) event.data;
                // Starts playback for the hot-search item's content id and content type; the label
                // and the 0 are passed through as given.
                PlayLauncher.playShow(this, data.getContent_id(), data.getContent_type(), "热门搜索_频道", 0);
                break;
            case "select_result_live_page":
                // viewPager stays null until the first result display, hence the check.
                if (viewPager != null) {
                    viewPager.setCurrentItem(0);
                }

                // pageViews must already hold both pages here. The video page's empty view is
                // shown only when there are no video results.
                if (!DeviceUtils.isCollectionEmpty(viewModel.getResultModel().getVodResults())) {
                    pageViews.get(1).getEmptyView().setVisible(false);
                } else {
                    pageViews.get(1).getEmptyView().setVisible(true);
                }
                break;

            case "select_result_vod_page":
                if (viewPager != null) {
                    viewPager.setCurrentItem(1);
                }
                // Unlike the live case, this makes the live page's empty view visible without
                // checking the live results.
                pageViews.get(0).getEmptyView().setVisible(true);
                break;
            case "on_search":
                String query = (String) event.data;
                // Sends the query back through the bus so every "show_search_result" subscriber,
                // this one included, receives it; then stores the keyword.
                EventBus.getDefault().post(new EventMessage<>("show_search_result", query));
                SearchModel.getInstance().saveKeyword(query);
                break;
            case "dialog_dismiss":
                if (historyDialog != null) {
                    historyDialog.dismiss();
                }
                break;
            case "on_update_epg_response":
                // Redraws every live item after the EPG reply; liveAdapter exists only once
                // setupResultPages has run.
                liveAdapter.notifyDataSetChanged();
                break;
            // Null data and a search error both end in the same empty state.
            case "searchresult_null_data":
                binding.getViewModel().getResultModel().showEmptyState();
                break;
            case "search_no_result_error":
                binding.getViewModel().getResultModel().showEmptyState();
                break;
            case "on_request_current_epg":
                // Unchecked cast; the list comes from the live-results callback, which posts the
                // converted live results.
                ArrayList<ContentItem> results = (ArrayList<ContentItem>) event.data;
                requestEpgUpdate(results);
                break;
            // These tags, like any unknown tag, are ignored here.
            case "get_channel_info_to_pay":
            case "get_channel_info_to_play":
            case "search_no_result_success":
            default:
                break;
        }
    }

    /**
     * When the repository calls back, the same list is re-posted as "on_update_epg_response",
     * which refreshes liveAdapter.
     */
    private void requestEpgUpdate(final ArrayList<ContentItem> results) {
        // results is final so the listener can re-post the same list unchanged.
        CurrentEpgRepository.getInstance().requestCurrentEpg(
            "on_update_epg_response", results,
            new UpdateListener() {
                @Override
                public void update() {
                    postEpgResponse(results);
                }
            });
    }

    /**
     * Static, so it reaches the bus only through EventBus.getDefault() and uses no activity state.
     */
    private static void postEpgResponse(final ArrayList extras) {
        EventBus.getDefault().post(new EventMessage<>("on_update_epg_response", extras));
    }

    @Override
    protected void onDestroy() {
        // Unregisters first so no event handler runs against the activity while it is torn down.
        EventBusUtil.unregister(this);
        // Dismissing here avoids leaking the window of a dialog still showing when its activity is
        // destroyed.
        if (historyDialog != null) {
            historyDialog.dismiss();
        }
        if (viewModel != null) {
            viewModel.unregister();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void loadHotSearchData() {
        // Results arrive through the hot-items insertion callback registered in setupSearchLists.
        viewModel.getHistoryModel().loadHotSearch();
    }

    private void setupSearchLists() {
        historyAdapter = new HistoryAdapter(this);
        RecyclerView historyRecyclerView = binding.resultSearch.historyRecycler;
        historyRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        historyRecyclerView.setAdapter(historyAdapter);
        // Both insertion and removal pass the full list to the adapter, so deleting a history
        // entry also refreshes the list.
        viewModel.getHistoryModel().getHistoryItems()
            .addOnListChangedCallback(new ObservableList.OnListChangedCallback<ObservableList<String>>() {
                @Override
                public void onChanged(ObservableList<String> target) {
                }

                @Override
                public void onItemRangeInserted(ObservableList<String> target, int progress, int total) {

                    historyAdapter.setItems(target);
                }

                @Override
                public void onItemRangeChanged(ObservableList<String> target, int status, int cause) {
                }

                @Override
                public void onItemRangeMoved(ObservableList<String> target, int status, int current, int total) {
                }

                @Override
                public void onItemRangeRemoved(ObservableList<String> target, int error, int cause) {
                    historyAdapter.setItems(target);
                }
            });

        hotSearchAdapter = new HotSearchAdapter(this);
        RecyclerView hotRecyclerView = binding.resultSearch.hotRecycler;
        // Hot searches appear in two columns; only insertions update them.
        hotRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        hotRecyclerView.setAdapter(hotSearchAdapter);
        viewModel.getHistoryModel().getHotItems()
            .addOnListChangedCallback(new ObservableList.OnListChangedCallback<ObservableList<RspHotSearch.DataBean>>() {
                @Override
                public void onChanged(ObservableList<RspHotSearch.DataBean> target) {
                }

                @Override
                public void onItemRangeInserted(ObservableList<RspHotSearch.DataBean> target, int progress, int total) {
                    hotSearchAdapter.setItems(target);
                }

                @Override
                public void onItemRangeChanged(ObservableList<RspHotSearch.DataBean> target, int status, int cause) {
                }

                @Override
                public void onItemRangeMoved(ObservableList<RspHotSearch.DataBean> target, int status, int current, int total) {
                }

                @Override
                public void onItemRangeRemoved(ObservableList<RspHotSearch.DataBean> target, int error, int cause) {
                }
            });
    }

    /**
     * Serves the two prebuilt pages from pageViews rather than inflating one per position; each
     * page's root view serves as its key object.
     */
    public class ResultPagerAdapter extends PagerAdapter {

        /**
         * Resolved when the adapter is built: position 0 is live and 1 is video, matching the page
         * order in pageViews.
         */
        private String[] titles = new String[] {
            getResources().getString(R.string.live),
            getResources().getString(R.string.video)
        };

        @Override
        public int getCount() {
            // This is 2 after setupResultPages and 0 before it.
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the page from the pager but keeps its binding in pageViews, so the page can
            // be added again later.
            View view = pageViews.get(position).getRoot();
            container.removeView(view);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pageViews.get(position).getRoot();
            // Adds the root only when it is unattached, since adding a view that already has a
            // parent throws IllegalStateException.
            if (view.getParent() == null) {
                container.addView(view);
            }
            return view;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // These titles name the tabs that setupWithViewPager creates.
            return titles == null ? "" : titles[position];
        }
    }

    /**
     * Registered by setupResultPages; every callback is empty, so switching pages changes no state
     * here.
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        protected PageChangeListener() {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
        }
    }
}
