/*
 * Holds the observable visibility flags for the comment screen and the CommentPresenter that
 * fetches comments for one channel. It listens on EventBus for several message codes: it posts a
 * new comment built from a Danmaku, reloads the first page, toggles loading, opens the input
 * panel, and records the play position. postComment sends the comment through Retrofit. On success
 * it posts the reload code, so the same instance fetches page one again. register must be called
 * before any of this reaches the object, and unregister detaches it and cancels pending loads.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

import com.selnofen.SelnoFenTvApplication;
import com.selnofen.service.response.RspGeneral;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.w3c.dom.Comment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CommentsViewModel {
    private Activity activity;
    private ShowChannelInfo channel;

    private ArrayList<Comment> comments = new ArrayList<>();


    /**
     * Initial values: progress and empty views are shown, while the list, footer and input panel
     * are hidden until a load or an event changes them.
     */
    private ObservableBoolean progressVisible = new ObservableBoolean(true);
    private ObservableField<String> hint = new ObservableField<>();
    private ObservableBoolean emptyVisible = new ObservableBoolean(true);
    private ObservableBoolean footerVisible = new ObservableBoolean(false);
    private ObservableBoolean inputVisible = new ObservableBoolean(false);
    private ObservableBoolean listVisible = new ObservableBoolean(false);
    private CommentPresenter commentLoader;


    private long playPosition;

    public CommentsViewModel(Activity activity, ShowChannelInfo channel) {
        this.activity = activity;
        this.channel = channel;
        commentLoader = new CommentPresenter(activity);
    }

    public ObservableBoolean getProgressVisible() {
        return progressVisible;
    }

    public ObservableField<String> getHint() {
        return hint;
    }

    public ObservableBoolean getEmptyVisible() {
        return emptyVisible;
    }

    public ObservableBoolean getFooterVisible() {
        return footerVisible;
    }

    public ObservableBoolean getInputVisible() {
        return inputVisible;
    }

    public ObservableBoolean getListVisible() {
        return listVisible;
    }

    public void register() {
        EventBusUtil.register(this);
    }

    /**
     * Cancelling the presenter keeps a discarded view model from delivering results after the
     * fragment has replaced it.
     */
    public void unregister() {
        EventBusUtil.unregister(this);
        commentLoader.cancel();
    }

    /**
     * Called from onEventOfInteraction with the message's boolean payload.
     */
    public void setLoadingState(boolean loading) {
        if (loading) startLoading();
        else stopLoading();
    }

    /**
     * Hides progress, list and footer, and drops any cached comments.
     */
    public void stopLoading() {
        progressVisible.set(false);
        listVisible.set(false);
        footerVisible.set(false);
        if (!DeviceUtils.isCollectionEmpty(comments)) comments.clear();
    }

    /**
     * Requests page one with the same arguments as the reload codes use. It differs from
     * loadComments only in the fourth argument.
     */
    public void startLoading() {
        progressVisible.set(true);
        listVisible.set(true);
        footerVisible.set(true);
        if (channel != null)
            commentLoader.loadComments(channel.playType, channel.videoId, true, true, 0, true);
    }

    /**
     * Hides the empty view, footer and list so that only the input panel is visible.
     */
    public void showInputPanel() {
        emptyVisible.set(false);
        if (footerVisible.get()) footerVisible.set(false);
        inputVisible.set(true);
        listVisible.set(false);
    }

    public void hideInputPanel() {
        inputVisible.set(false);
        // With no cached comments, closing the panel shows the empty state and, like startLoading,
        // reloads the first page when there is a channel.
        if (comments.size() <= 0) {
            emptyVisible.set(true);
            if (channel != null)
                commentLoader.loadComments(channel.playType, channel.videoId, true, true, 0, true);
        }

    }

    private String location;

    /**
     * Without a thread mode, EventBus runs this on the thread that posted the message.
     */
    @Subscribe
    public void onEventSendMsgSuccess(EventMessage message) {
        switch (message.code) {
            case 5242948: {
                clearClipboard();
                Danmaku danmaku = (Danmaku) message.data;
                // A null payload is replaced by a default Danmaku, so getText and getColor still
                // have a receiver.
                if (danmaku == null) {
                    danmaku = new Danmaku();
                }
                String content = danmaku.getText();
                int contentType;
                long millis;
                // A VideoDetail channel sends the formatted play progress as the location with
                // content type 2. Any other channel sends the selected program's name with type 4.
                // Both read the same progress value.
                if (channel instanceof VideoDetail) {
                    millis = ChannelManager.getInstance().getProgress();
                    location = TimeFormatUtils.formatMillis(millis);
                    contentType = 2;
                } else {
                    millis = ChannelManager.getInstance().getProgress();
                    // If the lookup throws, location keeps whatever value it had from the previous
                    // message, because it is a field.
                    try {
                        location = ChannelManager.getInstance().getSelectedProgram().name;
                    } catch (Exception e) {
                    }
                    contentType = 4;
                }
                // The post time is sent in seconds, so 12345678 ms becomes 12345. Without a channel
                // there is nothing to post to.
                if (channel != null) {
                    postComment(channel.videoId, channel.showName, System.currentTimeMillis() / 1000, content, contentType, location
                            , UserManager.INSTANCE.getCity(), millis, 1, danmaku.getColor());
                }

                break;
            }
            case 6291464:
                // Posted by onCommentPosted after a successful post, so a new comment is followed
                // by a reload of page one.
                if (channel != null)
                    commentLoader.loadComments(channel.playType, channel.videoId, true, true, 0, true);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a request body from the arguments and posts it with the current user token. The
     * network call runs on the io scheduler, and its result is handled on the main thread.
     */
    public void postComment(int videoId, String title, long postedAt, String content,
                            int type, String location, String channel, long playPosition, int gravity, String color) {

        RequestParams params = new RequestParams();
        params.putInt("content_type", type);
        params.putInt("content_id", videoId);
        params.putString("title", location);
        params.putLong("posted_at", postedAt);
        params.putString("content_title", title);
        params.putString("content", content);
        params.putString("location", channel);
        // The play position is sent in whole seconds, so 65432 ms becomes 65.
        params.putInt("play_position", (int) (playPosition / 1000));
        params.putInt("gravity", gravity);
        params.putString("color", color);

        ApiClient2.getRetrofit()
                .create(CommentApi.class)
                .createComment(UserManager.INSTANCE.getUserToken(), params.toRequestBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rspGeneral -> onCommentPosted(rspGeneral)
                        , e -> onPostError(e));
    }

    /**
     * Ignores a null response or any non-zero err_code. Only success triggers the reload message
     * and the analytics event.
     */
    private static void onCommentPosted(RspGeneral rspGeneral) throws Exception {
        if (rspGeneral == null) {
            return;
        }
        if (rspGeneral.getErr_code() == 0) {
            EventBus.getDefault().post(new EventMessage<>(6291464));
            LogUtil2.info("CommentsFragmentViewModel", "createComment success");
            MobclickAgent.onEvent(SelnoFenTvApplication.getInstance(), "send_comment_success");
        }
    }

    private static void onPostError(Throwable e) throws Exception {
        LogUtil2.info("CommentsFragmentViewModel", "volleyError" + e.getMessage());
    }

    @Subscribe
    public void onEventOfInteraction(EventMessage message) {
        if (message.code == 6291491) {
            boolean isRefresh = (boolean) message.data;
            if (isRefresh) {
                setLoadingState(true);
            } else {
                setLoadingState(false);
            }
        }
    }

    @Subscribe
    public void onEventShowChildView(EventMessage message) {
        switch (message.code) {
            case 5242997:
                showInputPanel();
                break;
            case 5242996:
                // The payload must be a boxed Long, or the cast fails.
                setPlayPosition((long) message.data);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDismiss(EventMessage message) {
    }

    private void clearClipboard() {
        ClipboardManager clipboardManager = (ClipboardManager) (activity.getSystemService(Context.CLIPBOARD_SERVICE));
        // Overwrites the primary clip with empty text after a comment is sent.
        ClipData clipData = ClipData.newPlainText(null, "");
        clipboardManager.setPrimaryClip(clipData);
    }

    public void setPlayPosition(long position) {
        playPosition = position;
    }

    /**
     * This is the path used by refresh and load-more. isRefresh is passed through as the last
     * argument, and the result comes back through EventBus to the fragment.
     */
    public void loadComments(boolean isRefresh) {
        if (channel != null)
            commentLoader.loadComments(channel.playType, channel.videoId, true, false, 0, isRefresh);
    }
}
