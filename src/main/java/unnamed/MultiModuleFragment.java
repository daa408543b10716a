/*
 * A home tab page that lists content modules in a swipe-to-refresh RecyclerView. The first module
 * of type 6 is taken out of the list and shown instead as an auto-scrolling carousel in the list
 * header. The base fragment drives setup through getLayoutId, initView and createPresenter. The
 * MultiModulePresenter loads data based on the fragment arguments and answers through showData,
 * showNoData, setLoading and onFocusAdLoaded. NativeAd slots in the carousel are requested from
 * the presenter, and the ad is put in the matching slot when it arrives. Carousel playback follows
 * resume, pause and visibility, and the exposure tracker refreshes its ads each time the page
 * returns, after its first appearance.
 */
package unnamed;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.selnofen.customview.swipetoload.OnRefreshListener;
import com.selnofen.customview.swipetoload.SwipeToLoadLayout;
import com.selnofen.home.CarouselView;

import valtalio.mobile.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MultiModuleFragment extends HomeChildBaseFragment<ArrayList<ChannelType>>
        implements HomeContract.View2<ArrayList<ChannelType>>,
        OnRefreshListener {
    public final String logTag = "MultiModuleFragment";
    private SwipeToLoadLayout swipeLayout;
    private List<ChannelType> modules;
    private ChannelType currentModule;
    private View noDataView;
    private boolean hasCarousel;
    private LinearLayout headerContainer;
    private CarouselView carousel;
    private MultiModulePresenter presenter2;
    public HomeMultiAdapter moduleAdapter;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    /**
     * The first visible hint and the first resume come with the initial display, so refreshAds is
     * held back until the page is shown again.
     */
    private boolean skipFirstVisibleHint = true;
    private boolean skipFirstResume = true;
    private FeedsAdManager exposureTracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.error(logTag, "[onCreate]");
    }

    private void initViews(View view) {
        swipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        swipeLayout.setOnRefreshListener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        exposureTracker = new FeedsAdManager();
        moduleAdapter = new HomeMultiAdapter(getActivity(), exposureTracker, this.hashCode());
        headerContainer = new LinearLayout(getContext());
        headerContainer.setOrientation(LinearLayout.VERTICAL);
        // Created up front, but it only appears once showData finds a carousel module and adds it
        // to the header.
        carousel = createCarousel();

        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        progressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress));

        noDataView = view.findViewById(R.id.layout_no_data);
        noDataView.setOnClickListener(this::onNoDataClicked);
    }

    private void onNoDataClicked(View v) {
        noDataView.setVisibility(View.GONE);
        presenter2.loadData(getArguments());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_child;
    }

    @Override
    protected void initView(View view) {
        initViews(view);
    }

    @Override
    protected HomeChildBasePresenter createPresenter() {
        // A typed reference is kept so the fragment can call loadData and requestAd on this
        // presenter directly.
        presenter2 = new MultiModulePresenter(new MenuDetailDataSource(), this, getArguments());
        return presenter2;
    }

    @Override
    public void setLoading(boolean show) {
        if (show) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    public HomeMultiAdapter getModuleAdapter() {
        return moduleAdapter;
    }

    @Override
    public void showData(ArrayList<ChannelType> data) {
        // modules is the list passed in by the presenter, so the iterator.remove below changes
        // that same list.
        modules = data;

        Iterator<ChannelType> iterator = modules.iterator();
        while (iterator.hasNext()) {
            // currentModule ends as the last module checked. For [type 1, type 6, type 3] the loop
            // stops on the type-6 module, removes it and leaves [type 1, type 3], with
            // currentModule pointing at the carousel module. With no type 6 it ends on the final
            // module.
            currentModule = iterator.next();
            // carousel module goes into the header instead of the list
            if (currentModule.type == 6) {
                addCarousel(currentModule.items);
                iterator.remove();
                break;
            }
        }
        // The header is set only while the container is not in a view tree and has at least one
        // child, that is, only when a carousel was added.
        if (headerContainer.getParent() == null && headerContainer.getChildCount() > 0) {
            moduleAdapter.setHeaderView(headerContainer);
        }
        // The adapter is set again on every load, together with the current arguments and the list
        // that now lacks the carousel module.
        recyclerView.setAdapter(moduleAdapter);
        moduleAdapter.setArguments(getArguments());
        moduleAdapter.setItems(modules);

        if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void showNoData() {
        if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }
        noDataView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFocusAdLoaded(NativeAd ad, int position) {
        LogUtils.info("HomeFocusAd", "MultiModuleFragment receiveEmarboxBannerAdData()!");
        // An ad is placed only if this load showed a carousel; the slot index is the one passed to
        // requestAd in addCarousel.
        if (currentModule != null && hasCarousel) {
            replaceBannerItem(ad, currentModule.items, position);
            carousel.setData(currentModule.items);
        }
    }

    private void addCarousel(ArrayList<AdBase> items) {
        if (items != null && items.size() > 0) {
            hasCarousel = true;
            if (carousel == null) {
                carousel = createCarousel();
            }
            ViewGroup parent = (ViewGroup) carousel.getParent();
            if (parent != null) {
                parent.removeView(carousel);
            }
            carousel.setBackgroundColor(getResources().getColor(R.color.white));
            headerContainer.addView(carousel);

            // The carousel is told the current visibility and resume state when it is added,
            // because the later callbacks only report changes.
            if (getUserVisibleHint()) {
                carousel.setParentUserVisibleHint(true);
            }
            if (isResumed()) {
                carousel.setParentResume(true);
            } else {
                carousel.setParentResume(false);
            }

            // Each NativeAd placeholder triggers one ad request keyed by its index, and that index
            // comes back as position in onFocusAdLoaded.
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof NativeAd) {
                    presenter2.requestAd(i, ((NativeAd) items.get(i)).mAdId);
                }
            }
            carousel.setData(items);
        }

    }

    private void replaceBannerItem(NativeAd bannerItem, ArrayList<AdBase> items, int position) {
        // -1 means there is no slot to fill, and a null ad leaves the existing item in place.
        if (position == -1) return;
        if (bannerItem == null) return;
        AdBase item = items.get(position);
        // A non-empty title from the placeholder overrides the ad's own title.
        if (!TextUtils.isEmpty(item.getTitle())) {
            bannerItem.setTitle(item.getTitle());
        }
        // Removing and re-inserting at the same index keeps the list's size and order, so the
        // other carousel pages do not shift.
        items.remove(position);
        items.add(position, bannerItem);
    }

    private CarouselView createCarousel() {
        // The arguments must hold "tabName", which is passed to the carousel.
        CarouselView corousel = new CarouselView(getContext(), (String) getArguments().get("tabName"));
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        LogUtils.info(logTag, "dm is " + dm.widthPixels + " X " + dm.heightPixels);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                10 * 504 * dm.widthPixels / 10800);
        corousel.setLayoutParams(params);
        corousel.setInterval(4000);
        corousel.setAutoScrollDurationFactor(3);

        return corousel;
    }

    @Override
    public void onRefresh() {
        LogUtils.info(logTag, "[onRefresh]");
        presenter2.loadData(getArguments());
        // Cleared once the reload has been requested; addCarousel sets it again if the new data
        // still holds a carousel module.
        hasCarousel = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.info(logTag, "[onResume]");
        // The carousel resumes and pauses together with the fragment, whatever the skip flag says.
        if (carousel != null) {
            carousel.setParentResume(true);
        }
        if (skipFirstResume) {
            skipFirstResume = false;
        } else {
            if (exposureTracker != null) {
                exposureTracker.refreshAds();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.info(logTag, "[onPause]");
        if (carousel != null) {
            carousel.setParentResume(false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        LogUtils.info(logTag, "[setUserVisibleHint] " + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility is passed to the carousel on every change, before the skip check for the ad
        // refresh.
        if (carousel != null) {
            carousel.setParentUserVisibleHint(isVisibleToUser);
        }

        if (isVisibleToUser) {
            if (skipFirstVisibleHint) {
                skipFirstVisibleHint = false;
            } else {
                if (exposureTracker != null) {
                    exposureTracker.refreshAds();
                }
            }
        }
    }

}
