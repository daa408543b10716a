/*
 * Listens on the application context for three app broadcasts. A reservation notice starts
 * playback of a channel. A pass-through push shows a timed text overlay on the held view. A click
 * action passes its data to SchemeHandler. One static instance keeps the context and view from the
 * first getInstance call; start registers the receiver, and stop unregisters it and clears the
 * instance so the next getInstance builds a new one.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnofen.SelnoFenTvApplication;

import java.util.HashMap;
import java.util.Map;

public class PushReceiverManager {

    private Context context;
    private View view;
    /**
     * When false, pass-through pushes are still parsed but nothing is shown.
     */
    public boolean pushEnabled = true;

    private static PushReceiverManager instance;
    /**
     * The arguments are used only on first creation. Later calls get the same instance until
     * unregisterReceiver clears it.
     */
    public  static PushReceiverManager getInstance(Context context,View view) {
        if (instance == null) {
            instance = new PushReceiverManager(context, view);
        }

        return instance;
    }

    private PushReceiverManager(Context context,View view) {
        this.view = view;
        this.context = context;
    }

    public void start() {
        registerReceiver();

    }

    public void stop(){
        unregisterReceiver();
    }

    private void registerReceiver() {

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("valtalio.mobile.reserve_4.0");
        intentFilter.addAction("valtalio.mobile.push.tc");
        intentFilter.addAction("valtalio.mobile.push.dj");
        // Other apps cannot deliver these actions: from API 33 the receiver is registered as not
        // exported, and before that only senders holding the app's signature permission reach it.
        if (Build.VERSION.SDK_INT >= 33) {
            context.getApplicationContext().registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.getApplicationContext().registerReceiver(receiver, intentFilter, context.getPackageName() + ".permission.PUSH", null);
        }

    }

    /**
     * Android throws IllegalArgumentException when unregistering a receiver that is not
     * registered, so each stop must follow exactly one start. The receiver is unregistered before
     * context is cleared because the call needs it.
     */
    public void unregisterReceiver() {
        context.getApplicationContext().unregisterReceiver(receiver);

        if (!DeviceUtils.isNull(context)) {
            context = null;
        }

        if (!DeviceUtils.isNull(instance)) {
            instance = null;
        }
    }



    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("valtalio.mobile.reserve_4.0")) {
                showReserveNotice(intent);
            }else if("valtalio.mobile.push.tc".equals(action)) {
                String message = intent.getStringExtra("stringpush");
                PushMessage pushMessage = new PushMessage(message);
                if(pushEnabled) {
                    showPushMessage(pushMessage);
                }
            } else if ("valtalio.mobile.push.dj".equals(action)) {
                // a tap on a push notification opens what its url names
                SchemeHandler.handleUri(intent.getStringExtra("pushData"));
            }
        }
    };

    /**
     * 显示预约通知，直接播放节目
     */
    public void showReserveNotice(Intent intent) {
        int videoid = intent.getIntExtra("reserveid", -1);
        int reserve_show_id = intent.getIntExtra("reserve_show_id", -1);
        if (videoid == -1)
            return;

        // 通知统计
        HashMap<String,String> map = new HashMap<>();
        map.put("videoid",String.valueOf(videoid));
        map.put("videoname",intent.getStringExtra("reservename"));
        EventTracker.track(context,"fun_reserve_notify",map);

        ShowChannelInfo channel = new VideoEntry();
        channel.videoId = videoid;
        channel.showId = reserve_show_id;
        channel.videoName = intent.getStringExtra("reservename");
        channel.playType = 4;

        ((SelnoFenTvApplication) context.getApplicationContext()).playChannel(context,channel,"预约通知");

    }

    /**
     * 显示自定义push消息
     */
    private void showPushMessage(PushMessage pushMessage) {
        // Drops messages without data or with a nonzero playVideoGroup. context is cast to
        // Activity to read display metrics, so the first getInstance call must pass an Activity,
        // and view must be a ViewGroup.
        LogUtil2.error("mi", "getMessage");
        if (pushMessage == null || pushMessage.data == null) {
            return;
        }

        if (pushMessage.playVideoGroup != 0) {
            return;
        }

        DisplayMetrics outMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int widthPixels        = outMetrics.widthPixels;
        int heightPixels       = outMetrics.heightPixels; // 屏幕高度（像素）

        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // showPlaceVal 1 places the text at the top left and 3 at the bottom right. 2, and any
        // other value, centres it.
        switch (pushMessage.showPlaceVal) {
            case 1:
                p.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                p.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                break;
            case 2:
                p.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                break;
            case 3:
                p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                break;
            default:
                p.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                break;
        }
        final ViewGroup parent = (ViewGroup) view;
        final TextView text = new TextView(context);
        text.setText(pushMessage.title);
        parent.addView(text, p);
        // showTime is in seconds: a value of 5 removes the text after 5000 ms. The long literal
        // makes the multiplication run in long.
        parent.postDelayed(() -> parent.removeView(text), pushMessage.showTime * 1000L);

        if (pushMessage != null) {
            Map<String, String> extras = new HashMap<>();
            extras.put("position", "个推_透传_主页");
            // The message id is offset by 100000 before tracking, so id 7 is logged as "100007".
            extras.put("msgid", "" + (pushMessage.msgId + 100000));
            extras.put("clientid", PushUtils.getClientId(context));
            EventTracker.track(context, "push_show_gt", extras);
        }
    }
}
