/*
 * Builds the favourites screen as two list pages in a ViewPager under a TabLayout, both driven by
 * one RecordPanelViewModel. setupPages gives each page a RecyclerView with its own
 * RecordListAdapter in a two-column staggered grid. It binds page 0 to the view model's
 * getFavPage() and page 1 to getHistoryPage(), and connects each adapter to the shared manage-mode
 * flag and to its page's item list. FavsPagerAdapter serves those prebuilt views, and the tab
 * listener keeps the view model's tab and the pager in step. onCreate must run setupPages before
 * register, since both adapters are created there.
 */
package com.selnofen.mine.myfavs;

import android.databinding.DataBindingUtil;
import android.databinding.Observable;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableList;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnofen.base.activity.StatusActivity;
import com.umeng.analytics.MobclickAgent;

import valtalio.mobile.R;

import java.util.ArrayList;

import unnamed.ContentItem;
import unnamed.RecordListAdapter;
import unnamed.RecordPanelViewModel;
import unnamed.ResourceUtil;
import unnamed.SpaceItemDecoration;
import unnamed.SubListBinding;
import unnamed.TabPagerBinding;

/**
 * 我的收藏，Activity
 */
public class MyFavsActivity extends StatusActivity {

    /**
     * Root binding of activity_myfavs; its tabLayout and viewpager are wired up in setupPages.
     */
    private TabPagerBinding binding;
    /**
     * Shared by both pages: it supplies each page's list view model, the single manage-mode flag
     * and the current tab index.
     */
    private RecordPanelViewModel viewModel;
    /**
     * Adapter of the first page; it is created in setupPages, so it stays null until that has run.
     */
    private RecordListAdapter liveAdapter;
    /**
     * Adapter of the second page; it is registered and unregistered together with liveAdapter.
     */
    private RecordListAdapter vodAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent, then handed to setContentView as the activity's root.
        binding = (TabPagerBinding) DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.activity_myfavs, null, false);

        viewModel = new RecordPanelViewModel(this);
        viewModel.onStart();
        binding.setViewModel(viewModel);
        setContentView(binding.getRoot());
        setupTabs();
        setupPages();
        // Registration has to come after setupPages, which is where both adapter fields are
        // assigned.
        liveAdapter.register();
        vodAdapter.register();
    }

    private void setupTabs() {
        // setupWithViewPager in setupPages fills the tab strip from FavsPagerAdapter's page
        // titles, so the texts the tab listener compares come from those titles.
        binding.tabLayout.addTab(binding.tabLayout.newTab().setText(R.string.live));
        binding.tabLayout.addTab(binding.tabLayout.newTab().setText(R.string.video));
    }

    /**
     * Prebuilt root views of the two pages, in tab order; FavsPagerAdapter hands out these same
     * instances instead of inflating new ones.
     */
    private ArrayList<View> pageViews = new ArrayList<>();
    private void setupPages() {
        // Exactly two passes: i == 0 builds the first tab's page and i == 1 the second, and each
        // pass appends its root to pageViews at the matching index.
        for(int i = 0; i < 2; ++i){
            SubListBinding listBinding = (SubListBinding) DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.view_myfavs_child, null, false);
            if(0 == i){
                liveAdapter = new RecordListAdapter(this, "我的收藏");
                listBinding.setViewModel(viewModel.getFavPage());
                liveAdapter.setManageMode(viewModel.getManageMode());
                // Two columns scrolling vertically, with padding_list spacing added between cells
                // by SpaceItemDecoration.
                StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                listBinding.recyclerView.setLayoutManager(manager);
                listBinding.recyclerView.addItemDecoration(new SpaceItemDecoration(ResourceUtil.getDimensionById(R.dimen.padding_list)));
                listBinding.recyclerView.setAdapter(liveAdapter);

                // Leaving manage mode empties the selection so it does not carry into the next
                // session. The panel view model holds the mode of both pages, and the adapter
                // redraws on every change of the flag.
                viewModel.getManageMode().addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
                    @Override
                    public void onPropertyChanged(Observable o, int field) {
                        ObservableBoolean manageMode = (ObservableBoolean) o;
                        if (!manageMode.get()) {
                            liveAdapter.selectedItems.clear();
                        }

                        viewModel.setManageMode(manageMode.get());
                        liveAdapter.refreshItems();
                    }
                });
                // Only onItemRangeInserted forwards changes, and it hands the whole list to the
                // adapter instead of a ranged update. The other four callbacks do nothing.
                listBinding.getViewModel().getItems().addOnListChangedCallback(new ObservableList.OnListChangedCallback<ObservableList<ContentItem>>(){

                    @Override
                    public void onItemRangeInserted(ObservableList<ContentItem> sender, int positionStart, int itemCount) {
                        ObservableList<ContentItem> records = sender;
                        liveAdapter.setRecords(records);
                    }

                    @Override
                    public void onChanged(ObservableList<ContentItem> sender) {

                    }

                    @Override
                    public void onItemRangeChanged(ObservableList<ContentItem> sender, int positionStart, int itemCount) {

                    }

                    @Override
                    public void onItemRangeMoved(ObservableList<ContentItem> sender, int fromPosition, int toPosition, int itemCount) {

                    }

                    @Override
                    public void onItemRangeRemoved(ObservableList<ContentItem> sender, int positionStart, int itemCount) {

                    }
                });
            } else if(1 == i){
                // Built with the same label as page 0 but bound to getHistoryPage(); apart from
                // that it is set up exactly like page 0.
                vodAdapter = new RecordListAdapter(this, "我的收藏");
                listBinding.setViewModel(viewModel.getHistoryPage());
                vodAdapter.setManageMode(viewModel.getManageMode());
                StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                listBinding.recyclerView.setLayoutManager(manager);
                listBinding.recyclerView.addItemDecoration(new SpaceItemDecoration(ResourceUtil.getDimensionById(R.dimen.padding_list)));
                listBinding.recyclerView.setAdapter(vodAdapter);

                // A second listener on the same flag: every change runs both callbacks, and each
                // one clears and refreshes only its own adapter.
                viewModel.getManageMode().addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
                    @Override
                    public void onPropertyChanged(Observable o, int field) {
                        ObservableBoolean manageMode = (ObservableBoolean) o;
                        if (!manageMode.get()) {
                            vodAdapter.selectedItems.clear();
                        }

                        viewModel.setManageMode(manageMode.get());
                        vodAdapter.refreshItems();
                    }
                });
                // Same forwarding as page 0: only inserts pass this page's full list on to
                // vodAdapter.
                listBinding.getViewModel().getItems().addOnListChangedCallback(new ObservableList.OnListChangedCallback<ObservableList<ContentItem>>(){

                    @Override
                    public void onItemRangeInserted(ObservableList<ContentItem> sender, int positionStart, int itemCount) {
                        ObservableList<ContentItem> records = sender;
                        vodAdapter.setRecords(records);
                    }

                    @Override
                    public void onChanged(ObservableList<ContentItem> sender) {

                    }

                    @Override
                    public void onItemRangeChanged(ObservableList<ContentItem> sender, int positionStart, int itemCount) {

                    }

                    @Override
                    public void onItemRangeMoved(ObservableList<ContentItem> sender, int fromPosition, int toPosition, int itemCount) {

                    }

                    @Override
                    public void onItemRangeRemoved(ObservableList<ContentItem> sender, int positionStart, int itemCount) {

                    }
                });
            }
            // Index 0 is the first tab's page and index 1 the second's, which matches both the
            // pager positions and the tab indexes.
            pageViews.add(listBinding.getRoot());
        }
        // Created after the loop, so getCount already sees both page views.
        binding.viewpager.setAdapter(new FavsPagerAdapter());
        binding.tabLayout.setupWithViewPager(binding.viewpager);
        // Matches the tab by its text, which comes from FavsPagerAdapter: the first tab reads
        // R.string.live and the second R.string.vod. Each branch passes the index to the view
        // model through switchTab and moves the pager itself. Only choosing the second tab logs
        // the con_click_fav_vod analytics event.
        binding.tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if(getResources().getString(R.string.live).equals(tab.getText())) {
                    viewModel.switchTab(0);
                    binding.viewpager.setCurrentItem(0);
                } else if(getResources().getString(R.string.vod).equals(tab.getText())) {
                    MobclickAgent.onEvent(MyFavsActivity.this, "con_click_fav_vod");
                    viewModel.switchTab(1);
                    binding.viewpager.setCurrentItem(1);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen, so it can run many times after the single onStart in
        // onCreate.
        viewModel.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Stops the view model started in onCreate and undoes both adapter registrations before
        // the superclass tears down.
        viewModel.onStop();
        liveAdapter.unregister();
        vodAdapter.unregister();
        super.onDestroy();
    }

    /**
     * Never inflates pages; it only attaches the views in pageViews to the pager's container and
     * detaches them again.
     */
    public class FavsPagerAdapter extends PagerAdapter {

        private String[] titles;

        protected FavsPagerAdapter() {
            // Titles by position: 0 is R.string.live and 1 is R.string.vod, and these become the
            // tab texts.
            titles = new String[2];
            titles[0] = getResources().getString(R.string.live);
            titles[1] = getResources().getString(R.string.vod);
        }

        @Override
        public int getCount() {
            // This is 2, because setupPages fills pageViews before the adapter is created.
            return pageViews.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the view from the pager but keeps it in pageViews, so instantiateItem can
            // attach the same instance again.
            container.removeView(pageViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = pageViews.get(position);
            // The parent check skips addView while the view is still attached, since
            // ViewGroup.addView throws for a child that already has a parent.
            if (itemView.getParent() == null) container.addView(itemView);
            return itemView;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles == null ? "" : titles[position];
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged,
            // so each page is destroyed and instantiated again, which here means the same view is
            // detached and reattached.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object, so an identity
            // comparison is enough.
            return view == object;
        }
    }

}
