/*
 * Hosts pre-insert ad content as a RelativeLayout and holds two runnables for ending an ad.
 * removeAdTask detaches the PreinsertAdController's content view from this layout and destroys the
 * controller. notifyAdEndTask posts an AD_END message on the default EventBus, but only while no
 * overlay view is set. AdCallback gives listeners no-op defaults for progress, start and error,
 * and leaves completion for them to implement.
 */
package com.selnofen.sdk.player;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.selnofen.adkit.AdContentView;
import com.selnofen.adkit.PreinsertAdController;
import com.selnofen.admodule.type.Ad;

import org.greenrobot.eventbus.EventBus;

import unnamed.EventMessage;
import unnamed.LogUtils;

public class ThinkoPlayerAdView extends RelativeLayout {
    public static final int AD_END = 17;
    public static final int AD_SHOW = 18;
    public static final int AD_VIDEO_PLAY = 19;
    public static final int AD_VIDEO_PAUSE = 20;
    public static final int WEBVIEW_SHOW = 21;
    private final String logTag = "ThinkoSdk/thirdapp";
    private Context context;
    private Handler handler;
    private boolean adPlaying;
    private boolean adFinished;

    private VideoAdOverlayView overlayView;

	public ThinkoPlayerAdView(Context context) {
		this(context,null);
	}

	public ThinkoPlayerAdView(Context context, AttributeSet attrs) {
		// Passes -1 as the default style to the three-argument constructor, which both shorter
		// constructors funnel into.
		this(context, attrs, -1);
	}

	public ThinkoPlayerAdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		adPlaying = false;
		adFinished = false;
		this.context = context;

		// Handler() binds to the Looper of the thread that constructs this view.
		handler = new Handler();
	}

    Runnable removeAdTask = ()-> {
      removePreinsertAdTask();
    };

	private void removePreinsertAdTask() {
	    removeNewPreinsertAd();
	}


    private Ad loadingAdInfo;
    public Ad getLoadingAdInfo() {
        return loadingAdInfo;
    }

    private void removeNewPreinsertAd() {
        LogUtils.info("ThinkoPlayerAdView", "[removeNewPreinsertAd]");

        PreinsertAdController controller = PreinsertAdController.getInstance(context);
        AdContentView view = controller.getContentView();
        // The view is removed only when it has a parent; the controller is destroyed either way.
        if (view != null && view.getParent() != null) {
            this.removeView(view);
        }

        controller.destroy();
    }

    /**
     * 通知广告结束
     */
    private void notifyAdEnd() {
        LogUtils.debug("ThinkoPlayerAdView", "[adEndNotify]");
        EventBus.getDefault().post(new EventMessage<>(AD_END));
    }

    /**
     * 没有浮层时通知广告结束
     */
    private  Runnable notifyAdEndTask = new Runnable() {
        @Override
        public void run() {
            if (overlayView == null)
                notifyAdEnd();
        }
    };

    public abstract static class AdCallback {
        public void onProgress(long progress, long total) {}
        public void onAdStart() {}
        /**
         * This is the only abstract hook, so every subclass must handle completion.
         */
        public abstract void onAdComplete();
        public void onAdError() {}
    }
}
