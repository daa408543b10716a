/*
 * Builds the ad overlay in code: a countdown label, a mute button, a skip button and a details
 * link, all starting hidden and anchored to the right edge. Each control carries one of the
 * ON_CLICK_* tags and forwards clicks through one dispatcher to the externally assigned
 * clickListener, which can tell the controls apart by tag. The countdown fields are
 * package-visible so AdCountDownTimer can write the remaining time and tick count and can show the
 * skip button. While the view is attached to a window, it listens for volume-change broadcasts and
 * marks the mute button selected when music volume is zero.
 */
package com.selnofen.sdk.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.AdFlags;
import unnamed.ScreenUtil;
import unnamed.DrawableLoader;
import unnamed.FullscreenAd;

class VideoAdOverlayView extends RelativeLayout {
    protected static final String logTag = "VideoAdOverlayView";
    /**
     * Read once when the class loads; every log call in this file and in AdCountDownTimer is
     * guarded by it.
     */
    static final boolean debug = AdFlags.enabled;

    public static final int ON_CLICK_CLOSE = 100;
    public static final int ON_CLICK_MUTE = 101;
    public static final int ON_CLICK_SKIP = 102;
    public static final int ON_CLICK_DETAILS = 103;
    public static final int ON_CLICK_FULLSCREEN = 104;

    private AudioManager audioManager;
    private VolumeReceiver volumeReceiver;
    private Context context;

    TextView countdownView;
    private ImageView muteButton;
    TextView skipButton;
    private TextView detailsButton;

    /**
     * Assigned from outside; while it is null, clickDispatcher drops clicks on the overlay
     * controls.
     */
    View.OnClickListener clickListener;
    /**
     * AdCountDownTimer reads closeMode from this on its periodic check, so it must be set before
     * the timer has ticked six times.
     */
    FullscreenAd adInfo;
    /**
     * Overwritten on every timer tick with the milliseconds still to run.
     */
    long remainingMillis = 0;
    /**
     * Counts ticks since the last skip-button check; AdCountDownTimer resets it to 0 after each
     * check.
     */
    int tickCount = 0;

    public VideoAdOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This runs after the field initializers, so clickDispatcher is already non-null when the
        // buttons register it.
        initViews();
    }

    private void initViews() {
        if (debug) Log.i(logTag, "[init]");
        context = getContext();
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        //init count down timer
        countdownView = new TextView(context);
        countdownView.setTextSize(16);
        countdownView.setTextColor(Color.WHITE);
        countdownView.setBackgroundColor(Color.parseColor("#7f000000"));

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ScreenUtil.dpToPx(context, 35),
                ScreenUtil.dpToPx(context, 35)
        );
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        // Pins the label to the top-right corner, inset 10 from the top and 10 from the right.
        layoutParams.setMargins(0, ScreenUtil.dpToPx(context, 10), ScreenUtil.dpToPx(context, 10), 0);
        countdownView.setGravity(Gravity.CENTER);
        countdownView.setVisibility(View.GONE);
        addView(countdownView, layoutParams);

        //init mute button
        muteButton = new ImageView(context);
        Drawable muteDrawable = DrawableLoader.loadDrawable("mute.png");
        muteButton.setImageDrawable(muteDrawable);

        muteButton.setTag(ON_CLICK_MUTE);
        muteButton.setOnClickListener(clickDispatcher);

        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
                ScreenUtil.dpToPx(context, 35),
                ScreenUtil.dpToPx(context, 35)
        );
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        // A right margin of 50 clears the 35-wide countdown label plus its 10 margin (45), leaving
        // a gap of 5 to its left.
        layoutParams2.setMargins(0, ScreenUtil.dpToPx(context, 10), ScreenUtil.dpToPx(context, 50), 0);

        addView(muteButton, layoutParams2);
        muteButton.setVisibility(View.GONE);

        //init skip button
        skipButton = new TextView(context);
        String packageName = context.getPackageName();
        // Picks one of two skip labels by the host app's package name; an empty package name falls
        // to the else branch.
        if(!TextUtils.isEmpty(packageName) && packageName.equals("valtalio.mobile")){
            skipButton.setText("去广告");
        }else {
            skipButton.setText("点击跳过");
        }
        skipButton.setGravity(Gravity.CENTER);
        skipButton.setTextSize(14);
        skipButton.setTextColor(Color.parseColor("#e5e5e5"));
        skipButton.setBackgroundColor(Color.parseColor("#7f000000"));
        skipButton.setTag(ON_CLICK_SKIP);
        skipButton.setOnClickListener(clickDispatcher);
        skipButton.setVisibility(View.GONE);

        RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                ScreenUtil.dpToPx(context, 35)
        );
        layoutParams5.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        // Uses the same top and right margins as the mute button, so both occupy the slot left of
        // the countdown.
        layoutParams5.setMargins(0, ScreenUtil.dpToPx(context, 10), ScreenUtil.dpToPx(context, 50), 0);

        addView(skipButton, layoutParams5);

        //init details button
        detailsButton = new TextView(context);
        detailsButton.setText("了解详情>");
        detailsButton.setGravity(Gravity.CENTER);
        detailsButton.setTextSize(14);
        detailsButton.setTextColor(Color.parseColor("#e5e5e5"));
        detailsButton.setBackgroundColor(Color.parseColor("#7f000000"));
        detailsButton.setTag(ON_CLICK_DETAILS);
        detailsButton.setOnClickListener(clickDispatcher);
        detailsButton.setVisibility(View.GONE);

        RelativeLayout.LayoutParams layoutParams6 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                ScreenUtil.dpToPx(context, 35)
        );
        layoutParams6.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        layoutParams6.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        // Unlike the other controls, the details link is anchored bottom-right.
        layoutParams6.setMargins(0, 0, ScreenUtil.dpToPx(context, 10), ScreenUtil.dpToPx(context, 10));

        addView(detailsButton, layoutParams6);

        // Gives the overlay itself a click tag distinct from those of the four controls.
        setTag(ON_CLICK_FULLSCREEN);

    }

    /**
     * One listener is shared by all three buttons; it reads clickListener at click time, so that
     * listener can be set or replaced after construction.
     */
    private View.OnClickListener clickDispatcher = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        if (debug) Log.i(logTag, "[onAttachedToWindow]");
        super.onAttachedToWindow();

        // A fresh receiver is created on each attach and stored, so the matching detach
        // unregisters that same instance.
        volumeReceiver = new VolumeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        context.registerReceiver(volumeReceiver, filter);

    }

    @Override
    protected void onDetachedFromWindow() {
        if (debug) Log.i(logTag, "[onDetachedFromWindow]");
        super.onDetachedFromWindow();

        // Mirrors the register call in onAttachedToWindow; the receiver stays registered with the
        // context until this runs.
        context.unregisterReceiver(volumeReceiver);
    }

    class VolumeReceiver extends BroadcastReceiver {
        private VolumeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("android.media.VOLUME_CHANGED_ACTION")) {
                // Reads the music stream, whichever stream the broadcast was about.
                int currVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                if (debug) Log.i(logTag, "[VolumeReceiver.onReceive] currVolume:" + currVolume);
                // Zero volume selects the mute button and any positive volume clears it; other
                // values leave it as it was.
                if (currVolume == 0) {
                    muteButton.setSelected(true);
                } else if (currVolume > 0) {
                    muteButton.setSelected(false);
                }
            }
        }
    }
}
