/*
 * Overlay for reviewing a channel's programmes, with one ViewPager page per day across five days.
 * The last four pages are the day before yesterday, yesterday, today and tomorrow, and the overlay
 * has previous and next arrows plus a title for the shown day. Each page is a PlayReviewFragment
 * built from the current showData, vipOnly and the page's day offset. getItemPosition always
 * returns POSITION_NONE, so when update calls notifyDataSetChanged, every page fragment is rebuilt
 * with the new show before the pager returns to today.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import valtalio.mobile.R;

public class LiveReviewMenu extends BaseOverlayView implements View.OnClickListener {
    private TextView titleView;
    private ViewPager viewPager;
    private ImageView lastButton;
    private ImageView nextButton;
    private LiveReviewPagerAdapter pagerAdapter;
    /**
     * Titles indexed by page; index 3 is today.
     */
    private String[] dayTitles = new String[5];
    private FragmentActivity activity;
    private ShowChannelInfo showData;
    private boolean vipOnly;
    /**
     * Starts on page 3 (today). onPageSelected and the arrow clicks keep it in step with the
     * pager.
     */
    private int currentIndex = 3;

    public LiveReviewMenu(FragmentActivity activity, ShowChannelInfo showData, boolean vipOnly) {
        super(activity);
        this.activity = activity;
        this.showData = showData;
        this.vipOnly = vipOnly;

        initView();
    }

    public void initView() {
        view = View.inflate(context, R.layout.menu_live_review, null);

        titleView = (TextView) view.findViewById(R.id.title);
        lastButton = (ImageView) view.findViewById(R.id.last);
        nextButton = (ImageView) view.findViewById(R.id.next);

        lastButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        initDayTitles();
        pagerAdapter = new LiveReviewPagerAdapter(activity.getSupportFragmentManager(), context, dayTitles);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // With five pages and the pager on page 3, a limit of 3 keeps every page loaded.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                titleView.setText(dayTitles[position]);

                // Page 0 hides the previous arrow, page 4 hides the next arrow, and pages 1 to 3
                // show both. For example, pressing next from today (3) goes to 4 and hides the
                // next arrow, and pressing previous from there shows it again.
                if (position == 0) {
                    lastButton.setVisibility(View.GONE);
                } else if (position == dayTitles.length - 1) {
                    nextButton.setVisibility(View.GONE);
                } else {
                    nextButton.setVisibility(View.VISIBLE);
                    lastButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        viewPager.setCurrentItem(currentIndex);
    }

    public void update(ShowChannelInfo show, boolean vipOnly) {
        this.showData = show;
        this.vipOnly = vipOnly;
        pagerAdapter.notifyDataSetChanged();
        currentIndex = 3;
        viewPager.setCurrentItem(currentIndex);
    }

    private void initDayTitles() {
        // Only the first title is computed, by TimeFormatUtils with argument 4; the other four are
        // fixed relative-day labels.
        dayTitles[0] = TimeFormatUtils.formatChineseDate(4);
        dayTitles[1] = "前天";
        dayTitles[2] = "昨天";
        dayTitles[3] = "今天";
        dayTitles[4] = "明天";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.last:
                // The bounds checks keep currentIndex within 0 to 4 before it reaches the pager.
                if (currentIndex > 0) {
                    viewPager.setCurrentItem(--currentIndex);
                }
                break;
            case R.id.next:
                if (currentIndex < dayTitles.length - 1) {
                    viewPager.setCurrentItem(++currentIndex);
                }
                break;
        }
    }

    class LiveReviewPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Day offset handed to each page's fragment by position: page 0 gets 4 and page 4
         * (tomorrow) gets 0.
         */
        private int[] dayOffsets = {4, 3, 2, 1, 0};

        private Context context;
        private String[] titles;

        public LiveReviewPagerAdapter(FragmentManager fm, Context context, String[] dayTitles) {
            super(fm);
            this.context = context;
            this.titles = dayTitles;
        }

        @Override
        public Fragment getItem(int position) {
            // Reads the outer menu's showData and vipOnly at creation time, so pages rebuilt after
            // update use the new values.
            return PlayReviewFragment.newInstance(showData, dayOffsets[position], position, true, vipOnly);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

}
