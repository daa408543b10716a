/*
 * Shows a titled screen of swipeable tabs whose pages come from a PagesBean passed in the fragment
 * arguments under "PAGE". On the first view creation it inflates the binding, wires the title,
 * pager adapter, retry tap and tab styling, and then fills the adapter. The binding is kept in a
 * field, so later view creations reuse it. Loading, filled and empty states are switched by
 * toggling the progress bar and the no-data layout. Tapping the no-data layout shows the spinner
 * and runs the load again.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.selnofen.customview.PagerSlidingTabStrip;
import com.selnofen.service.response.RspConfig;

import valtalio.mobile.R;

import java.util.HashMap;

/**
 * 发现
 */
public final class DiscoverFragment extends Fragment {

    public static final class Companion {
        private Companion() {
        }
    }

    public static final Companion Companion = new Companion();
    private static final String TAG = "DiscoverFragment";
    /**
     * Emptied in onDestroyView through clearViewCache; a null map is skipped.
     */
    private HashMap viewCache;
    /**
     * Kept across onDestroyView, so onCreateView returns the same view tree again instead of
     * inflating a new one.
     */
    private TabPagerBinding2 binding;
    private HomePagerAdapter pagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only the first call inflates. initViews must run before loadPages, because loadPages
        // fills the adapter that initViews creates.
        if (binding == null) {
            binding = (TabPagerBinding2) DataBindingUtil.inflate(inflater, R.layout.fragment_discover, container, false);
            initViews();
            loadPages();
        } else {
            // Reused binding: detach its root from the old parent before returning it again
            ViewGroup parent = (ViewGroup) (binding != null && binding.getRoot() != null ? binding
                    .getRoot().getParent() : null);
            // A view still attached to an old parent can't be added to a new container, so it is
            // detached first. Pages are reloaded only in this case, not when the root already had
            // no parent.
            if (parent != null) {
                parent.removeView(binding != null ? binding.getRoot() : null);

                loadPages();
            }
        }

        return binding != null ? binding.getRoot() : null;
    }

    private final void initViews() {
        PageViewModel model;
        FragmentActivity fragmentActivity = getActivity();
        // Without an activity, none of the setup below runs, so no title model and no adapter are
        // made.
        if (fragmentActivity != null) {
            Activity activity = (Activity) fragmentActivity;
            model = new PageViewModel(activity);
            model.setVisible(false);
            model.setTitle(getString(R.string.discover));
            if (binding != null) {
                ViewTitleBinding viewTitleBinding = binding.viewTitle;
                if (viewTitleBinding != null) {
                    viewTitleBinding.setViewModel(model);
                }
            }

            // The child manager ties the page fragments to this fragment rather than to the
            // activity.
            FragmentManager fragmentManager = getChildFragmentManager();

            pagerAdapter = new HomePagerAdapter(fragmentManager);

            if (binding != null) {
                ViewPager viewPager = binding.viewPager;
                if (viewPager != null) {
                    viewPager.setAdapter(pagerAdapter);
                }
            }
            if (binding != null) {
                View noDataLayout = binding.noDataLayout;
                if (noDataLayout != null) {
                    noDataLayout.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public final void onClick(View it) {
                            if (binding != null) {
                                View noDataLayout = binding.noDataLayout;
                                if (noDataLayout != null)
                                    noDataLayout.setVisibility(View.GONE);
                            }
                            // Retry hides the empty layout and shows the spinner. loadPages then
                            // hides the spinner again and either fills the tabs or brings the
                            // empty layout back.
                            showLoading(true);
                            loadPages();
                        }
                    });
                }
            }

            styleTabs();
        }
    }

    /**
     * Applies the tab strip look: no over-scroll effect, a transparent underline and divider
     * (color 0), a theme-colored indicator and selected text, a normal typeface without forced
     * capitals, and a white background. The text size of 15dp and the left/right padding of 30dp
     * are converted to pixels for the current screen.
     */
    private final void styleTabs() {
        if (binding != null) {
            PagerSlidingTabStrip tabStrip = binding.tabStrip;
            if (tabStrip != null)
                tabStrip.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        if (binding != null) {
            PagerSlidingTabStrip tabStrip = binding.tabStrip;
            if (tabStrip != null)
                tabStrip.setUnderlineColor(0);
        }
        if (binding != null) {
            PagerSlidingTabStrip tabStrip = binding.tabStrip;
            if (tabStrip != null)
                tabStrip.setIndicatorColor(getResources().getColor(R.color.theme_color));
        }
        if (binding != null) {
            PagerSlidingTabStrip tabStrip = binding.tabStrip;
            if (tabStrip != null)
                tabStrip.setIndicatorHeight(5);
        }
        if (binding != null) {
            PagerSlidingTabStrip tabStrip = binding.tabStrip;
            if (tabStrip != null)
                tabStrip.setAllCaps(false);
        }
        if (binding != null) {
            PagerSlidingTabStrip tabStrip = binding.tabStrip;
            if (tabStrip != null)
                tabStrip.setDividerColor(0);
        }
        if (binding != null) {
            PagerSlidingTabStrip tabStrip = binding.tabStrip;
            if (tabStrip != null)
                tabStrip.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        if (binding != null) {
            PagerSlidingTabStrip tabStrip = binding.tabStrip;
            if (tabStrip != null)
                tabStrip.setTypeface(null, Typeface.NORMAL);
        }
        if (binding != null) {
            PagerSlidingTabStrip tabStrip = binding.tabStrip;
            if (tabStrip != null)
                tabStrip.setTextColor(getResources().getColor(R.color.home_top_tab_text_color));
        }
        if (binding != null) {
            PagerSlidingTabStrip tabStrip = binding.tabStrip;
            if (tabStrip != null)
                tabStrip.setTextSize(ScreenUtil.dpToPx((Context)getActivity(), 15f));
        }
        if (binding != null) {
            PagerSlidingTabStrip tabStrip = binding.tabStrip;
            if (tabStrip != null)
                tabStrip.setSelectedTextColor(getResources().getColor(R.color.theme_color));
        }
        if (binding != null) {
            PagerSlidingTabStrip tabStrip = binding.tabStrip;
            if (tabStrip != null)
                tabStrip.setTabPaddingLeftRight(ScreenUtil.dpToPx((Context)getActivity(), 30f));
        }
    }

    /**
     * Shows the empty layout when there are no arguments, no "PAGE" entry or an empty page list.
     * Otherwise it hides the spinner, hands the converted PageItem list to the adapter and
     * refreshes it.
     */
    private void loadPages() {
        RspConfig.DataBean.PagesBean pageBean;
        Bundle bundle = getArguments();
        if (bundle == null || (pageBean = (RspConfig.DataBean.PagesBean) bundle.getSerializable("PAGE")) == null) {
            showEmptyState();
            return;
        }
        if (!DeviceUtils.isCollectionEmpty(pageBean.getPages())) {
            showLoading(false);

            pagerAdapter.setTabs(PageItem.fromList(pageBean.getPages()));

            pagerAdapter.notifyDataSetChanged();
            // The strip is bound to the pager after the adapter holds the new tabs, and it is
            // bound again on every successful load.
            if (binding != null) {
                PagerSlidingTabStrip tabStrip = binding.tabStrip;
                if (tabStrip != null)
                    tabStrip.setViewPager(binding != null ? binding.viewPager : null);
            }
        } else {
            showEmptyState();
        }
    }

    /**
     * Hides the spinner and shows the no-data layout, whose click listener from initViews starts a
     * retry.
     */
    private final void showEmptyState() {
        showLoading(false);
        if (binding != null) {
            View noDataLayout = binding.noDataLayout;
            if (noDataLayout != null)
                noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * true shows the progress bar; false hides it with GONE, which takes it out of the layout
     * instead of leaving blank space.
     */
    private void showLoading(boolean loading) {
        if (binding != null) {
            ProgressBar progressBar = binding.progressBar;
            if (progressBar != null)
                progressBar.setVisibility(loading ? View.VISIBLE
                        : View.GONE);
        }
    }

    public void clearViewCache() {
        if (viewCache != null)
            viewCache.clear();
    }

    /**
     * Only the cache is cleared here; the binding survives, so a later onCreateView can reuse it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

}
