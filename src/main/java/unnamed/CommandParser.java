/*
 * Turns received JSON text into a CommandBean with Gson and routes it by command_id to the
 * matching action. BroadcastListenerHolder feeds it datagram text, and handleCommand can also be
 * called with a bean that is already built. Malformed JSON is logged and dropped, and unknown ids
 * are ignored.
 */
package unnamed;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.selnofen.controller.client.bean.CommandBean;

import org.greenrobot.eventbus.EventBus;

public class CommandParser {
    private static final String TAG = "ProtocolResolve";

    //处理投屏控制指令实体
    public static void handleCommand(CommandBean commandBean) {
        if (commandBean == null) {
            return;
        }

        int commandId = commandBean.getCommand_id();
        // 501 carries an installation id in message. 601 is reposted on the EventBus for
        // subscribers. 505 pauses the local server alive timer. 504 is answered by sending a
        // reconnect command over the local socket.
        switch (commandId) {
            case 501:
                LogUtils.debug(TAG, "receive tv device info");
                if (!TextUtils.isEmpty(commandBean.getMessage())) {
                    handleLocalInstall(commandBean);
                }
                break;
            case 601:
                LogUtils.debug(TAG, "client phone collect channel success");
                EventBus.getDefault().post(commandBean);
                break;
            case 505:
                LogUtils.debug(TAG, "response check server alive request");
                LocalServerAliveTimer.pauseAliveCheck();
                break;
            case 504:
                LogUtils.debug(TAG, "server check client alive");
                LocalSocketClient.sendCommand(CommandFactory.buildReconnectCommand());
                break;
            default:
                break;
        }
    }

    public static void parseCommand(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        // A new Gson is made per message. Parse failures and any exception thrown while handling
        // the bean are both caught below and only logged.
        Gson gson = new Gson();
        CommandBean commandBean;
        try {
            // fromJson returns null for whitespace-only JSON text, which handleCommand then
            // ignores.
            commandBean = gson.fromJson(msg, CommandBean.class);
            handleCommand(commandBean);
        } catch (Exception e) {
            LogUtils.debug(TAG, "command json string convert to Object exception:" + e.getMessage());
        }
    }

    /**
     * Does nothing while any connection already exists. Otherwise the message must parse as a
     * decimal long, so "12345" gives 12345, and a non-numeric message throws
     * NumberFormatException, which is logged. hasBoundDevice is true only when a callback is set
     * and reports enabled. In that case the change is reported with the title. Otherwise the id is
     * stamped into the timestamp field and the bean is sent to that installation.
     */
    private static void handleLocalInstall(CommandBean commandBean) {
        if (DeviceManager.getInstance().hasAnyConnection()) {
            return;
        }

        try {
            long installationId = Long.valueOf(commandBean.getMessage());
            if (DiscoveryManager.getInstance().hasBoundDevice()) {
                DeviceManager.getInstance().notifyConnectChange(installationId, commandBean.getTitle());
            } else {
                commandBean.setTimestamp(installationId);
                DeviceManager.getInstance().sendCommand(commandBean, installationId);
            }
        } catch (Exception e) {
            LogUtils.debug(TAG, "local tv installation is error:" + e.getMessage());
        }
    }
}
