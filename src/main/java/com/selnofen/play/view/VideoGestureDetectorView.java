/*
 * Turns drags over a full-screen player into brightness, volume and seek changes, with an overlay
 * icon and text showing the value. The host feeds each MotionEvent to onGestureEvent: touch-down
 * records the start point, each move compares the total drag with the step since the last move,
 * mostly vertical drags change brightness on the left half and volume on the right, and mostly
 * horizontal drags accumulate a seek offset. On release that offset is posted over EventBus, as an
 * absolute position for on-demand content and a relative one for live. The Context must be an
 * Activity.
 */
package com.selnofen.play.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import valtalio.mobile.R;

import java.io.IOException;
import java.io.InputStream;

import org.greenrobot.eventbus.EventBus;

import unnamed.ChannelManager;
import unnamed.EventMessage;
import unnamed.LogUtil2;
import unnamed.ScreenUtil;
import unnamed.ToastUtils;

public class VideoGestureDetectorView extends RelativeLayout {

    private Context context;

    /**
     * Touch-down point; deltaX and deltaY are measured from it for the whole drag.
     */
    private float touchDownX;
    private float touchDownY;
    private float lastTouchX;
    private float lastTouchY;
    private float deltaX;
    private float deltaY;
    /**
     * Point of the previous move, so moveDeltaX and moveDeltaY hold only the step since the last
     * ACTION_MOVE.
     */
    private float prevX, prevY;
    private float moveDeltaX;
    private float moveDeltaY;

    /**
     * Read once at construction. touchDownX is compared with the long side, so the long side is
     * treated as the horizontal axis.
     */
    private int screenLongSide;
    private int screenShortSide;

    /**
     * Throttle counter for setVolume; reset on release and cancel.
     */
    int volumeTick = 0;
    int currentVolume = 0;

    /**
     * Which value the last vertical step changed; selects the overlay icon.
     */
    private boolean isBrightnessAdjust = false;
    private boolean isVolumeAdjust = false;
    private int pendingStep = 0;


    /**
     * mIsGestureSent means a drag passed the 100 px threshold and is returned from onGestureEvent.
     * The seek and side flags lock a drag to one kind until release or cancel.
     */
    private boolean mIsGestureSent = false, mIsSeekGestureDone = false;
    private boolean mIsSideGesture = false;
    private ImageView gestureHint, brightnessIcon;
    private View brightnessBg;
    private TextView brightnessText;
    private final static String TAG = "VideoGestureDetectorView";
    /**
     * -1 means no on-demand seek target yet; setPosition seeds it from ChannelManager progress on
     * the first step.
     */
    private long mCurrentPos = -1;
    /**
     * Signed sum of seek deltas in milliseconds for the current drag.
     */
    private long mSeekPos = 0;
    private boolean fullScreen;
    private boolean mEnableSeekBar = true;
    private boolean isLive;
    /**
     * volumeLevel is a position on a track of volumeRange pixels; while it is 0 it is reseeded
     * from the system volume.
     */
    private int volumeLevel = 0;
    private int volumeRange = 0;


    public VideoGestureDetectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoGestureDetectorView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(final Context context) {
        this.context = context;
        View view = View.inflate(context, R.layout.view_videogesturedetector, this);
        brightnessIcon = (ImageView) view.findViewById(R.id.image_brightness);
        brightnessBg = view.findViewById(R.id.brightness_bg);
        brightnessText = (TextView) view.findViewById(R.id.text_brightness);
        gestureHint = (ImageView) view.findViewById(R.id.gesture_hint);
        getScreenSize();
    }

    /**
     * The cast throws ClassCastException if the view was built with a non-Activity context.
     */
    private void getScreenSize() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int heightPixels = outMetrics.heightPixels;
        int widthPixels = outMetrics.widthPixels;

        screenLongSide = widthPixels > heightPixels ? widthPixels : heightPixels;
        screenShortSide = widthPixels >= heightPixels ? heightPixels : widthPixels;
    }


    public void setIsLive(Boolean bool) {
        isLive = bool;
    }

    /**
     * Both flags default to true when never stored.
     */
    private boolean getFirstLaunchedValueLive() {
        SharedPreferences pref = context.getSharedPreferences("pref_player", Context.MODE_PRIVATE);
        return pref.getBoolean("first_play", true);
    }

    private boolean getFirstLaunchedValueVod() {
        SharedPreferences pref = context.getSharedPreferences("pref_player", Context.MODE_PRIVATE);
        return pref.getBoolean("first_play_vod", true);
    }

    /**
     * The caller can use the return value to decide whether to consume the event. Moves return
     * false when not full screen.
     */
    public boolean onGestureEvent(int action, MotionEvent event) {

        switch (action) {
            case MotionEvent.ACTION_DOWN:

                touchDownX = event.getX();
                touchDownY = event.getY();
                lastTouchX = touchDownX;
                lastTouchY = touchDownY;

                if (gestureHint.isShown()) {
                    gestureHint.setVisibility(View.GONE);
                }

                // Clears any earlier on-demand target so the next seek starts again from current
                // progress.
                mCurrentPos = -1;
                break;
            case MotionEvent.ACTION_MOVE:

                if (!fullScreen) {
                    return false;
                }

                prevX = lastTouchX;
                prevY = lastTouchY;
                lastTouchX = event.getX();
                lastTouchY = event.getY();

                deltaX = lastTouchX - touchDownX;
                deltaY = lastTouchY - touchDownY;

                moveDeltaX = lastTouchX - prevX;
                moveDeltaY = lastTouchY - prevY;

                // Example: with a 1920 px long side, drags starting at x below 150 or above 1770
                // are ignored.
                if (touchDownX < 150 || touchDownX > screenLongSide - 150) {//从屏幕边缘的 150原始像素的区域 开始的触摸事件不触发特效
                    break;
                }

                // Horizontal drags count only when lookback is enabled; vertical drags always
                // count.
                if (Math.abs(deltaX) > 100 && canSeek() || Math.abs(deltaY) > 100) {
                    mIsGestureSent = true;
                    brightnessBg.setVisibility(View.VISIBLE);
                }

                // Vertical branch: over 100 px vertically, more vertical than horizontal, and no
                // seek begun in this drag. Direction comes from the last step, so reversing
                // mid-drag reverses the change.
                if (Math.abs(deltaY) > 100 && !mIsSeekGestureDone && Math.abs(deltaY) > Math.abs(deltaX)) {

                    mIsSideGesture = true;

                    if (moveDeltaY > 0) {
                        adjustBrightnessOrVolume(0);
                    } else if (moveDeltaY < 0) {
                        adjustBrightnessOrVolume(1);
                    }

                    if (isBrightnessAdjust) {
                        brightnessIcon.setImageBitmap(loadBitmap(R.drawable.player_brightness));
                    }

                    if (isVolumeAdjust) {
                        if (currentVolume == 0) {
                            brightnessIcon.setImageBitmap(loadBitmap(R.drawable.player_volume_zero));
                        } else {
                            brightnessIcon.setImageBitmap(loadBitmap(R.drawable.player_volume));
                        }
                    }

                } else if (!mIsSideGesture && Math.abs(deltaX) - Math.abs(deltaY) > 100 && canSeek()) {

                    // Reached only if this drag is not already a side gesture and horizontal
                    // travel beats vertical by over 100 px.
                    mIsSeekGestureDone = true;
                    // Step in seconds: moves under 10 px give 1 s per event, faster ones half the
                    // pixel step, so a 30 px move seeks 15 s.
                    int step = Math.abs(moveDeltaX) < 10 ? 1 : (int) Math.abs(moveDeltaX / 2);
                    if (moveDeltaX > 0) {
                        applySeekStep(3, step);
                    } else if (moveDeltaX < 0) {
                        applySeekStep(2, step);
                    }
                    // The icon follows the sign of the total offset, not of the last step.
                    if (mSeekPos > 0) {
                        brightnessIcon.setImageBitmap(loadBitmap(R.drawable.video_fast_forward));
                    } else if (mSeekPos < 0) {
                        brightnessIcon.setImageBitmap(loadBitmap(R.drawable.video_back_forward));
                    }
                }

                break;
            case MotionEvent.ACTION_UP:
                // Cleanup runs only for an active gesture; a plain tap passes through untouched.
                if (mIsGestureSent) {
                    mIsGestureSent = false;
                    mIsSideGesture = false;
                    mIsSeekGestureDone = false;
                    brightnessBg.setVisibility(View.GONE);
                    volumeTick = 0;
                    brightnessIcon.setImageBitmap(null);
                    brightnessText.setText("");

                    // Live posts the relative offset when non-zero; on-demand posts the clamped
                    // absolute position when one was computed.
                    if (isLive) {
                        if (mSeekPos != 0)
                            setSeekBarPosition(mSeekPos);
                    } else {
                        if (mCurrentPos >= 0) {
                            Log.i("setSeekBarPosition", "mCurrentPos : " + mCurrentPos);
                            setSeekBarPosition(mCurrentPos);
                            mCurrentPos = -1;
                        }
                    }
                    mSeekPos = 0;
                }
                break;
            // Cancel resets state without posting any seek.
            case MotionEvent.ACTION_CANCEL:
                mSeekPos = 0;
                mIsGestureSent = false;
                mIsSideGesture = false;
                mIsSeekGestureDone = false;
                brightnessBg.setVisibility(View.GONE);
                volumeTick = 0;
                break;
        }

        return mIsGestureSent;
    }


    /**
     * @param action 2:快退  3:快进
     */
    private void applySeekStep(int action, int step) {
        switch (action) {
            case 2:
                setPosition(-step * 1000);
                break;
            case 3:
                setPosition(step * 1000);
                break;
            default:
                break;
        }
    }


    /**
     * delta is in milliseconds. On-demand targets are clamped to 0..duration, e.g. 5000 plus
     * -10000 gives 0; live offsets are not clamped.
     */
    private void setPosition(final int delta) {
        if (!isLive) {
            if (mCurrentPos == -1) {
                mCurrentPos = ChannelManager.getInstance().getProgress();
            }
            long duration = ChannelManager.getInstance().getDuration();

            mCurrentPos += delta;
            mCurrentPos = mCurrentPos > 0 ? mCurrentPos : 0;
            mCurrentPos = mCurrentPos <= duration ? mCurrentPos : duration;

            brightnessText.setText(String.format("%s/%s", formatTime(mCurrentPos), formatTime(duration)));
            // Also updated for on-demand content so the overlay icon can show direction.
            mSeekPos += delta;
        } else {
            LogUtil2.info("setPosition", "setPosition: " + delta + "=====" + mSeekPos);
            mSeekPos += delta;
            brightnessText.setText(formatSignedTime(mSeekPos));
        }
    }


    /**
     * 格式化时间 带正负号 说明是快进或 快退
     */
    private String formatSignedTime(long millis) {
        // Example: -75000 ms gives -1分15秒 and 30000 gives +30秒; magnitudes under a second show as
        // +0秒 because division truncates toward zero.
        long second = millis / 1000;
        String mselapsedTime = "";
        if (second >= 0) {
            long minute = second / 60;
            second = second % 60;
            if (0 < Math.abs(minute)) {
                mselapsedTime += "+" + minute + "分" + second + "秒";
            } else {
                mselapsedTime += "+" + second + "秒";
            }
        } else {
            second = -second;
            long minute = second / 60;
            second = second % 60;
            if (0 < Math.abs(minute)) {
                mselapsedTime += "-" + minute + "分" + second + "秒";
            } else {
                mselapsedTime += "-" + second + "秒";
            }
        }
        return mselapsedTime;
    }


    /**
     * 将毫秒格式化为 [hh:]mm:ss
     */
    private String formatTime(long millis) {
        // Hours appear only when non-zero. Example: 3725000 ms gives 01:02:05 and 65000 gives
        // 01:05.
        long second = millis / 1000;
        long hour = second / 3600;
        second = second % 3600;
        long minute = second / 60;
        second = second % 60;
        String timerString = "";
        StringBuilder stringBuilder = new StringBuilder();

        if (hour > 0) {
            if (hour < 10) {
                stringBuilder.append("0").append(Long.toString(hour));
            } else {
                stringBuilder.append(Long.toString(hour));
            }
            stringBuilder.append(":");
        }
        if (minute < 10) {
            stringBuilder.append("0").append(Long.toString(minute));
        } else {
            stringBuilder.append(Long.toString(minute));
        }
        stringBuilder.append(":");
        if (second < 10) {
            stringBuilder.append("0").append(Long.toString(second));
        } else {
            stringBuilder.append(Long.toString(second));
        }
        timerString = stringBuilder.toString();

        return timerString;
    }


    /**
     * 左半屏调节亮度 右半屏调节音量
     *
     * @param flag 0:向下滑动  1:向上滑动
     */
    private void adjustBrightnessOrVolume(int flag) {

        if (touchDownX < screenLongSide / 2) {//左半屏

            int systemBrightness = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);

            // Pixels per brightness level, e.g. 1080 / 255 = 4, so a 20 px step changes brightness
            // by 5 levels.
            int deltaBright = screenShortSide / 255;

            isBrightnessAdjust = true;
            isVolumeAdjust = false;

            switch (flag) {
                case 0:
                    // Dragging down gives a positive moveDeltaY and a darker screen, clamped at 0;
                    // case 1 brightens, clamped at 255.
                    int newBright = (int) (systemBrightness - moveDeltaY / deltaBright);

                    if (newBright > 0) {
                        setBrightness(newBright);
                    } else {
                        setBrightness(0);
                    }
                    break;
                case 1:
                    newBright = (int) (systemBrightness + Math.abs(moveDeltaY) / deltaBright);
                    if (newBright < 255) {
                        setBrightness(newBright);
                    } else {
                        setBrightness(255);
                    }
                    break;
            }
        } else {//右半屏

            // Example: a 1080 px short side gives a 756 px track; with 15 volume steps,
            // deltaVolume is 50 px per step.
            volumeRange = (int) (screenShortSide * 0.7);

            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int maxVolumeStream = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int currentVolumeStream = am.getStreamVolume(AudioManager.STREAM_MUSIC);
            int deltaVolume = volumeRange / maxVolumeStream;

            if (volumeLevel == 0) {
                volumeLevel = deltaVolume * currentVolumeStream;//以当前系统音量作为起点
            }
            isBrightnessAdjust = false;
            isVolumeAdjust = true;
            // Dragging up gives a negative moveDeltaY and raises the level.
            volumeLevel = (int) (volumeLevel - moveDeltaY);
            applyVolume();
        }
    }


    /**
     * Writes the system setting, reads it back and applies it to this window as a fraction of 255.
     * Any exception, such as a refused settings write, is only logged.
     */
    private void setBrightness(int newBright) {
        try {
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, newBright);

            Integer addBright = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);

            // 设置当前窗口亮度值，0.0f~1.0f，取值大于1.0f时使用最大亮度，取值小于0.0f(如-1.0f)时使用默认亮度设置
            WindowManager.LayoutParams attributes = ((Activity) context).getWindow().getAttributes();
            Float birght = (float) addBright / 255;
            // A read-back of 0 or the -1 default fails this check, so the window keeps its
            // previous brightness.
            if (0 < birght && birght <= 1) {
                attributes.screenBrightness = birght;
            }
            ((Activity) context).getWindow().setAttributes(attributes);
            //设置成功后,在界面上显示
            this.brightnessText.setText((int) (birght * 100) + "%");
        } catch (Exception e) {
            LogUtil2.error(TAG, "setBrightness error" + e.getMessage());
        }
    }

    /**
     * Changes the volume only on every m-th call, where m is the short side / 100, e.g. 10 on a
     * 1080 px side.
     */
    private void setVolume(int delta) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);

        int m = screenShortSide / 100;
        //让音量改的慢
        if (volumeTick++ % m == 0) {
            currentVolume += delta;
            currentVolume = (currentVolume < 0) ? 0 : currentVolume;

            //调节音量
            am.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        }
        if (max > 0) {
            int volumePercent = (currentVolume * 100) / max;
            volumePercent = (volumePercent >= 100) ? 100 : volumePercent;

            brightnessText.setText(volumePercent + "%");
        }
    }


    /**
     * Clamps the track position, then maps it onto stream steps with integer division. Example:
     * range 756, max 15, level 400 gives volume 7 and shows 52%.
     */
    private void applyVolume() {

        if (volumeLevel < 0) {
            volumeLevel = 0;
        } else if (volumeLevel > volumeRange) {
            volumeLevel = volumeRange;
        }

        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int maxVolumeStream = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int deltaVolume = volumeLevel * maxVolumeStream / volumeRange;
        //调节音量
        am.setStreamVolume(AudioManager.STREAM_MUSIC, deltaVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);

        int volumePercent = (volumeLevel * 100) / volumeRange;
        volumePercent = (volumePercent >= 100) ? 100 : volumePercent;

        this.brightnessText.setText(volumePercent + "%");
    }


    /**
     * Decodes the raw resource as RGB_565; a missing resource is printed and yields null. The
     * stream is closed in every case.
     */
    private Bitmap loadBitmap(int id) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        Bitmap bitmap = null;

        InputStream is = null;
        try {
            is = context.getResources().openRawResource(id);
            bitmap = BitmapFactory.decodeStream(is, null, opt);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return bitmap;
    }


    public void setSeekBarEnable(boolean enable) {
        this.mEnableSeekBar = enable;
    }


    /**
     * Horizontal seeking depends on ChannelManager's lookback flag, for live and on-demand alike.
     */
    private boolean canSeek() {
        return ChannelManager.getInstance().isLookBackEnabled();
    }


    /**
     * Live: the offset is added to the progress times 1000; a target at or past the current time
     * shows a toast, but the event is still posted. On-demand: the position is posted unchanged.
     */
    public void setSeekBarPosition(long position) {
        if (isLive) {
            long currentProgress = ChannelManager.getInstance().getProgress() * 1000L;
            long seekPos = currentProgress + position;
            if (System.currentTimeMillis() <= seekPos) {
                ToastUtils.showToast("只能回看已经播放过的节目");
            }
            LogUtil2.info("setSeekBarPosition", "seekPos : " + position + "  " + seekPos);
            EventBus.getDefault().post(new EventMessage<>(393282, seekPos));
        } else {
            EventBus.getDefault().post(new EventMessage<>(393282, position));
        }
    }


    /**
     * Gates ACTION_MOVE handling; touch-down, release and cancel are processed regardless.
     */
    public void setIsFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }
}
