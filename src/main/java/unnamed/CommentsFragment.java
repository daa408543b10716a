/*
 * Shows the comment list for one ShowChannelInfo inside a pull-to-refresh layout, with a comment
 * input bar and a paging footer. onCreateView builds the views and a new CommentsViewModel,
 * registers both for EventBus, and starts the first load. Results come back as EventBus messages:
 * onEventControl hands them to showComments, which refreshes or appends the shared comments list.
 * The scroll listener and showComments share hasMore, reachedEnd and loadingMore, so that the next
 * page is requested once per visit to the list's end. setupNestedScroll runs later, in
 * onActivityCreated, to connect the swipe layout to an enclosing NestedScrollView.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.selnofen.customview.nestedscrollview.NestedScrollView;
import com.selnofen.customview.swipetoload.SwipeToLoadLayout;
import com.selnofen.login.PhoneBindActivity;
import com.selnofen.login.PhoneLoginActivity;
import com.selnofen.play.comment.CommentActivity;
import com.selnofen.service.response.RspComments;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.umeng.analytics.MobclickAgent;

import valtalio.mobile.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentsFragment extends RxFragment {

    private Context context;

    private FrameLayout container;

    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private CommentAdapter adapter;

    private CommentsViewModel viewModel;

    private ShowChannelInfo channel;

    HashMap<String, String> params = new HashMap<>();
    private RecommendFooter footer;

    private int page = 0;
    /**
     * Copied from the has_more flag of the most recent response. It gates both the footer and
     * loadMore.
     */
    private boolean hasMore;
    /**
     * Set by onScrolled when the last comment comes into view. It is never cleared, so it is a
     * precondition for loadMore rather than a toggle.
     */
    private boolean reachedEnd;
    /**
     * Becomes true in showComments after a non-empty page and false again in onScrolled at the
     * list end. While it is true, the idle-scroll check will not ask for another page.
     */
    private boolean loadingMore;

    private SwipeRefreshBinding binding;
    /**
     * Accumulates every page received and is handed to the adapter as its data set.
     */
    private ArrayList<RspComments.DataBean> comments = new ArrayList<>();

    /**
     * The channel travels in the arguments under "channel", so it survives fragment recreation.
     * onCreateView reads it back from there.
     */
    public static CommentsFragment newInstance(ShowChannelInfo channel) {
        CommentsFragment fragment = new CommentsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("channel", channel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getActivity();
        channel = (ShowChannelInfo) getArguments().getSerializable("channel");
        binding = (SwipeRefreshBinding) BindingInflater.inflate(LayoutInflater.from(getActivity()), R.layout.fragment_comments, container, false);
        View root = binding.getRoot();

        initViews();
        // The fragment instance can outlive its view. When onCreateView runs again, the old view
        // model is unregistered, and initialized is reset so that startLoading runs the first load
        // again for the new view.
        boolean firstView = viewModel == null;
        if (!firstView) {
            viewModel.unregister();
            initialized = false;
        }
        viewModel = new CommentsViewModel(getActivity(), channel);
        DanmakuManager.getInstance().setVideo(channel);
        binding.setViewModel(viewModel);


        //绑定eventbus
        viewModel.register();
        // Paired with unregister in onDestroy.
        if (firstView) {
            // The fragment itself is registered only on its first view, because registering the
            // same subscriber with EventBus twice throws.
            EventBusUtil.register(this);
        }
        initScrollListener();
        setupFooter();
        // Must run after initViews and setupFooter, because it enables swipeLayout and the loaded
        // results use adapter and footer.
        startLoading();
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, once the root has been placed in the view tree. Before that,
        // the walk up the parents would find no NestedScrollView.
        setupNestedScroll();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private boolean initialized = false;

    /**
     * The initialized flag makes the first load and the enabling of pull-to-refresh happen once per view.
     * Polling is started on every call. showComments ignores list data until the flag is set.
     */
    private void startLoading() {
        if (!initialized) {
            initialized = true;
            viewModel.startLoading();
            swipeLayout.setRefreshEnabled(true);
        }
        DanmakuManager.getInstance().startPolling();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (viewModel != null) {
            viewModel.unregister();
        }
        // Undoes the single registration made on the first view.
        EventBusUtil.unregister(this);
    }

    /**
     * Adds the comment input bar to container, which initViews left GONE. It also attaches the
     * paging footer to the adapter.
     */
    private void setupFooter() {
        CommentInputView commentInputView = new CommentInputView(context);
        container.addView(commentInputView.getRootView());
        commentInputView.getRootView().findViewById(R.id.et).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A logged-in user with no country set is shown a Snackbar whose action opens
                // PhoneBindActivity. Only a user who is logged in and has a country opens
                // CommentActivity. A user who is not logged in is sent to PhoneLoginActivity.
                if (UserManager.INSTANCE.isLoggedIn()) {
                    if (TextUtils.isEmpty(UserManager.INSTANCE.getCountry())) {
                        Snackbar.make(binding.getRoot(),"评论请先绑定手机号", 0).setAction("去绑定", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent reg = new Intent(getContext(), PhoneBindActivity.class);
                                reg.putExtra("title", "手机绑定");
                                getActivity().startActivity(reg);
                            }
                        }).setActionTextColor(ResourceUtil.getColorById(R.color.comments_blue)).show();
                    }else {
                        openCommentActivity();
                    }
                } else {
                    PhoneLoginActivity.Companion.start(context, 0);
                }
                // Tracking runs after every tap, whichever branch was taken above.
                HashMap<String, String> extra = new HashMap<String, String>();
                extra.put("videotype", String.valueOf(channel.playType));
                extra.put("videoid", String.valueOf(channel.videoId));
                extra.put("videoname", channel.videoName);
                extra.put("orientation", "portrait");
                EventTracker.trackEvent(CommentsFragment.this.context, "click_write_comment", extra);
                MobclickAgent.onEvent(context, "pre_send_comment");

            }
        });
        footer = new RecommendFooter(getActivity(), recyclerView);
        adapter.addFooterView(footer.getView());
        // The footer stays hidden until onScrolled finds the end of a long enough list.
        footer.setVisible(false);
    }

    private void openCommentActivity() {
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra("type", channel.playType);
        intent.putExtra("video_id", channel.videoId);
        intent.putExtra("video_name", channel.videoName);
        context.startActivity(intent);
    }

    private void initViews() {
        recyclerView = binding.recyclerView;
        // The adapter starts with no data; showComments supplies the list later.
        adapter = new CommentAdapter(R.layout.item_comment_list, null);
        container = binding.frame;
        container.setVisibility(View.GONE);
        binding.progressBar.setIndeterminateDrawable(getActivity().getResources().getDrawable(R.drawable.progress));
        swipeLayout = binding.nestedScroll;
        // Pull-to-refresh stays off until startLoading enables it, so the gesture cannot fire
        // before the first load.
        swipeLayout.setRefreshEnabled(false);
        swipeLayout.setOnRefreshListener(() -> refreshComments());
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(adapter);

    }

    /**
     * Shows the spinner, redraws the current rows, and then asks for page one. finishLoading
     * clears the spinner when a result arrives.
     */
    private void refreshComments() {
        LogUtil2.info("CommentsFragment", "[onRefresh]");
        swipeLayout.setRefreshing(true);
        refreshAdapter();
        loadLatest();
    }

    //消息控制中心
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventControl(EventMessage message) {
        // For the first code, the Bundle must hold a boolean "isrefresh" and an RspComments
        // "rspcomments". The casts fail if either value is absent or of another type.
        switch (message.code) {
            case 5242993:
                Bundle bundle = (Bundle) message.data;
                boolean isrefresh = (boolean) bundle.get("isrefresh");
                RspComments comments = (RspComments) bundle.get("rspcomments");
                showComments(comments, isrefresh);
                break;
            case 5242994:
                finishLoading();
                break;
            default:
                break;
        }
    }

    /**
     * Shared by every result path. It hides the empty view and the footer, and stops the refresh
     * spinner if one is running.
     */
    private void finishLoading() {
        viewModel.getEmptyVisible().set(false);
        if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }
        footer.setVisible(false);
    }

    /**
     * Returns early once the fragment is detached. For a non-empty page, a refresh replaces the
     * list, and anything else appends to it. For an empty page, a refresh empties the list, while
     * a load-more leaves it as it was. Before startLoading has run, the list is only hidden.
     */
    public void showComments(RspComments rspComments, boolean isrefresh) {
        if (!isAdded()) {
            return;
        }

        finishLoading();

        if (initialized) {
            if (adapter != null) {
                if (rspComments.getData() != null && rspComments.getData().size() != 0) {
                    if (isrefresh) {
                        page = 0;
                        this.comments.clear();
                        this.comments.addAll(rspComments.getData());
                        adapter.setData(this.comments);
                        adapter.notifyDataSetChanged();
                    } else {
                        page++;
                        this.comments.addAll(rspComments.getData());
                        adapter.setData(this.comments);
                        adapter.notifyDataSetChanged();
                    }

                    // Blocks further loadMore calls until the user scrolls to the end again.
                    if (!loadingMore) {
                        loadingMore = true;
                    }
                } else {
                    if (isrefresh) {
                        this.comments.clear();
                        adapter.setData(this.comments);
                        adapter.notifyDataSetChanged();
                    }
                }
                hasMore = rspComments.isHas_more();
                // Counts only comment rows. With no headers, one footer and an item count of 1,
                // the result is 0 and the empty hint is shown.
                if (adapter.getItemCount() - adapter.getFooterCount() - adapter.getHeaderCount() == 0) {
                    viewModel.getHint().set(ResourceUtil.getStringById(R.string.comment_empty));
                    Drawable empty = ResourceUtil.getDrawableById(R.drawable.comment_empty);
                    // setCompoundDrawables draws nothing unless bounds are set, so the drawable's
                    // minimum size is used.
                    empty.setBounds(0, 0, empty.getMinimumWidth(), empty.getMinimumHeight());
                    binding.emptyText.setCompoundDrawables(null, empty, null, null);
                    viewModel.getProgressVisible().set(false);
                } else
                    viewModel.getProgressVisible().set(true);
            }
            viewModel.getListVisible().set(true);
        } else {
            viewModel.getListVisible().set(false);
        }
    }

    /**
     * Two handlers work together. onScrolled marks the end as reached when the last comment is
     * visible. The idle check then loads more once the footer row, one position past the last
     * comment, is visible. For example, with no headers and 20 comments, onScrolled fires at last
     * visible position 19, and loadMore fires when the scroll settles at position 20.
     */
    public void initScrollListener() {
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) CommentsFragment.this.recyclerView.getLayoutManager();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LogUtil2.info("CommentsFragment", "onScrollStateChanged: 视图已经停止滑动" + loadingMore);
                    int headerCount = adapter.getHeaderCount();
                    // loadingMore must be false here, so a settled scroll at the end asks for one
                    // page only until the next onScrolled resets it.
                    if (hasMore && reachedEnd && layoutManager.findLastVisibleItemPosition() - headerCount == comments.size() && !loadingMore) {
                        LogUtil2.info("InformationModel", "DATA_TYPE_INFORMATION_MORE_DATA");
                        loadMore();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) CommentsFragment.this.recyclerView.getLayoutManager();
                int headerCount = adapter.getHeaderCount();
                int footerCount = adapter.getFooterCount();
                int dataCount = adapter.getItemCount() - headerCount - footerCount;
                LogUtil2.info("InformationModel", "onScroll" + String.valueOf(layoutManager.findLastVisibleItemPosition() - headerCount) + "===" + String.valueOf(comments.size() - 1));
                // Lists with fewer than 20 rows never show the footer or enable paging.
                if (hasMore && dataCount >= 20 && layoutManager.findLastVisibleItemPosition() - headerCount + 1 == comments.size()) {
                    footer.setVisible(true);
                    LogUtil2.info("InformationModel", "isVisible");
                    reachedEnd = true;
                    loadingMore = false;
                }
            }
        });
    }

    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void loadLatest() {
        viewModel.loadComments(true);
    }

    private void loadMore() {
        viewModel.loadComments(false);
    }

    /**
     * Walks up from the root and stops at the first NestedScrollView ancestor, whether or not its
     * nested scroll is available. The swipe layout becomes that view's scroll target only if it is
     * available.
     */
    private void setupNestedScroll() {
        if (binding == null || binding.getRoot() == null) {
            return;
        }
        ViewParent newParent;
        for (newParent = binding.getRoot().getParent();
             newParent != null;
             newParent = newParent.getParent()) {
            if (newParent instanceof NestedScrollView) {
                NestedScrollView nestedScrollView = (NestedScrollView) newParent;
                if (nestedScrollView.getNestedScroll().isAvailable()) {
                    nestedScrollView.getNestedScroll().setTarget((NestedScrollTarget) binding.nestedScroll);
                }
                break;
            }
        }
    }
}
