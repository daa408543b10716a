/*
 * Shows the detail area under the player: a data-bound layout driven by a PlayerControlViewModel,
 * an ad banner and a tab pager. The binding, view model and banner are created once per fragment
 * instance and reused if the view is rebuilt. The view model is registered on the bus in
 * onViewCreated and unregistered in onDestroy. Its tabsReady flag and the banner's visible flag
 * feed one callback, which rebuilds the pager or scrolls back to the top. Selecting a tab reports
 * a view event and turns sticky scrolling on only for the comments tab.
 */
package unnamed;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.Observable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.selnofen.customview.nestedscrollview.NestedScrollView;
import com.selnofen.play.ad.LehooAdBannerView;

import valtalio.mobile.R;

public class VideoDetailFragment extends Fragment {

    private View rootView;
    private FragmentVideoContainerBinding binding;
    private PlayerControlViewModel viewModel;

    private LehooAdBannerView adBannerView;
    private ShowChannelInfo channel;
    private NestedScrollView scrollView;

    public VideoDetailFragment() {
    }

    /**
     * The channel travels as a serializable argument so it survives fragment re-creation;
     * onCreateView reads it back, and updatePager uses it only when no current media exists.
     */
    public static VideoDetailFragment newInstance(ShowChannelInfo channelInfo) {
        VideoDetailFragment fragment = new VideoDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("channel", channelInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        channel = (ShowChannelInfo) getArguments().getSerializable("channel");
        // Creating the binding only once keeps the view model, and with it the tabs and flags,
        // across repeated onCreateView calls.
        if (binding == null) {
            binding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()),
                    R.layout.fragment_video_container, container, false);
            viewModel = new PlayerControlViewModel(getActivity());
            binding.setViewModel(viewModel);
        }
        rootView = binding.getRoot();
        scrollView = binding.scrollView;

        // A banner is built once per fragment instance and kept in the reused view. It is started
        // and stopped with onStart/onStop and released only in onDestroy.
        if (adBannerView == null) {
            adBannerView = new LehooAdBannerView(getContext(), channel);
            ((FrameLayout) rootView.findViewById(R.id.ad_banner)).addView(adBannerView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        observeViewModel(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (viewModel != null) {
            viewModel.unregister();
        }
        if (adBannerView != null) {
            adBannerView.release();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (adBannerView != null) {
            adBannerView.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (adBannerView != null) {
            adBannerView.stop();
        }
    }

    /**
     * Must run after onCreateView, since it dereferences the banner and the view model created
     * there.
     */
    private void observeViewModel(View view) {
        viewModel.register();
        viewModel.panelVisible.addOnPropertyChangedCallback(pagerListener);
        viewModel.tabsReady.addOnPropertyChangedCallback(pagerListener);
        adBannerView.visible.addOnPropertyChangedCallback(pagerListener);
    }

    /**
     * One listener serves several observables and tells them apart by identity.
     */
    Observable.OnPropertyChangedCallback pagerListener = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable observable, int i) {

            if (observable == viewModel.panelVisible) {

            } else if (observable == viewModel.tabsReady) {
                if (viewModel.tabsReady.get()) {
                    updatePager();
                    // Resetting to false lets the next set(true) notify, because an
                    // ObservableBoolean notifies only when its value changes; the get() check
                    // skips the notification for false.
                    viewModel.tabsReady.set(false);
                }
            } else if (adBannerView != null && observable == adBannerView.visible) {
                //BANNER控件出现的时候(前提是顶部可滚动，不是只有单个tab)，我们需要让NestedScrollView滚动到顶部
                if (viewModel.tabs.size() != 1
                    && binding.viewPager.getAdapter() != null
                    && binding.viewPager.getAdapter().getCount() > 0) {

                    // Reached only with more than one tab and a pager that has pages. The inner
                    // list and the outer scroll view both go to the top, and the pager is
                    // stretched to full height.
                    scrollView.getNestedScroll().scrollToPosition(0);
                    scrollView.scrollTo(0, 0);
                    binding.viewPager.getLayoutParams().height =
                            ViewGroup.LayoutParams.MATCH_PARENT;
                }
            }
        }
    };

    /**
     * Builds a new adapter from the current tabs on each call; the adapter copies the keys, so the
     * view model may rebuild its list afterwards. The current media is preferred, with the
     * argument channel as the fallback.
     */
    private void updatePager() {
        scrollView.getNestedScroll().scrollToPosition(0);
        binding.viewPager.getLayoutParams().height =
                ViewGroup.LayoutParams.MATCH_PARENT;
        ShowChannelInfo showChannelInfo = ChannelManager.getInstance().getCurrentMedia();

        if (null == showChannelInfo) {
            showChannelInfo = channel;
        }
        DetailTabAdapter tabAdapter = new DetailTabAdapter(getChildFragmentManager(),
                getActivity(), viewModel.tabs, showChannelInfo);
        binding.viewPager.setAdapter(tabAdapter);

        // With a single tab, the header is disabled and setupTabs is skipped, so no tab titles or
        // tab listener are attached.
        if (viewModel.tabs.size() != 1) {//tab大于1时才允许滚动
            scrollView.getNestedScroll().setHeaderEnabled(true);
            scrollView.scrollTo(0, 0);
            setupTabs();
        } else {//非大于1时不能滚动
            scrollView.getNestedScroll().setHeaderEnabled(false);
        }
    }

    /**
     * Matches the selected tab by its title text, so it depends on DetailTabAdapter.getPageTitle
     * returning the same strings. Only the comments tab enables sticky scrolling. Channels that
     * are neither a VideoDetail nor playType 4 get no reporting and no sticky change.
     */
    private void setupTabs() {
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        binding.tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (channel instanceof VideoDetail) {
                    if (getString(R.string.chat_and_chat).equals(tab.getText())) {
                        viewModel.reportView(null, "view_comment");
                        scrollView.getNestedScroll().setStickyEnabled(true);
                    } else if (getString(R.string.detail).equals(tab.getText())) {
                        viewModel.reportView(null, "view_detail");
                        scrollView.getNestedScroll().setStickyEnabled(false);
                    } else if (TextUtils.equals(PreferenceUtils.getRedPacketTitle(), tab.getText())) {
                        viewModel.reportView(null, "view_red_packet");
                        scrollView.getNestedScroll().setStickyEnabled(false);
                    }
                } else if (channel.playType == 4) {
                    if (getString(R.string.chat_and_chat).equals(tab.getText())) {
                        viewModel.reportView(null, "view_comment");
                        scrollView.getNestedScroll().setStickyEnabled(true);
                    } else if (getString(R.string.lookback_reservation).equals(tab.getText())) {
                        viewModel.reportView(null, "view_epg");
                        scrollView.getNestedScroll().setStickyEnabled(false);
                    } else if (TextUtils.equals(PreferenceUtils.getRedPacketTitle(), tab.getText())) {
                        viewModel.reportView(null, "view_red_packet");
                        scrollView.getNestedScroll().setStickyEnabled(false);
                    }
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to SinaShareManager so its authorization handling
        // receives it.
        SinaShareManager.getInstance(getActivity()).handleAuthResult(requestCode, resultCode, data);
    }
}
