// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk), which no registry serves. Push
// services are not rebuilt: no message ever comes from outside. The receiver takes what a test
// delivers to it as a broadcast of ACTION_RECEIVE_MESSAGE (or straight to onReceive): an intent
// with EXTRA_KIND and either EXTRA_MESSAGE (a MiPushMessage) or EXTRA_COMMAND (a
// MiPushCommandMessage), made by messageIntent / commandIntent. A "register" command result goes
// to onReceiveRegisterResult and onCommandResult.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String EXTRA_KIND = "mipush_kind";
    public static final String EXTRA_MESSAGE = "mipush_message";
    public static final String EXTRA_COMMAND = "mipush_command";
    public static final String KIND_PASS_THROUGH = "pass_through";
    public static final String KIND_ARRIVED = "arrived";
    public static final String KIND_CLICKED = "clicked";
    public static final String KIND_COMMAND = "command";

    /** An intent that delivers a message of the given kind (pass_through, arrived, clicked). */
    public static Intent messageIntent(String kind, MiPushMessage message) {
        return new Intent(ACTION_RECEIVE_MESSAGE).putExtra(EXTRA_KIND, kind).putExtra(EXTRA_MESSAGE, message);
    }

    /** An intent that delivers a command result. */
    public static Intent commandIntent(MiPushCommandMessage command) {
        return new Intent(ACTION_RECEIVE_MESSAGE).putExtra(EXTRA_KIND, KIND_COMMAND).putExtra(EXTRA_COMMAND, command);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String kind = intent.getStringExtra(EXTRA_KIND);
        if (KIND_COMMAND.equals(kind)) {
            MiPushCommandMessage command = (MiPushCommandMessage) intent.getSerializableExtra(EXTRA_COMMAND);
            if (command == null) {
                return;
            }
            if ("register".equals(command.getCommand())) {
                onReceiveRegisterResult(context, command);
            }
            onCommandResult(context, command);
            return;
        }
        MiPushMessage message = (MiPushMessage) intent.getSerializableExtra(EXTRA_MESSAGE);
        if (message == null) {
            return;
        }
        if (KIND_PASS_THROUGH.equals(kind)) {
            onReceivePassThroughMessage(context, message);
        } else if (KIND_ARRIVED.equals(kind)) {
            onNotificationMessageArrived(context, message);
        } else if (KIND_CLICKED.equals(kind)) {
            onNotificationMessageClicked(context, message);
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
