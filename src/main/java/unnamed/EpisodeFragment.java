/*
 * Shows a channel's episodes as a grid over the player. newInstance packs the channel and its
 * episode list into the arguments. onCreateView unpacks them, builds the grid and its adapter,
 * then creates an EpisodeMenuController and mirrors its selected index into the adapter. While
 * resumed, the fragment swallows all touches and pops itself on back. It also pops on a
 * "LANDSPACE" EventBus message received between onCreate and onDestroy.
 */
package unnamed;

import android.databinding.DataBindingUtil;
import android.databinding.Observable;
import android.databinding.ObservableInt;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import valtalio.mobile.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 剧集选择 Fragment
 */
public class EpisodeFragment extends Fragment {
    public static final int DURATION = 300;
    private EpisodeMenuController episodeViewModel;
    private SimpleDetailBinding binding;
    private EpisodeAdapter episodeAdapter;
    private ShowChannelInfo channel;
    private ArrayList<VideoData> episodes;
    private int primaryColor = 6291492;
    private int accentColor = 393271;
    /**
     * Flips on each onCreateAnimation call, so enter and exit alternate between slide types 1 and
     * 2.
     */
    private boolean animateIn = false;

    public static EpisodeFragment newInstance(VideoDetail channel) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_channel", channel);
        bundle.putSerializable("key_episodes", channel.episodes);
        EpisodeFragment fragment = new EpisodeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    public static EpisodeFragment newInstance(VideoDetail channel, int primaryColor, int accentColor) {
        EpisodeFragment fragment = newInstance(channel);
        // The colors are kept in fields, not in the arguments, and must be set before onCreateView
        // reads them.
        fragment.primaryColor = primaryColor;
        fragment.accentColor = accentColor;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the LANDSPACE handler works even while
        // the view is gone.
        EventBusUtil.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tells other subscribers the episode menu is gone; it is posted before this fragment
        // unregisters.
        EventBus.getDefault().post(new EventMessage<String>("episode_fragment_destroy"));
        EventBusUtil.unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = (SimpleDetailBinding) DataBindingUtil.inflate(LayoutInflater.from(getActivity()), R.layout.fragment_episode, container, false);
        // Must run before the controller is created, since it fills channel from the arguments.
        initRecyclerView();
        //初始化ViewModel
        episodeViewModel = new EpisodeMenuController(getActivity(), channel);
        //设置数据绑定
        episodeViewModel.setMenuType(primaryColor);
        binding.setViewModel(episodeViewModel);
        // Every change of the selected index updates the adapter's selection, redraws the grid and
        // scrolls to that episode.
        binding.getViewModel().getSelectedIndex().addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                ObservableInt selectedIndex = (ObservableInt) observable;
                episodeAdapter.setSelectedPosition(selectedIndex.get());
                episodeAdapter.notifyDataSetChanged();
                binding.recyclerView.scrollToPosition(selectedIndex.get());
            }
        });
        //显示剧集信息
        episodeViewModel.updateEpisodes(episodes);
        return binding.getRoot();
    }

    private void initRecyclerView() {
        channel = (ShowChannelInfo) getArguments().getSerializable("key_channel");
        episodes = (ArrayList) getArguments().getSerializable("key_episodes");
        //列表过长的剧集，用两列的形式铺满屏幕
        if (hasLongNames(episodes)) {
            binding.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        } else {
            binding.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        }
        episodeAdapter = new EpisodeAdapter(getContext(), episodes, channel, false);
        episodeAdapter.setTextColor(primaryColor);
        episodeAdapter.setBackgroundColor(accentColor);
        binding.recyclerView.setAdapter(episodeAdapter);
    }

    /**
     * 是否为长剧集
     */
    private boolean hasLongNames(ArrayList<VideoData> videoCount) {
        if (DeviceUtils.isCollectionEmpty(videoCount)) {
            return false;
        }
        for (VideoData episodeItem : videoCount) {
            // One long name is enough: descriptions "1", "2" and "Finale" give true because
            // "Finale" has 6 characters.
            if (episodeItem.description.length() > 3) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getView() != null) {
            //消费所有触摸事件
            getView().setOnTouchListener((v, event) -> onTouch(v, event));
            //使fragment获得焦点，捕获返回事件
            getView().setFocusableInTouchMode(true);
            // Focus is needed for the key listener below to receive the back key.
            getView().requestFocus();
            getView().setOnKeyListener((v, keyCode, event) -> onKey(v, keyCode, event));
        }
    }

    /**
     * 捕获按键事件
     */
    private boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            // Pops on key release; the matching press is consumed too, so the back key is not
            // passed on.
            getFragmentManager().popBackStack();
            return true;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }

    private static boolean onTouch(View v, MotionEvent event) {
        // Consumes every touch so it does not reach the views behind the menu.
        return true;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // The first call, with animateIn false, uses type 1 and sets the flag; the next call uses
        // type 2, and so on.
        if (animateIn) {
            animateIn = false;
            return SlideAnimation.create(2, enter, DURATION);
        } else {
            animateIn = true;
            return SlideAnimation.create(1, enter, DURATION);
        }
    }


    /**
     * Runs on the main thread, so the back stack can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventonReturn(EventMessage event) {
        //收到 LANDSPACE 事件时退出剧集选择
        if ("LANDSPACE".equals(event.tag)) {
            getFragmentManager().popBackStack();
        }
    }

}
