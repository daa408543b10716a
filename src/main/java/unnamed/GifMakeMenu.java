/*
 * Full-screen overlay that records a GIF from the player while a press is held. show() resets
 * state and starts a GifMakeTimer for maxPressTime. Each tick stores the elapsed time, moves the
 * progress bar and adds a watermarked 480x270 frame to GifRecorder; the first frame is also saved
 * as a screenshot whose path becomes gifPath. onRelease or the timer's end then either saves the
 * GIF and posts 5243172 with gifPath, or, for a press shorter than minPressTime, cancels, discards
 * the frames and posts 5243176. The recording flag decides which of the two acts, so only the
 * first one to see it set does.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selnofen.play.view.TvPlayerView;

import valtalio.mobile.R;

import org.greenrobot.eventbus.EventBus;

public final class GifMakeMenu extends BaseOverlayView {

    public GifMakeMenu(Context context) {
        super(context);
        // minPressTime is assigned only here, so both constructors end with 1000 ms.
        minPressTime = 1000L;
        handler = new Handler(NoOpHandlerCallback.INSTANCE);
    }

    /**
     * Passed as the timer's tick interval, which CountDownTimer takes in milliseconds, so a 3000
     * ms run ticks about 36 times.
     */
    private static final long MAX_SECONDS = 83L;

    private long maxPressTime = 3000L;
    private final long minPressTime;

    private TextView tipView;
    private ProgressBar progressBar;

    private boolean recording;
    private boolean hasSaved;

    private Handler handler;
    private TvPlayerView playerView;

    private String gifPath;
    private GifMakeTimer timer;

    private long pressDuration;

    public GifMakeMenu(Context context, TvPlayerView tvPlayerView) {
        this(context);
        // Only this constructor inflates the views. The one-argument constructor leaves tipView
        // and progressBar null, which is why their uses check for null.
        initView();
        this.playerView = tvPlayerView;
    }


    /**
     * 初始化视图、蒙版
     */
    public void initView() {
        view = View.inflate(context, R.layout.view_gif_make, null);
        tipView = (TextView) view.findViewById(R.id.gif_make_tip);
        progressBar = (ProgressBar) view.findViewById(R.id.gif_make_progress);

        // 消费蒙版的触摸事件
        view.setOnTouchListener(NoOpTouchListener.INSTANCE);
    }

    /**
     * 取消录制
     */
    private void cancelRecording() {
        hide();
        if (timer != null) {
            timer.cancel();
        }
        EventBus.getDefault().post(new EventMessage<>(5243176));
    }

    /**
     * 开始录制
     */
    private void startRecording() {
        final Context mContext = context;

        if (tipView != null) {
            tipView.setText(mContext.getResources().getString((R.string.shortest_press_time_tip)));
        }
        if (progressBar != null) {
            progressBar.setSecondaryProgress(0);
        }

        recording = true;
        timer = new GifMakeTimer(maxPressTime, companion.getMaxSeconds());
        if (timer != null) {
            timer.start();
        }
        GifRecorder.Companion.getInstance().start(mContext);
    }

    /**
     * 捕获视频帧
     */
    private void captureFrame() {
        TvPlayerView player = playerView;

        if (player != null) {
            Bitmap orignBitmap = player.getScreenShot(480, 270);
            if (orignBitmap != null) {
                logBitmapSize(orignBitmap);

                WatermarkDrawer drawer = WatermarkDrawer.INSTANCE;
                final Context mContext = context;
                Bitmap bitmap = drawer.drawWatermark(orignBitmap, mContext, R.drawable.icn_screen_shot_logo, 5f, 15f);

                // Only the first captured frame becomes the screenshot file. If no frame is ever
                // captured, gifPath is still null when saveGif posts it.
                if (!hasSaved) {
                    hasSaved = true;
                    gifPath = ScreenShotManager.INSTANCE.saveScreenShot(mContext, bitmap);
                }

                GifRecorder.Companion.getInstance().addFrame(bitmap);
            }
        }
    }

    /**
     * 记录捕获图片大小
     */
    private void logBitmapSize(Bitmap bitmap) {
        LogUtil2.debug(companion.getTag(), bitmap.getByteCount() / 1024 + "KB");
    }

    @Override
    public void show() {
        super.show();

        Context mContext = context;
        // State is reset on every show, so a previous run's duration, flags and path do not carry
        // over.
        ScreenShotManager.INSTANCE.clearAll(mContext);
        pressDuration = 0;
        recording = false;
        hasSaved = false;
        gifPath = null;
        startRecording();
    }

    public final void onRelease() {
        // If the timer has already saved, recording is false and the release does nothing.
        if (isRecording() && getPressDuration() >= minPressTime) {
            saveGif();
        } else if (isRecording()) {
            ToastUtils.showToast("长按时间必须大于1秒");
            cancelRecording();
            GifRecorder.Companion.getInstance().discard();
        }
    }

    public final class GifMakeTimer extends CountDownTimer {

        @Override
        public void onFinish() {
            if (isRecording()) {
                saveGif();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Elapsed time is derived from the remaining time. With 1900 ms left of 3000, the
            // press has lasted 1100 ms, which is past the 1000 ms minimum, so the release tip
            // shows.
            long duration = maxPressTime - millisUntilFinished;
            if (duration >= minPressTime) {
                showReleaseTip();
            }
            setPressDuration(duration);
            setProgress(duration);
            captureFrame();
        }

        public GifMakeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
    }

    /**
     * 保存GIF文件，停止录制
     */
    private void saveGif() {
        // recording is cleared before the timer is cancelled, so a later onFinish or onRelease
        // sees false and does not save a second time.
        hide();
        setRecording(false);
        GifRecorder.Companion.getInstance().stop();
        if (timer != null) {
            timer.cancel();
        }
        EventBus.getDefault().post(new EventMessage<>(5243172, gifPath));
    }

    private final synchronized void setPressDuration(long duration) {
        pressDuration = duration;
    }

    private final synchronized long getPressDuration() {
        return pressDuration;
    }

    private final synchronized void setRecording(boolean recording) {
        this.recording = recording;
    }

    private final synchronized boolean isRecording() {
        return recording;
    }

    private final void showReleaseTip() {
        if (tipView != null) {
            final Context mContext = context;
            tipView.setText(mContext.getResources().getString(R.string.let_go_end_make_gif));
        }
    }

    private final void setProgress(long duration) {
        // Percentage of maxPressTime: 1500 ms gives 1500*100/3000 = 50.
        long progress = duration * 100 / maxPressTime;
        if (progressBar != null) {
            progressBar.setSecondaryProgress((int) progress);
        }
    }

    public static final class GifMakeCompanion {

        private GifMakeCompanion() {

        }

        private final String getTag() {
            return GifMakeMenu.getTag();
        }

        private final long getMaxSeconds() {
            return GifMakeMenu.getMaxSeconds();
        }
    }


    public static final String getTag() {
        return TAG;
    }

    private static final String TAG = "GifMakeMenu";


    public static final long getMaxSeconds() {
        return MAX_SECONDS;
    }

    public static final GifMakeCompanion companion = new GifMakeCompanion();

}
