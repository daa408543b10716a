/*
 * Static handlers for server replies about devices. Each checks the reply's error code, updates
 * DeviceManager on success and posts an EventMessage string for subscribers, showing toasts on
 * failure. Codes 40006 and 40007 in connect, command and pull replies end the remote session
 * through onRemoteControlQuit; for 40007 a fixed message is used when the reply has none. Thrown
 * errors go through handleError, which handles ConnectException according to Wi-Fi availability
 * and handles other failures separately.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.selnofen.controller.client.response.RspBoundDevice;
import com.selnofen.controller.client.response.RspCommand;
import com.selnofen.controller.client.response.RspDevice;
import com.selnofen.controller.client.response.RspErrCode;
import com.selnofen.controller.client.response.RspPullCommand;
import com.umeng.analytics.MobclickAgent;

import java.net.ConnectException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DeviceOperateCallBack {

    /**
     * Returns before any status or event change when DiscoveryManager has no context. A null reply
     * or non-zero code is treated like a thrown error without a Throwable, so handleError shows
     * the reply's message with the bind error string as its resource.
     */
    public static void onBindDeviceResult(RspDevice rspDevice) {
        if (DiscoveryManager.getInstance().getContext() == null) {
            return;
        }
        Context context = DiscoveryManager.getInstance().getContext();
        if (rspDevice == null || rspDevice.getErr_code() != 0) {
            onBindDeviceError(null, rspDevice == null ? null : rspDevice.getErr_msg());
        } else {
            LogUtils.info("DeviceOperateCallBack", "bindDevice success! BOUNDED.");
            DeviceManager.getInstance().updateStatus();
            // An id that is not yet bound posts bind_device_success and an analytics event; an id
            // already in the list posts device_has_bound instead.
            if (DeviceManager.getInstance().addDeviceIfAbsent(rspDevice.getData())) {
                EventBus.getDefault().post(new EventMessage<>("bind_device_success", rspDevice.getData()));
                MobclickAgent.onEvent(context, "cool_tv_mobile_add_projection_device");
            } else {
                EventBus.getDefault().post(new EventMessage<>("device_has_bound", rspDevice.getData()));
            }
        }
    }

    /**
     * Status comes from updateStatus, so it stays BOUNDED or CONNECTED when existing devices
     * justify that.
     */
    public static void onBindDeviceError(Throwable throwable, String err_msg) {
        LogUtils.info("DeviceOperateCallBack", "bindDevice throwable! UN_BOUND.");
        DeviceManager.getInstance().updateStatus();
        handleError(throwable, err_msg, ResourceIds2.StringIds.bind_device_error);
        EventBus.getDefault().post(new EventMessage<>("bind_device_failure"));
    }

    public static void onConnectDeviceResult(RspDevice rspDevice) {
        if (rspDevice == null) {
            onConnectDeviceError(null, null);
        } else {
            if (rspDevice.getErr_code() == 0) {
                DeviceManager.getInstance().connectDevice(rspDevice.getData());
                EventBus.getDefault().post(new EventMessage<>("connect_device_success"));
            } else {
                // Every non-zero code posts connect_device_failure after its branch. Only the
                // default branch calls updateStatus, because the two quit branches already reach
                // it through disconnect.
                switch (rspDevice.getErr_code()) {
                    case 40006:
                        onRemoteControlQuit(rspDevice.getErr_msg());
                        break;

                    case 40007:
                        showErrorMessage(rspDevice.getErr_msg());
                        break;

                    default:
                        DeviceManager.getInstance().updateStatus();
                        ToastUtil.showTextOrRes(rspDevice.getErr_msg(), ResourceIds2.StringIds.connect_device_error);
                        break;
                }
                EventBus.getDefault().post(new EventMessage<>("connect_device_failure"));
            }
        }
    }

    public static void onConnectDeviceError(Throwable throwable, String err_msg) {
        LogUtils.info("DeviceOperateCallBack", "connectDevice throwable! BOUNDED.");
        DeviceManager.getInstance().updateStatus();
        EventBus.getDefault().post(new EventMessage<>("connect_device_failure"));
        handleError(throwable, err_msg, ResourceIds2.StringIds.connect_device_error);
    }

    /**
     * The id comes from the caller, not the reply. removeDevice also disconnects with denyConnect
     * true when that id was connected.
     */
    public static void onUnbindDeviceResult(RspErrCode rspErrCode, long id) {
        if (rspErrCode == null || rspErrCode.getErr_code() != 0) {
            onUnbindDeviceError(null, rspErrCode == null ? null : rspErrCode.getErr_message());
        } else {
            DeviceManager.getInstance().removeDevice(id);
            EventBus.getDefault().post(new EventMessage<>("unbind_device_success"));
        }
    }

    public static void onUnbindDeviceError(Throwable throwable, String err_msg) {
        handleError(throwable, err_msg, ResourceIds2.StringIds.un_bind_error);
        EventBus.getDefault().post(new EventMessage<>("unbind_device_failure"));
    }

    public static void onDisconnectResult(RspErrCode rspErrCode) {
        if (rspErrCode == null || rspErrCode.getErr_code() != 0) {
            onDisconnectError(null, rspErrCode == null ? null : rspErrCode.getErr_message());
        } else {
            // denyConnect true keeps an auto-connected device from being reconnected automatically
            // after this disconnect.
            DeviceManager.getInstance().disconnect(true);
            EventBus.getDefault().post(new EventMessage<>("disconnect_device_success"));
        }
    }

    public static void onDisconnectError(Throwable throwable, String err_msg) {
        handleError(throwable, err_msg, ResourceIds2.StringIds.disconnect_error);
        EventBus.getDefault().post(new EventMessage<>("disconnect_device_failure"));
    }

    /**
     * Code 0 does nothing; other unlisted codes show the reply message only when it is not empty.
     */
    public static void onCommandResult(RspCommand rspCommand) {
        if (rspCommand == null) {
            return;
        }
        LogUtils.debug("DeviceOperateCallBack", "send command result:" + rspCommand.getErr_code());
        switch (rspCommand.getErr_code()) {
            case 0:
                break;

            case 40006:
                onRemoteControlQuit(rspCommand.getErr_msg());
                break;

            case 40007:
                showErrorMessage(rspCommand.getErr_msg());
                break;

            default:
                if (!TextUtils.isEmpty(rspCommand.getErr_msg())) {
                    ToastUtil.showText(rspCommand.getErr_msg());
                }
                break;
        }
    }

    /**
     * Only ConnectException is handled. With Wi-Fi up, all devices and the connection are cleared,
     * remote_control_quit is posted and the server toast is shown; without Wi-Fi only the network
     * toast appears.
     */
    public static void onConnectException(Throwable throwable) {
        if (!(throwable instanceof ConnectException)) {
            return;
        }

        if (!DiscoveryManager.getInstance().isWifiAvailable()) {
            ToastUtil.showResText(ResourceIds2.StringIds.network_bad);
        } else {
            DeviceManager.getInstance().clearAll();
            EventBus.getDefault().post(new EventMessage<>("remote_control_quit"));
            ToastUtil.showResText(ResourceIds2.StringIds.remote_control_server_die);
        }
    }

    /**
     * A reply without data also counts as failure. On success the device replaces the connection
     * without changing DeviceStatus.
     */
    public static void onSwitchDeviceResult(RspDevice rspDevice) {
        if (rspDevice == null || rspDevice.getErr_code() != 0 || rspDevice.getData() == null) {
            EventBus.getDefault().post(new EventMessage<>("switch_connect_device_failure"));
            return;
        }

        DeviceManager.getInstance().setConnectedDeviceSilently(rspDevice.getData());
        EventBus.getDefault().post(new EventMessage<>("switch_connect_device_success"));
    }

    public static void onSwitchDeviceError(Throwable error) {
        LogUtils.debug("DeviceOperateCallBack", "switch connect device error:" + error.getMessage());
        EventBus.getDefault().post(new EventMessage<>("switch_connect_device_failure"));
    }

    /**
     * For code 0 this posts the first command of the list; onPullLastCommandResult below posts the
     * last one as a bare object rather than an EventMessage.
     */
    public static void onPullCommandResult(RspPullCommand rspCommand) {
        if (rspCommand == null) {
            return;
        }

        switch (rspCommand.getErr_code()) {
            case 0:
                if (isEmptyList(rspCommand.getData())) {
                    return;
                }

                EventBus.getDefault().post(new EventMessage<>("pull_last_command", rspCommand.getData().get(0)));
                break;
            case 40006:
                onRemoteControlQuit(rspCommand.getErr_msg());
                break;

            case 40007:
                showErrorMessage(rspCommand.getErr_msg());
                break;

            default:
                if (!TextUtils.isEmpty(rspCommand.getErr_msg())) {
                    ToastUtil.showText(rspCommand.getErr_msg());
                }
                break;
        }
    }

    public static void onUpdateDeviceNameResult(RspDevice rspDevice) {
        if (rspDevice == null || rspDevice.getErr_code() != 0) {
            EventBus.getDefault().post(new EventMessage<>("update_device_name_failure"));
        } else {
            EventBus.getDefault().post(new EventMessage<>("update_device_name_success", rspDevice.getData()));
        }
    }

    public static void onUpdateDeviceNameError(Throwable error) {
        LogUtils.debug("DeviceOperateCallBack", "update device name failure:" + error.getMessage());
        EventBus.getDefault().post(new EventMessage<>("update_device_name_failure"));
    }

    public static void onLocalDeviceFound(RspDevice rspDevice) {
        if (rspDevice == null || rspDevice.getErr_code() != 0 || rspDevice.getData() == null) {
            return;
        }

        DeviceManager.getInstance().autoConnectLocal(rspDevice.getData());
    }

    public static void onPullLastCommandResult(RspPullCommand rspCommand) {
        if (rspCommand == null || rspCommand.getErr_code() != 0 || isEmptyList(rspCommand.getData())) {
            return;
        }

        LogUtils.debug("DeviceOperateCallBack", "pull command success");
        EventBus.getDefault().post(rspCommand.getData().get(rspCommand.getData().size() - 1));
    }

    /**
     * An empty or missing bound list still refreshes the local connection, so a local device can
     * be announced by code.
     */
    public static void onBoundDeviceResult(RspBoundDevice rspBoundDevicd) {
        if (rspBoundDevicd == null || isEmptyList(rspBoundDevicd.getData())) {
            DeviceManager.getInstance().refreshConnection();
        } else {
            DeviceManager.getInstance().addDevices(rspBoundDevicd.getData());
        }
    }

    public static void onDeviceStateRefresh() {
        DeviceManager.getInstance().refreshConnection();
    }

    /**
     * ConnectException chooses between the network toast and the server toast by Wi-Fi state.
     * Anything else, including a null throwable, passes errMessage and resId to showTextOrRes.
     */
    private static void handleError(Throwable throwable, String errMessage, int resId) {
        if (throwable != null && throwable instanceof ConnectException) {
            if (!DiscoveryManager.getInstance().isWifiAvailable()) {
                ToastUtil.showResText(ResourceIds2.StringIds.network_bad);
            } else {
                ToastUtil.showResText(ResourceIds2.StringIds.remote_control_server_die);
            }
        } else {
            ToastUtil.showTextOrRes(errMessage, resId);
        }
    }

    /**
     * Disconnects with denyConnect false, so an auto-connected device stays allowed to reconnect.
     * An empty message falls back to a resource string.
     */
    public static void onRemoteControlQuit(String message) {
        DeviceManager.getInstance().disconnect(false);
        EventBus.getDefault().post(new EventMessage<>("remote_control_quit"));
        if (TextUtils.isEmpty(message)) {
            ToastUtil.showResText(ResourceIds2.StringIds.connect_squeezed_out);
        } else {
            ToastUtil.showText(message);
        }
    }

    /**
     * An empty message is replaced with a fixed text before quitting.
     */
    private static void showErrorMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            onRemoteControlQuit("TV\u7aef\u51fa\u73b0\u6545\u969c\u6216\u8005TV\u7aef\u5e94\u7528\u5df2\u7ecf\u9000\u51fa\uff0c\u8bf7\u91cd\u542fTV\u7aef\u5e94\u7528");
        } else {
            onRemoteControlQuit(message);
        }
    }

    private static boolean isEmptyList(List list) {
        return list == null || list.isEmpty();
    }
}
