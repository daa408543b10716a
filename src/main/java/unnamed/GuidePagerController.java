/*
 * Sets up the onboarding ViewPager with four image pages and a GuideLastFragment, and routes data
 * responses to that last page. A response that arrives before the last page is added is held in
 * pendingResponse. It is handed over in finishUpdate once the page is added, and then cleared. The
 * constructor needs a FragmentActivity as its context, and unregister detaches the page-change
 * listener.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import valtalio.mobile.R;

import java.util.ArrayList;
import java.util.List;

public class GuidePagerController implements ViewPager.OnPageChangeListener {
    private FragmentActivity activity;
    private ViewPager viewPager;
    private FragmentPagerAdapter pagerAdapter;
    private GuideLastFragment lastPage;
    /**
     * Holds only the latest undelivered response; a second response before delivery replaces the
     * first.
     */
    private Object pendingResponse;

    private List<Fragment> pages = new ArrayList<>();

    public GuidePagerController(Context context, View rootView) {
        activity = (FragmentActivity) context;
        initPager(rootView);
    }

    private void initPager(View rootView) {
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);

        pages.add(new GuideFragmentOne());
        pages.add(new GuideFragmentTwo());
        pages.add(new GuideFragmentThree());
        pages.add(new GuideFragmentFour());
        lastPage = new GuideLastFragment();
        pages.add(lastPage);

        pagerAdapter = new FragmentPagerAdapter(activity.getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Object item = super.instantiateItem(container, position);
                if (position == pages.size() - 1) {
                    // FragmentPagerAdapter may return a fragment the FragmentManager already holds
                    // instead of the one from getItem, so lastPage is updated to the instance
                    // actually shown.
                    lastPage = (GuideLastFragment) item;
                }
                return item;
            }

            @Override
            public void finishUpdate(ViewGroup container) {
                super.finishUpdate(container);
                if (pendingResponse != null && !DeviceUtils.isNull(lastPage) && lastPage.isAdded()) {
                    Object response = pendingResponse;
                    // Cleared before delivery so a later finishUpdate does not pass the same
                    // response again.
                    pendingResponse = null;
                    lastPage.onSuccess(response);
                }
            }
        };
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void onDataResponse(Object responses) {
        if (!DeviceUtils.isNull(lastPage) && lastPage.isAdded()) {
            lastPage.onSuccess(responses);
        } else {
            pendingResponse = responses;
        }
    }

    public void onDataError() {
        // Unlike responses, errors are forwarded without waiting for the page to be added, and
        // they are not stored for later.
        if (!DeviceUtils.isNull(lastPage)) {
            lastPage.onError();
        }
    }

    public void unregister() {
        if (!DeviceUtils.isNull(viewPager)) {
            viewPager.removeOnPageChangeListener(this);
        }
    }
}
