/*
 * Singleton that ties the projection pieces together. Its constructor registers it as heartbeat
 * listener, discovery callback, device connect listener and empty-list callback, and gives
 * DiscoveryManager the application context. Most public methods build RequestParams carrying the
 * user id and call a Retrofit API on the io scheduler. The parsed response or error is passed, on
 * the main thread, to a static DeviceOperateCallBack method. sendCommand instead uses the local
 * socket when a local device is present. None of this wiring exists until getInstance has been
 * called once.
 */
package unnamed;

import android.text.TextUtils;

import com.selnofen.SelnoFenTvApplication;
import com.selnofen.controller.client.bean.CommandBean;
import com.selnofen.controller.client.response.RspBoundDevice;
import com.selnofen.controller.client.response.RspCommand;
import com.selnofen.controller.client.response.RspDevice;
import com.selnofen.controller.client.response.RspErrCode;
import com.selnofen.controller.client.response.RspPullCommand;
import com.selnofen.service.response.ResponseListener;
import com.selnofen.service.response.RspDeviceScore;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 数据请求控制类
 */
public class ProjectionController implements DeviceListEmptyCallback, DeviceConnectListener, DeviceDisconnectListener, ConnectionChecker {

    private static ProjectionController instance = null;
    private ProjectionController() {
        HeartbeatScheduler.getInstance().setListener(this);
        // DiscoveryManager's network checks and ToastUtil do nothing until this context is set.
        DiscoveryManager.getInstance().setContext(SelnoFenTvApplication.getInstance());
        DiscoveryManager.getInstance().setCallback(this);
        DeviceManager.getInstance().setConnectListener(this);
        DeviceManager.getInstance().setEmptyCallback(this);
    }
    /**
     * Created lazily without locking, and the first call also performs all the listener
     * registration in the constructor.
     */
    public static ProjectionController getInstance() {
        if (null == instance) {
            instance = new ProjectionController();
        }
        return instance;
    }

    private static String TAG = "Projection";
    /**
     * 绑定设备
     *
     * @param authCode         浮动码
     * @param localHasDiscover 本地设备是否已经扫描到电视应用
     */
    public void bindWithAuthCode(final String authCode, final boolean localHasDiscover) {
        // Status 2 is set before the request only when the TV was already found locally. The
        // request is sent either way, with the auth code added to the user id.
        if (localHasDiscover) {
            DeviceStatus.setStatus(2);
        }
        RequestParams params = buildRequestParams();
        params.putString("auth_code", authCode);
        // The network call runs on the io scheduler and the result is observed on the main thread,
        // so the callbacks can update UI state. The same pattern repeats in every request below.
        StreamApiClient.getRetrofit().create(DeviceApi.class)
                .bindDevice(params.toRequestBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ProjectionController::onAuthBound, ProjectionController::onAuthBindError);
    }

    private static void onAuthBound(RspDevice body) throws Exception {
        DeviceOperateCallBack.onBindDeviceResult(body);
    }

    private static void onAuthBindError(Throwable throwable) throws Exception {
        DeviceOperateCallBack.onBindDeviceError(throwable, null);
    }

    /**
     * 连接本地设备
     *
     * @param localHasDiscover 本地设备是否已经扫描到电视应用
     */
    public void bindInstallation(final long installationId, boolean localHasDiscover) {
        // Status 4 is set when the TV was found locally. The request goes through fetchDevice, and
        // its result is reported as a connect result or a connect error.
        if (localHasDiscover) {
            DeviceStatus.setStatus(4);
        }
        ResponseListener<RspDevice> responseListener = new ResponseListener<RspDevice>() {
            @Override
            public void onSuccess(RspDevice body) {
                handleDevice(body);
            }

            @Override
            public void onFail(Throwable throwable) {
                DeviceOperateCallBack.onConnectDeviceError(throwable, null);
            }

            public void handleDevice(RspDevice body) {
                DeviceOperateCallBack.onConnectDeviceResult(body);
            }
        };
        fetchDevice(responseListener, installationId);
    }

    /**
     * 断开设备连接
     *
     * @param installationId 电视installationId
     */
    public void unbindDevice(final long installationId) {
        // Calls the unconnectDevice endpoint with the user and installation id, and the result or
        // error goes to the disconnect callbacks.
        RequestParams params = buildRequestParams();
        params.putLong("installation_id", installationId);
        StreamApiClient.getRetrofit().create(DeviceApi.class)
                .unconnectDevice(params.toRequestBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ProjectionController::onUnbindResult, ProjectionController::onUnbindError);
    }

    private static void onUnbindResult(RspErrCode errCode) throws Exception {
        DeviceOperateCallBack.onDisconnectResult(errCode);
    }

    private static void onUnbindError(Throwable throwable) throws Exception {
        DeviceOperateCallBack.onDisconnectError(throwable, null);
    }

    /**
     * 解绑设备
     *
     * @param installationId 要解绑的电视Id
     */
    public void refreshDevice(final long installationId) {
        // Calls the unbindDevice endpoint and reports through the unbind callbacks. The
        // installation id is captured by the lambda so the result handler receives it alongside
        // the error code.
        RequestParams params = buildRequestParams();
        params.putLong("installation_id", installationId);
        StreamApiClient.getRetrofit().create(DeviceApi.class)
                .unbindDevice(params.toRequestBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(errCode -> onRefreshResult(installationId, errCode)
                        , ProjectionController::onRefreshError);
    }

    private static void onRefreshResult(long installationId, RspErrCode errCode) throws Exception {
        DeviceOperateCallBack.onUnbindDeviceResult(errCode, installationId);
    }

    private static void onRefreshError(Throwable throwable) throws Exception {
        DeviceOperateCallBack.onUnbindDeviceError(throwable, null);
    }

    /**
     * 发送命令到服务器
     *
     * @param commandBean 命令实体
     */
    public void sendCommand(CommandBean commandBean) {
        // Null beans are ignored.
        if (commandBean == null) {
            return;
        }
        // With a local device present, the bean goes over the local socket and no server request
        // or result callback happens. Otherwise it is posted to the server with is_async false,
        // and the outcome goes to onCommandResult or onConnectException.
        if (DeviceManager.getInstance().hasLocalDevice()) {
            DiscoveryManager.getInstance().dispatchCommand(commandBean);
        } else {
            RequestParams params = buildRequestParams();
            params.putBoolean("is_async", false);
            params.putObject("command", commandBean);
            StreamApiClient.getRetrofit().create(CommandApi.class)
                    .sendCommand(params.toRequestBody())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ProjectionController::onCommandSent, ProjectionController::onCommandError);
        }
    }

    private static void onCommandSent(RspCommand body) throws Exception {
        DeviceOperateCallBack.onCommandResult(body);
    }

    private static void onCommandError(Throwable throwable) throws Exception {
        DeviceOperateCallBack.onConnectException(throwable);
    }

    /**
     * Wraps content fields in a command with id 2, putting channelId into video_id and startTime
     * into timestamp. sendCommand then picks local or server delivery.
     */
    public void sendContentCommand(int contentId, int channelId, long startTime, String title, int type) {
        CommandBean commandBean = new CommandBean();
        commandBean.setContent_id(contentId);
        commandBean.setVideo_id(channelId);
        commandBean.setTimestamp(startTime);
        commandBean.setTitle(title);
        commandBean.setContent_type(type);
        commandBean.setCommand_id(2);
        sendCommand(commandBean);
    }

    /**
     * 拉取电视指令
     */
    @Override
    public void onDeviceDisconnected(final long installationId) {
        // HeartbeatScheduler calls this on each tick with its stored id. It asks the server for
        // pending commands through retrieveCommand, success goes to onPullLastCommandResult, and
        // errors are only logged.
        RequestParams params = buildRequestParams();
        params.putLong("installation_id", installationId);
        StreamApiClient.getRetrofit().create(CommandApi.class)
                .retrieveCommand(params.toRequestBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ProjectionController::onPullCommand, ProjectionController::onPullError);
    }

    private static void onPullCommand(RspPullCommand responseSendingCommand) throws Exception {
        DeviceOperateCallBack.onPullLastCommandResult(responseSendingCommand);
    }

    private static void onPullError(Throwable throwable) throws Exception {
        LogUtil2.debug(TAG, "pull command exception:" + throwable.getMessage());
    }

    /**
     * 查询上次绑定的电视设备
     */
    @Override
    public void queryBoundDevice() {
        // Skipped entirely when no user is logged in. Parameters go as a flat map instead of a
        // request body. A failure is logged and then triggers a device state refresh.
        if (!UserManager.INSTANCE.isLoggedIn()) {
            return;
        }
        RequestParams params = buildRequestParams();
        StreamApiClient.getRetrofit().create(DeviceApi.class)
                .getBoundDevice(params.toFlatMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ProjectionController::onBoundDevice, ProjectionController::onBoundDeviceError);
    }

    private static void onBoundDevice(RspBoundDevice responseBindDevice) throws Exception {
        DeviceOperateCallBack.onBoundDeviceResult(responseBindDevice);
    }

    private static void onBoundDeviceError(Throwable throwable) throws Exception {
        LogUtil2.debug(TAG, "get bound device error:" + throwable.getMessage());
        DeviceOperateCallBack.onDeviceStateRefresh();
    }

    /**
     * 获取当前电视指令
     *
     * @param installationId 电视installationId
     */
    public void pullLastCommand(long installationId) {
        // Ids of zero or below are rejected before any request. Success goes to
        // onPullCommandResult, and failures are only logged.
        if (installationId <= 0) {
            return;
        }
        RequestParams params = buildRequestParams();
        params.putLong("installation_id", installationId);
        StreamApiClient.getRetrofit().create(CommandApi.class)
                .getLastCommand(params.toFlatMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ProjectionController::onLastCommand, ProjectionController::onLastCommandError);

    }

    private static void onLastCommand(RspPullCommand body) throws Exception {
        DeviceOperateCallBack.onPullCommandResult(body);
    }

    private static void onLastCommandError(Throwable throwable) throws Exception {
        LogUtil2.debug(TAG, "pull last command failure:" + throwable.getMessage());
    }

    /**
     * 重命名
     *
     * @param installationId 要重命名的电视Id
     * @param deviceName     设备名称
     */
    public void renameDevice(final long installationId, final String deviceName) {
        // Sends the new custom name for the installation, and both outcomes go to the rename
        // callbacks.
        RequestParams params = buildRequestParams();
        params.putLong("installation_id", installationId);
        params.putString("custom_name", deviceName);
        StreamApiClient.getRetrofit().create(DeviceApi.class)
                .renameDevice(params.toRequestBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ProjectionController::onRenamed, ProjectionController::onRenameError);
    }

    private static void onRenamed(RspDevice body) throws Exception {
        DeviceOperateCallBack.onUpdateDeviceNameResult(body);
    }

    private static void onRenameError(Throwable throwable) throws Exception {
        DeviceOperateCallBack.onUpdateDeviceNameError(throwable);
    }

    /**
     * Every server request here except queryScore starts from these params, with user_id taken
     * from UserManager.
     */
    private RequestParams buildRequestParams() {
        RequestParams params = new RequestParams();
        params.putObject("user_id", UserManager.INSTANCE.getId());
        return params;
    }

    public void startLocalScan() {
        // Delegates to DeviceManager only; the scan timer is not touched here.
        DeviceManager.getInstance().resetConnection();
    }

    public void stopLocalScan() {
        DeviceManager.getInstance().checkDeviceList();
    }

    /**
     * 查询设备&用户积分信息
     */
    public void queryScore() {
        // Needs a connected device id above zero, otherwise nothing is sent. This request carries
        // the session id and tv_installation_id but no user_id, and its errors are discarded
        // through ignoreError.
        long installationId = DeviceManager.getInstance().getConnectedDeviceId();
        if (installationId > 0) {
            RequestParams params = new RequestParams();
            params.putLong("tv_installation_id", installationId);
            StreamApiClient.getRetrofit().create(DeviceScoreApi.class)
                    .getDeviceScore(ApiClient2.getSessionId(), params.toFlatMap())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ProjectionController::onScoreQueried, ProjectionController::ignoreError);
        }
    }

    private static void onScoreQueried(RspDeviceScore body) throws Exception {
        // Both the body and its data must be present. Then the installation credit and user credit
        // are stored and a "device_score_query_success" event is posted.
        if (body != null && null != body.getData()) {
            DeviceManager.getInstance().setCredit(body.getData().getInstallation_credit());
            UserManager.INSTANCE.setYearCount(body.getData().getUser_credit());
            EventBus.getDefault().post(new EventMessage<Integer>("device_score_query_success"));
        }
    }

    /**
     * 查询绑定设备并启动局域网发现
     */
    public void resumeConnection() {
        // The two steps run independently, so discovery still starts when no user is logged in and
        // the bound-device query is skipped.
        queryBoundDevice();
        DiscoveryManager.getInstance().startDiscovery();
    }

    public void stopConnection() {
        DeviceManager.getInstance().reset();
    }

    /**
     * Uses the same connect request as bindInstallation but sets no status, and results go to the
     * switch-device callbacks.
     */
    public void connectByInstallation(long installationId) {
        ResponseListener<RspDevice> responseListener = new ResponseListener<RspDevice>() {
            @Override
            public void onSuccess(RspDevice body) {
                handleDevice(body);
            }

            @Override
            public void onFail(Throwable throwable) {
                DeviceOperateCallBack.onSwitchDeviceError(throwable);
            }

            public void handleDevice(RspDevice body) {
                DeviceOperateCallBack.onSwitchDeviceResult(body);
            }
        };
        fetchDevice(responseListener, installationId);
    }

    @Override
    public void onConnectById(long installationId) {
        ResponseListener<RspDevice> responseListener = new ResponseListener<RspDevice>() {
            @Override
            public void onSuccess(RspDevice body) {
                handleDevice(body);
            }

            @Override
            public void onFail(Throwable throwable) {
                LogUtil2.debug(TAG, "local auto connect error:" + throwable.getMessage());
            }

            public void handleDevice(RspDevice body) {
                DeviceOperateCallBack.onLocalDeviceFound(body);
            }
        };
        fetchDevice(responseListener, installationId);
    }

    @Override
    public void onConnectByCode(String authCode) {
        // Empty codes are ignored. Unlike bindWithAuthCode, no status is set and success is
        // handled here by onAutoBound.
        if (TextUtils.isEmpty(authCode)) {
            return;
        }
        RequestParams params = buildRequestParams();
        params.putString("auth_code", authCode);
        StreamApiClient.getRetrofit().create(DeviceApi.class)
                .bindDevice(params.toRequestBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ProjectionController::onAutoBound, ProjectionController::onAutoBindError);
    }

    private static void onAutoBound(RspDevice autoConnectEntryResponse) throws Exception {
        // The device data is bound locally only when err_code is 0 and a user is still logged in
        // when the response arrives.
        if (null != autoConnectEntryResponse
                && autoConnectEntryResponse.getErr_code() == 0
                && UserManager.INSTANCE.isLoggedIn()) {
            DeviceManager.getInstance().autoBindLocal(autoConnectEntryResponse.getData());
        }
    }

    private static void onAutoBindError(Throwable throwable) throws Exception {
        LogUtil2.debug(TAG, "auto bind error:" + throwable.getMessage());
    }

    /**
     * Shared by the three connect paths. The passed listener decides how success and failure are
     * reported, so callers differ only in their callbacks.
     */
    private void fetchDevice(ResponseListener<RspDevice> listener, long installationId) {
        RequestParams params = buildRequestParams();
        params.putLong("installation_id", installationId);
        StreamApiClient.getRetrofit().create(DeviceApi.class)
                .connectDevice(params.toRequestBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rspDevice -> notifySuccess(listener, rspDevice), throwable -> notifyFailure(listener, throwable));
    }

    private static void notifySuccess(ResponseListener listener, RspDevice rspDevice) throws Exception {
        listener.onSuccess(rspDevice);
    }

    private static void notifyFailure(ResponseListener listener, Throwable throwable) throws Exception {
        listener.onFail(throwable);
    }

    @Override
    public boolean isEnabled() {
        return UserManager.INSTANCE.isLoggedIn();
    }

    /**
     * Swallows the error, so a failed score query changes no state and shows nothing.
     */
    private static void ignoreError(Throwable throwable) throws Exception {

    }
}
