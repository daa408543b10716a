/*
 * Hosts the home screen: a tab strip over a ViewPager whose pages come from a page list stored in
 * the fragment arguments under "PAGE". loadFromArguments reads that list and has the
 * TabCategoryViewModel presenter sort it. It then builds a fresh pager adapter from
 * presenter.getMenus(), or shows a retry view when there is nothing to show. The presenter calls
 * back through TabListener to rebuild the pager or move to a tab. Tabs can also be changed by a
 * "switch_tab" EventBus event or by the position TabManagerActivity returns. The inflated root
 * view is kept and reused whenever the fragment's view is recreated.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.selnofen.customview.PagerSlidingTabStrip;
import com.selnofen.home.TabManagerActivity;
import com.selnofen.mine.record.RecordActivity;
import com.selnofen.search.SearchActivity;
import com.selnofen.service.response.RspConfig;
import com.umeng.analytics.MobclickAgent;

import valtalio.mobile.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends Fragment implements TabCategoryViewModel.TabListener {
    private ViewPager viewPager;
    private HomePagerAdapter pagerAdapter;
    private PagerSlidingTabStrip tabStrip;

    private View rootView;
    private View categoryButton;
    private View noDataView;
    private ProgressBar progressBar;
    /**
     * Set only when a tab pick comes back from TabManagerActivity; the next onPageSelected adds
     * ref=barlist to its tracking event and clears the flag, so exactly one page change is tagged.
     */
    private boolean refFromBarList = false;
    private TabCategoryViewModel presenter;
    /**
     * The first resume follows the load already done in onCreateView, so onResume skips its
     * empty-pager check that time.
     */
    private boolean firstResume = true;
    /**
     * Kept so setupViewPager can remove the previous listener before adding a new one; without
     * that, each rebuild would stack another listener and send duplicate tracking events.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    public HomeFragment() {
        // Built in the constructor so it already exists when onAttach hands it the activity.
        presenter = new TabCategoryViewModel(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        presenter.setActivity(getActivity());
        LogUtil2.info("HomeFragment", "[onAttach]");
        // Registered here and unregistered in onDetach, so switch_tab events reach the fragment
        // only while it is attached.
        EventBusUtil.register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtil2.info("HomeFragment", "[onDetach]");
        EventBusUtil.unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil2.info("HomeFragment", "[onCreateView]");
        // A reused view must be removed from its old parent first, because a View can have only
        // one parent and the fragment manager adds the returned view to the new container.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
                loadFromArguments();
            }
        } else {
            // A null root means the layout's own root params are not applied here; the fragment
            // manager attaches the view afterwards.
            rootView = inflater.inflate(R.layout.fragment_home_page, null);
            initViews(rootView);
            loadFromArguments();
        }
        return rootView;
    }

    private void initViews(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.vp);
        // Keeps two pages on each side of the current one alive, so nearby tabs are not rebuilt
        // when the user swipes back and forth.
        viewPager.setOffscreenPageLimit(2);
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.psts);
        tabStrip.setOverScrollMode(View.OVER_SCROLL_NEVER);

        tabStrip.setUnderlineColor(Color.TRANSPARENT);
        tabStrip.setIndicatorColor(getResources().getColor(R.color.theme_color));
        tabStrip.setIndicatorHeight(5);
        tabStrip.setAllCaps(false);
        tabStrip.setDividerColor(Color.TRANSPARENT);
        tabStrip.setBackgroundColor(Color.parseColor("#ffffff"));
        tabStrip.setTypeface(null, 0);
        tabStrip.setTextColor(getResources().getColor(R.color.home_top_tab_text_color));
        // The tab text size is given as 15dp converted to pixels for the current screen.
        tabStrip.setTextSize(ScreenUtil.dpToPx(getActivity(), 15.0F));
        tabStrip.setSelectedTextColor(getResources().getColor(R.color.theme_color));
        tabStrip.setTabPaddingLeftRight(40);
        categoryButton = view.findViewById(R.id.btn_home_category);
        categoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tabs are null until setupViewPager has run with a loaded page list, so until
                // then the click only shows a short wait message.
                if (pagerAdapter.getTabs() != null) {
                    presenter.notifyTabClicked(rootView, viewPager.getCurrentItem());
                } else {
                    Toast.makeText(getContext(), "\u6b63\u5728\u83b7\u53d6\u6570\u636e\uff0c\u8bf7\u7a0d\u540e...", Toast.LENGTH_SHORT).show();
                }
                EventTracker.trackEvent(getActivity(), "con_barlist", (Map<String, String>) null);
                MobclickAgent.onEvent(getActivity(), "click_all_classify");
            }
        });
        // A long press opens the full category page; its pick comes back in onActivityResult.
        categoryButton.setOnLongClickListener(this::openTabManager);
        noDataView = view.findViewById(R.id.layout_no_data);
        noDataView.setOnClickListener(this::onNoDataClicked);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        progressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress));

        view.findViewById(R.id.top_search).setOnClickListener(this::onSearchClicked);
        view.findViewById(R.id.top_history).setOnClickListener(this::onHistoryClicked);
    }

    private boolean openTabManager(View view) {
        // Returning false leaves the long press unconsumed while no tabs are loaded.
        if (pagerAdapter == null || pagerAdapter.getTabs() == null) {
            return false;
        }
        Intent intent = new Intent(getActivity(), TabManagerActivity.class);
        ArrayList<String> names = new ArrayList<>();
        // Each tab name goes into the "tab" list and is also added as its own extra key holding an
        // empty Bundle.
        for (PageItem tab : pagerAdapter.getTabs()) {
            names.add(tab.getName());
            intent.putExtra(tab.getName(), new Bundle());
        }
        intent.putStringArrayListExtra("tab", names);
        // onActivityResult does not check request code 0; any RESULT_OK reply moves the pager.
        startActivityForResult(intent, 0);
        return true;
    }

    private void onNoDataClicked(View view) {
        // Retry from the no-data view: it hides itself, shows the spinner and reads the arguments
        // again.
        showContent();
    }

    private void onSearchClicked(View view) {
        if (viewPager == null || pagerAdapter == null) {
            return;
        }
        int currentItem = viewPager.getCurrentItem();
        // getFragment returns null for a page the adapter has not created yet; the catch below
        // then covers it.
        Fragment fragment = pagerAdapter.getFragment(currentItem);

        // "index" remains the apiName when reading the arguments throws before the assignment; in
        // that case tabName falls back to a fixed label used only for tracking.
        String apiName = "index";
        String tabName;
        try {
            apiName = fragment.getArguments().getString("apiName");
            tabName = fragment.getArguments().getString("tabName");
        } catch (Exception e) {
            tabName = "\u9996\u9875";
        }

        Intent intent = new Intent();
        intent.setClass(getContext(), SearchActivity.class);
        intent.putExtra("apiName", apiName);

        startActivity(intent);
        HashMap<String, String> params = new HashMap<>();
        params.put("position", tabName);
        EventTracker.trackEvent(getActivity(), "con_search", params);
        MobclickAgent.onEvent(getActivity(), "cool_tv_mobile_search");
    }

    private void onHistoryClicked(View view) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), RecordActivity.class);
        startActivity(intent);

        EventTracker.trackEvent(getActivity(), "fun_lastview", (Map<String, String>) null);
        MobclickAgent.onEvent(getActivity(), "click_play_history");
    }

    private void setupViewPager() {
        // A new adapter is made on each call, so its fragment map starts empty and every page is
        // built again by TabFragmentFactory with the "home" type.
        pagerAdapter = new HomePagerAdapter(getChildFragmentManager());
        pagerAdapter.setTabType("home");
        viewPager.setAdapter(pagerAdapter);
        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Map<String, String> params = new HashMap<>();
                // The tab name reported is the adapter's page title for the selected position.
                params.put("position", (String) pagerAdapter.getPageTitle(position));
                if (refFromBarList) {
                    params.put("ref", "barlist");
                    refFromBarList = false;
                }

                EventTracker.trackEvent(getContext(), "con_bar", params);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
        // The tabs are set after setAdapter, so notifyDataSetChanged is needed below to make the
        // pager pick up the real page count.
        pagerAdapter.setTabs(presenter.getMenus());
        // The strip reads its titles from the pager's adapter, so it has to be bound after the
        // adapter and tabs are in place.
        tabStrip.setViewPager(viewPager);
        pagerAdapter.notifyDataSetChanged();
    }

    private void showContent() {
        noDataView.setVisibility(View.GONE);
        showProgress(true);
        loadFromArguments();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil2.info("HomeFragment", "[onResume] ");
        // On later resumes the pager is reloaded only if it ended up with zero pages, for example
        // after an earlier empty load.
        if (!firstResume) {
            if (pagerAdapter != null && pagerAdapter.getCount() == 0) {
                showContent();
            }
        }
        firstResume = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil2.info("HomeFragment", "[onDestroyView]");
    }

    private void showProgress(boolean show) {
        if (show) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Path on success: sort the pages into the presenter, rebuild the pager from the sorted menus,
     * let the presenter set up its own adapter, then hide the spinner and no-data view. Missing
     * arguments or an empty page list show the no-data view instead.
     */
    private void loadFromArguments() {
        Bundle args = getArguments();
        if (args == null) {
            showNoData();
            return;
        }
        RspConfig.DataBean.PagesBean data = (RspConfig.DataBean.PagesBean) args.getSerializable("PAGE");
        if (data == null || DeviceUtils.isCollectionEmpty(data.getPages())) {
            showNoData();
            return;
        }
        LogUtil2.info("HomeFragment", "[showTitles]");
        setTabs(PageItem.fromList(data.getPages()));
        setupViewPager();
        showTabs();
        showProgress(false);
        noDataView.setVisibility(View.GONE);
        categoryButton.setVisibility(View.VISIBLE);
    }

    private void setTabs(List<PageItem> menus) {
        presenter.sortMenus(menus);
    }

    private void showTabs() {
        presenter.initAdapter();
    }

    /**
     * Returns true only when the current page is a HomeWebFragment whose goBack handled the press;
     * false leaves the back press to the caller.
     */
    public boolean handleBackPressed() {
        if (viewPager == null || pagerAdapter == null) {
            return false;
        }
        int currentItem = viewPager.getCurrentItem();
        Fragment fragment = pagerAdapter.getFragment(currentItem);
        if (fragment instanceof HomeWebFragment) {
            return ((HomeWebFragment) fragment).goBack();
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // The flag must be set before setCurrentItem, which reports the selection to the page
            // listener that reads it; a missing "position" extra selects the first tab.
            refFromBarList = true;
            viewPager.setCurrentItem(data.getIntExtra("position", 0), true);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Delivered on the main thread, so the pager is changed on the UI thread; priority 1 puts this
     * subscriber ahead of lower-priority ones on the same thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    public void onEventSwitchTab(EventMessage<String> eventMessage) {
        if ("switch_tab".equals(eventMessage.tag)) {
            String tabName = (String) eventMessage.data;
            LogUtil2.error("HomeFragment", "[onSwitchTab] " + tabName);
            if (!TextUtils.isEmpty(tabName)) {
                if (pagerAdapter == null) return;
                List<PageItem> tabValues = pagerAdapter.getTabs();
                if (DeviceUtils.isCollectionEmpty(tabValues)) return;
                // Moves to the first tab whose name matches exactly; with no match the page stays
                // as it is.
                for (int i = 0; i < tabValues.size(); i++) {
                    if (tabName.equals(tabValues.get(i).getName())) {
                        viewPager.setCurrentItem(i);
                        break;
                    }
                }
            }
        }
    }

    private void showNoData() {
        LogUtil2.info("HomeFragment", "[onNoLiveChannel]");
        showProgress(false);
        noDataView.setVisibility(View.VISIBLE);
        // With no tabs loaded there is nothing for the category button to open, so it is hidden.
        categoryButton.setVisibility(View.GONE);
    }

    @Override
    public void onMenusReady() {
        setupViewPager();
    }

    @Override
    public void onTabChanged(int index) {
        // The pager moves only when the presenter asks for a page other than the current one.
        if (index != viewPager.getCurrentItem()) {
            viewPager.setCurrentItem(index);
        }
    }

}
