/*
 * Fetches comment lists and broadcasts each result through EventBus instead of returning it.
 * loadComments builds the request, runs the call on an IO thread and delivers it on the main
 * thread. postComments then chooses one of three event codes from the page-mode and live flags. In
 * page mode the response's first timestamp is kept and sent with the next request, and a refresh
 * resets it to zero. After cancel, responses are dropped.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.selnofen.service.response.RspComments;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CommentPresenter {

    public static final int INFINITE = -1;
    public static final int COMMENT_PAGE_SIZE = 20;
    private int totalPages = 1;
    private int currentPage = 1;
    private long firstTimestamp;
    private long lastTimestamp = Long.MAX_VALUE;
    private int startPage = 1;
    private Handler handler = null;
    private boolean cancelled = false;
    private boolean isRefresh;
    private Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            if (currentPage > totalPages) {
                return;
            }
            if (cancelled) {
                return;
            }
        }
    };
    private Context context;

    public CommentPresenter(Context context) {
        this.context = context;
        handler = new Handler();
    }

    public void cancel() {
        cancelled = true;
        if (handler != null) {
            handler.removeCallbacks(pollRunnable);
        }
    }

    public void loadComments(int contentType, int contentId, boolean pagemode, boolean live, int statrTime, boolean isRefresh) {
        this.isRefresh = isRefresh;
        if (isRefresh) {
            firstTimestamp = 0;
        }
        RequestParams params = new RequestParams();
        // Content type 1 is sent as 2; any other value passes through, e.g. 3 stays 3.
        params.putInt("content_type", contentType == 1 ? 2 : contentType);
        params.putInt("content_id", contentId);
        params.putBoolean("page_mode", pagemode);
        params.putInt("start_time", statrTime);
        params.putBoolean("live", live);
        params.putLong("first_timestamp", firstTimestamp);
        ApiClient2.getRetrofit().create(CommentApi.class).getCommentList(params.toFlatMap()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                rspComments -> postComments(pagemode, isRefresh, live, rspComments),
                throwable -> logError(throwable)
        );
    }

    private void postComments(boolean pagemode, boolean isRefresh, boolean live, RspComments rspComments) throws Exception {
        // Checked at delivery on the main thread, so cancel() also stops responses to requests
        // already in flight from being posted.
        if (rspComments != null && !cancelled) {
            if (pagemode) {
                // Only page mode moves the timestamp cursor; the other branches leave it
                // unchanged.
                firstTimestamp = rspComments.getFirst_timestamp();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isrefresh", isRefresh);
                // The bundle carries both the refresh flag and the response, so one event code
                // serves both refresh and paging.
                bundle.putSerializable("rspcomments", rspComments);
                EventBus.getDefault().post(new EventMessage<>(5242993, bundle));
            } else {
                if (live) {
                    EventBus.getDefault().post(new EventMessage<>(5242998, rspComments));
                } else {
                    EventBus.getDefault().post(new EventMessage<>(5242999, rspComments));
                }
            }
        }
    }

    private static void logError(Throwable volleyError) throws Exception {
        // Failures are only logged; no event is posted for them.
        LogUtil2.info("CommentFragmentPresenter", "volleyError" + volleyError.getMessage());
    }
}
