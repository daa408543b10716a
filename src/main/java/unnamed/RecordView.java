/*
 * Drives an overlay that records a clip of up to 60 seconds and shares it when the recording ends.
 * The start button switches between startRecording and finishRecording, the cancel button runs
 * stopRecording, and the rewind button posts a throttled event. Recording state is held in the
 * recording flag, the RecordCountDownTimer instance and elapsedSeconds; onTick updates
 * elapsedSeconds each second and shareVideo reads it. Each start and each ending posts EventBus
 * messages so other components learn of the change, and finishRecording also runs when the timer
 * runs out.
 */
package unnamed;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import valtalio.mobile.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 录屏界面
 */
public class RecordView extends BaseOverlayView implements View.OnClickListener {

    /**
     * 录制时长
     */
    private TextView durationText;
    /**
     * 取消
     */
    private TextView cancelText;
    /**
     * 快退
     */
    private TextView rewindText;
    /**
     * 开始录制
     */
    private ImageView startButton;

    /**
     * 当前是否已经开始录制
     */
    private boolean recording;

    /**
     * 已经录制的时间
     */
    private int elapsedSeconds;
    /**
     * 录制的倒计时
     */
    private RecordCountDownTimer countDownTimer;

    /**
     * 上次快退的时间
     */
    private long lastRewindTime;

    /**
     * 视频相关信息
     */
    private ShowChannelInfo videoInfo;


    /**
     * 分享使用的 Handler
     */
    Handler handler = new Handler(new Handler.Callback() {
        // Returning false lets each message fall through to Handler.handleMessage, which does
        // nothing in the base class; this Handler is only handed to ShareHelper.
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });


    /**
     * initView runs before videoInfo is assigned, so initView must not read videoInfo.
     */
    public RecordView(Context context, ShowChannelInfo info) {
        super(context);
        initView();
        this.videoInfo = info;
    }

    public void initView() {
        view = View.inflate(context, R.layout.view_record, null);
        cancelText = (TextView) view.findViewById(R.id.cancel_recording);
        cancelText.setOnClickListener(this);
        durationText = (TextView) view.findViewById(R.id.record_duation);
        durationText.setOnClickListener(this);
        rewindText = (TextView) view.findViewById(R.id.rewind);
        rewindText.setOnClickListener(this);
        startButton = (ImageView) view.findViewById(R.id.start_record);
        startButton.setOnClickListener(this);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While recording, touches that land on the root view are consumed and go no
                // further; when idle they pass on.
                return recording;
            }
        });
    }

    /**
     * 取消录制
     */
    private void stopRecording() {
        // Cancels without sharing: it restores the idle look, hides the overlay and posts the same
        // two events as finishRecording.
        recording = false;
        startButton.setImageDrawable(context.getResources().getDrawable(R.drawable.icn_start_record));
        cancelText.setVisibility(View.VISIBLE);
        rewindText.setVisibility(View.VISIBLE);
        startButton.setVisibility(View.VISIBLE);
        durationText.setVisibility(View.GONE);
        hide();

        //停止视频录制
        EventBus.getDefault().post(new EventMessage<>(5243161));
        // The timer is still null if cancel is pressed before any recording has started, hence the
        // check.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        EventBus.getDefault().post(new EventMessage<>(5242901, Boolean.FALSE));

    }

    /**
     * 切换录屏状态
     */
    private void toggleRecording() {
        if (!recording) {
            startRecording();
        } else {
            finishRecording();
        }
    }

    /**
     * 开始录制
     */
    private void startRecording() {
        recording = true;
        rewindText.setVisibility(View.GONE);
        durationText.setVisibility(View.VISIBLE);
        startButton.setImageDrawable(context.getResources().getDrawable(R.drawable.icn_end_recoed));
        // A fresh timer is made on each start, 60,000 ms in total with a tick every 1,000 ms, so
        // elapsedSeconds counts from 0 toward 60.
        countDownTimer = new RecordCountDownTimer(60 * 1000, 1000);
        countDownTimer.start();
        EventBus.getDefault().post(new EventMessage<>(5243169));
    }


    /**
     * 完成录制
     */
    private void finishRecording() {
        //结束后分享
        shareVideo();
        // Sharing starts before the state is reset; elapsedSeconds still holds the last tick's
        // value, which shareVideo has already read.
        recording = false;

        Toast.makeText(context,"结束录制",Toast.LENGTH_SHORT).show();

        startButton.setImageDrawable(context.getResources().getDrawable(R.drawable.icn_start_record));
        cancelText.setVisibility(View.VISIBLE);
        rewindText.setVisibility(View.VISIBLE);
        startButton.setVisibility(View.VISIBLE);
        durationText.setVisibility(View.GONE);

        // No null check here: this method is reached only from toggleRecording while recording or
        // from the timer's onFinish, and both come after startRecording has created the timer.
        countDownTimer.cancel();
        super.hide();

        EventBus.getDefault().post(new EventMessage<>(5243161));
        EventBus.getDefault().post(new EventMessage<>(5242901, Boolean.FALSE));
    }

    /**
     * 分享视频
     */
    private void shareVideo() {
        // The listener callbacks only log the outcome; elapsedSeconds is passed as text.
        ShareHelper shareHelper = new ShareHelper(context, handler, new ShareListener() {
            @Override
            public void onSuccess(int type) {
                LogUtil2.info("startShare", "onSuccess: ");
            }

            @Override
            public void onFail(int type) {
                LogUtil2.info("startShare", "onFail: ");
            }

            @Override
            public void onCancel(int type) {
                LogUtil2.info("startShare", "onCancel: ");
            }
        }, String.valueOf(elapsedSeconds), "");
        try {
            // Any exception from init or share is caught below, so a failed share never stops
            // finishRecording from resetting the UI.
            shareHelper.init("YOUR_SHARE_APP_ID", "YOUR_SHARE_APP_KEY");
            if (videoInfo != null && videoInfo.videoUrl != null && videoInfo.videoUrl.startsWith("p2p")) {
                LogUtil2.info("openShare p2pid", videoInfo.videoUrl.replace("p2p://", ""));
                // Multiplying by 1000L keeps the product in long arithmetic before it is formatted
                // as a compact date-time.
                shareHelper.share(videoInfo.videoUrl.replace("p2p://", ""),
                        TimeFormatUtils.formatCompactDateTime(1000L * ChannelManager.getInstance().getProgress()),
                        "", videoInfo.videoName, String.valueOf(elapsedSeconds));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_record:
                toggleRecording();
                break;
            case R.id.cancel_recording:
                stopRecording();
                break;
            case R.id.rewind:
                // Rewind is throttled: a click within 3,000 ms of the last accepted one is dropped
                // without updating lastRewindTime, so after an accepted click at time t the next
                // accepted click must come after t+3000.
                if (System.currentTimeMillis() - lastRewindTime <= 3000) {
                    return;
                }
                lastRewindTime = System.currentTimeMillis();
                EventBus.getDefault().post(new EventMessage<>(5243168));
                break;
            default:
                break;
        }
    }

    /**
     * 倒计时器
     */
    public class RecordCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture
         *      The number of millis in the future from the call to {@link #start()}
         *      until the countdown is done and {@link #onFinish()} is called.
         * @param countDownInterval
         *      The interval along the way to receive
         *      {@link #onTick(long)} callbacks.
         */
        public RecordCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Runs when the 60 seconds run out and ends the recording just as a second press of
            // the start button does, including the share.
            finishRecording();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            durationText.setText(String.format(context.getString(R.string.already_record),
                    " " + (60 - millisUntilFinished / 1000) + "s"));
            // millisUntilFinished / 1000 truncates: 45,300 ms left gives 45, so elapsed is 15. The
            // text and the field use the same value.
            elapsedSeconds = (int) (60 - millisUntilFinished / 1000);
        }
    }
}
