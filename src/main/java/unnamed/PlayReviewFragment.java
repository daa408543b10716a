/*
 * Shows a channel's program guide in a RecyclerView and scrolls it near the current program.
 * onCreateView registers on the EventBus and creates and registers an EpgController; setupList
 * then reads the newInstance arguments and passes them on. A get_epg_data message whose code
 * equals the controller's hashCode fills the adapter and starts a delayed scroll, and a matching
 * refresh_all_epg message redraws the list. Scrolls past the visible range are finished by
 * ReviewScrollListener through the shared currentPosition and pendingScroll fields. onDestroyView
 * undoes both registrations.
 */
package unnamed;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import valtalio.mobile.R;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayReviewFragment extends Fragment {
    private EpgListBinding binding;
    private boolean viewCreated;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    private ReviewAdapter adapter;
    private ReviewScrollListener scrollListener;

    private ShowChannelInfo channel;
    private boolean showMenu;
    private int index;
    /**
     * Target row of the last scroll, two rows above the current program; negative when there is
     * none.
     */
    private int currentPosition = -1;
    /**
     * Set when smoothScrollToPosition alone cannot align the target; ReviewScrollListener consumes
     * it once scrolling goes idle.
     */
    private boolean pendingScroll;
    private int pendingPosition = -1;
    private int pendingIndex = -1;
    private EpgController viewModel;

    public static PlayReviewFragment newInstance(final ShowChannelInfo channel, int index, int page, boolean showMenu, boolean isShowReview) {
        PlayReviewFragment fragment = new PlayReviewFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("channel", channel);
        bundle.putInt("index", index);
        bundle.putInt("page", page);
        bundle.putBoolean("menu", showMenu);
        bundle.putBoolean("isReview", isShowReview);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewCreated = true;
        EventBusUtil.register(this);
        binding = (EpgListBinding) DataBindingUtil.inflate(LayoutInflater.from(getActivity()), R.layout.play_review, container, false);
        viewModel = new EpgController(getActivity());
        viewModel.register();
        binding.setViewModel(viewModel);
        setupList();
        return binding.getRoot();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) return;
        if (viewCreated) {

        }
    }

    private void setupList() {
        recyclerView = binding.epgList;
        layoutManager = new LinearLayoutManager(getActivity());
        channel = (ShowChannelInfo) getArguments().getSerializable("channel");
        showMenu = getArguments().getBoolean("menu");
        index = getArguments().getInt("index");
        adapter = new ReviewAdapter(getActivity(), showMenu);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        scrollListener = new ReviewScrollListener();
        recyclerView.addOnScrollListener(scrollListener);
        // The controller receives the whole bundle, including the page and isReview keys this
        // fragment never reads.
        viewModel.restoreArguments(getArguments());
    }

    /**
     * A target at or above the first visible row is simply scrolled into view. A visible target is
     * moved to the top by its child's offset. A target below the screen is brought into view first
     * and aligned once the scroll settles.
     */
    private void scrollToPosition(int n) {
        LogUtil2.error("PlayReviewFragment", "=> MoveToPosition: " + n);
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        int lastItem = layoutManager.findLastVisibleItemPosition();
        if (n <= firstItem) {
            recyclerView.smoothScrollToPosition(n);
        } else if (n <= lastItem) {
            // Children are indexed from the first visible row, so target 7 with first visible 5
            // uses child 2.
            View child = recyclerView.getChildAt(n - firstItem);
            int top = child.getTop();
            recyclerView.smoothScrollBy(0, top);
        } else {
            recyclerView.smoothScrollToPosition(n);
            pendingScroll = true;
        }
    }

    private void scrollToCurrentEpg(List<Epg> epgs) {
        currentPosition = -1;
        for (int i = 0; i < epgs.size(); i++) {
            if (ChannelManager.getInstance().isCurrentProgram(epgs.get(i))) {
                currentPosition = i;
                break;
            }
        }
        // Aims two rows above the current program: current at 5 aligns row 3. Current at 0 or 1,
        // or no current program (giving -3), goes negative and skips the scroll.
        currentPosition -= 2;
        if (currentPosition < 0 || currentPosition >= adapter.getItemCount()) {
            return;
        }
        // Runs after 200 ms on a Handler tied to the calling thread, which is the main thread for
        // this subscriber.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollToPosition(currentPosition);
            }
        }, 200);
    }

    @Override
    public void onDestroyView() {
        EventBusUtil.unregister(this);
        viewModel.unregister();
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserEvent(EventMessage event) {
        // Matching the code against this fragment's own controller's hashCode ignores guide data
        // meant for other controllers.
        if ("get_epg_data".equals(event.tag) && viewModel.hashCode() == event.code) {
            if (adapter != null) {
                @SuppressWarnings("unchecked")
                List<Epg> epgList = (List<Epg>) event.data;
                adapter.setItems(epgList);
                scrollToCurrentEpg(epgList);
            }
        } else if ("refresh_all_epg".equals(event.tag) && viewModel.hashCode() == event.code) {
            if (adapter != null) {
                adapter.refresh();
            }
        }
    }

    class ReviewScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (pendingScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                pendingScroll = false;
                // Visible positions are re-read after the scroll; if the target is not among the
                // current children, nothing more happens.
                int n = currentPosition - layoutManager.findFirstVisibleItemPosition();
                if (0 <= n && n < PlayReviewFragment.this.recyclerView.getChildCount()) {
                    View child = PlayReviewFragment.this.recyclerView.getChildAt(n);
                    int top = child.getTop();
                    PlayReviewFragment.this.recyclerView.smoothScrollBy(0, top);
                }
            }
        }
    }
}
