/*
 * Receives Xiaomi push SDK callbacks and keeps the latest content, topic, alias, user account,
 * registration id and accepted-time window in instance fields. Pass-through messages go to
 * processData, which rebroadcasts non-empty content under the action valtalio.mobile.push.tc and
 * records an analytics event either way. Clicked notifications are parsed from JSON into PushData
 * and rebroadcast under valtalio.mobile.push.dj with the URL, title and content as extras. Command
 * and registration results update fields only when the result code is 0, and a successful
 * registration also persists the id through PushUtils.
 */
package valtalio.mobile.mipush;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.selnofen.push.PushData;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.EventTracker;
import unnamed.LogUtils;
import unnamed.PushUtils;

public class MiBroadcastReceiver extends PushMessageReceiver {
    private static final String TAG = "MiBroadcastReceiver";
    private PushData mPushData;
    private String mRegId;
    private long mResultCode = -1;

    private String mTopic;
    private String mAlias;
    private String mUserAccount;
    private String mStartTime;
    private String mEndTime;

    private String mCommand;
    private String mMessage;
    private String mReason;
    /**
     * msgId is read only in processData and never changed here, so it stays 0.
     */
    private int msgId = 0;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        // Only the first non-empty value of topic, alias and user account is recorded; the other
        // two keep their earlier values.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
        processData(context,message);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        LogUtils.debug(TAG, "onNotificationMessageClicked: " + mMessage);

        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
        try {
            // Gson yields null for null or empty content, which the check below turns into an
            // early return; any parse exception is swallowed rather than propagated.
            mPushData = new Gson().fromJson(message.getContent(), PushData.class);
        } catch (Exception e) {

        }
        if (mPushData == null) return;

        Intent intent = new Intent();
        intent.setAction("valtalio.mobile.push.dj");
        // The URL extra is added whenever it is non-null, even if empty, whereas title and content
        // are added only when non-empty.
        if (mPushData.getUrl() != null) {
            intent.putExtra("pushData", mPushData.getUrl());
        }
        if (!TextUtils.isEmpty(mPushData.getTitle())) {
            intent.putExtra("pushTitle", mPushData.getTitle());
        }
        if (!TextUtils.isEmpty(mPushData.getContent())) {
            intent.putExtra("pushContent", mPushData.getContent());
        }
        context.sendBroadcast(intent);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        // Arrival only records state here; no broadcast or analytics event is sent.
        mMessage = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getArguments();
        // Missing or short argument lists yield null instead of an index error, so an accept-time
        // result with one argument sets mEndTime to null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        // Each branch stores an argument only when the result code is 0; failed commands and
        // unlisted command names leave every field unchanged.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            // The unset branches store the argument just as the set branches do, so mAlias and
            // mTopic hold the last value named by a successful command of either kind.
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0L) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        // Unlike onCommandResult, this path also saves the registration id through PushUtils, so
        // it outlives this receiver instance.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                PushUtils.saveRegId(context,mRegId);
                LogUtils.info(TAG, "regid " +
                        mRegId);
            }
        }
    }

    private void processData( Context context, MiPushMessage message){
        // The receive_push event is sent for every pass-through message, before the content is
        // checked.
        MobclickAgent.onEvent(context, "receive_push");
        String data = message.getContent();
        LogUtils.debug(TAG,"processData: "+data);
        if(!TextUtils.isEmpty(data)){
            Intent intent = new Intent();
            intent.setAction("valtalio.mobile.push.tc");
            // pushtime carries the wall-clock receipt time in milliseconds.
            intent.putExtra("stringpush",data);
            intent.putExtra("pushtime",System.currentTimeMillis());
            context.sendBroadcast(intent);

            Map<String, String> ev_params = new HashMap<>();
            // The int sum is formed before string concatenation, so with msgId 0 the value is the
            // string 100000, not 1000000.
            ev_params.put("msgid", 100000+msgId+"");
            ev_params.put("clientid", PushUtils.getClientId(context));
            ev_params.put("position", "小米推送");
            EventTracker.track(context,"push_receive_gt",ev_params);
        }else{
            // Empty or null content still produces a push_receive_gt event, tagged with the
            // position "null data" and carrying no msgid.
            Map<String, String> ev_params = new HashMap<>();
            ev_params.put("position", "null data");
            ev_params.put("clientid", PushUtils.getClientId(context));
            EventTracker.track(context,"push_receive_gt",ev_params);
        }
    }
}
