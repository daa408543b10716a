/*
 * Holds the app's device configuration in a static cache and keeps it in step with a local store
 * and the server. fetchConfig first asks ApiManager2 to load the stored config, then posts device
 * details to the server. Each usable result passes through storeConfig, which calls the listener;
 * when report is true it also caches the config, hands the ad section to AdManager and sets the
 * crash-report user id. A server reply is also saved locally, its installation id is written to
 * preferences, and a "get_config_from_net" event is posted. The listener can therefore be called
 * by both the local load and the network reply.
 */
package unnamed;

import android.app.Activity;
import android.location.Location;

import com.selnofen.SelnoFenTvApplication;
import com.selnofen.service.response.ResponseListener;
import com.selnofen.service.response.RspConfig;
import com.tencent.bugly.crashreport.CrashReport;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ConfigRepository {
    /**
     * This field is static, so it is shared across instances and outlives the singleton;
     * clearConfig resets it to null.
     */
    private static RspConfig cachedConfig;
    private static ConfigRepository instance;

    public static ConfigRepository getInstance() {
        if (instance == null) {
            instance = new ConfigRepository();
        }
        return instance;
    }

    public RspConfig getConfig() {
        return cachedConfig;
    }

    public long getInstallationId() {
        long id = 0;
        // Any failure along this chain yields 0, including when no config is cached yet or when
        // the data or general section is missing.
        try {
            id = cachedConfig.getData().getGeneral().getInstallation_id();
        } catch (Exception e) {

        }
        return id;
    }


    public void fetchConfig(Activity activity, ResponseListener<RspConfig> listener) {
        loadLocalConfig(activity, listener);

        // This call always passes report true, so the server result replaces the cache and
        // triggers the install report.
        requestConfigFromNet(activity, true, listener);
    }

    public void requestConfigFromNet(Activity activity, boolean report, ResponseListener<RspConfig> listener) {
        RequestParams param = new RequestParams();
        param.putString("os_version", NetworkUtil.getOsVersion());
        param.putString("device_id", NetworkUtil.getDeviceId(activity));
        param.putString("mac_address", NetworkUtil.getMacAddress(activity));
        param.putString("imei", NetworkUtil.getImei(activity));
        param.putString("carrier", NetworkUtil.getCarrierName(activity));
        param.putString("channel", NetworkUtil.getChannel(activity));

        // MIUI devices send push_type 2 and all other devices send 1.
        if (DeviceUtils.isMiuiDevice()) {
            param.putInt("push_type", 2);
        } else {
            param.putInt("push_type", 1);
        }

        // Coordinates are sent only when a last known location exists; otherwise both keys are
        // left out.
        Location location = NetworkUtil.getLastKnownLocation(activity);
        if (location != null) {
            param.putDouble("latitude", location.getLatitude());
            param.putDouble("longitude", location.getLongitude());
        }
        param.putString("push_token", PushUtils.getClientId(activity));

        param.putInt("user_id", UserManager.INSTANCE.getId());

        ApiClient2.getRetrofit().create(ConfigApi.class).postConfig(param.toRequestBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (rspConfig) -> {
                            handleConfigResponse(listener, report, rspConfig);
                        },
                        (throwable) -> {
                            logError(throwable);
                            // The listener is optional; when it is null, a failure only writes the
                            // log entry.
                            if (listener != null) {
                                listener.onFail(throwable);
                            }
                        });
    }

    private void handleConfigResponse(ResponseListener listener, boolean report, RspConfig rspConfig) throws Exception {
        // A reply with a null body or null data is ignored: no listener call, no save and no
        // event.
        if (rspConfig != null && rspConfig.getData() != null) {
            storeConfig(listener, rspConfig, report);
            ApiManager2.getInstance().saveConfig(rspConfig, null);
            // getInstallationId reads the static cache, which storeConfig updated just above only
            // if report is true; with report false, the stored id comes from the earlier cached
            // config, or is 0 if there is none.
            PreferenceUtils.put(SelnoFenTvApplication.getInstance(), "Long", "installation_id", getInstallationId());
            EventBus.getDefault().post(new EventMessage<String>("get_config_from_net"));
            //install
            if (report) {
                // The install report is sent on every usable server reply made with report true,
                // which includes each fetchConfig call.
                EventTracker.reportInstall(SelnoFenTvApplication.getInstance().getApplicationContext());
            }
        }

    }

    private static void logError(Throwable throwable) throws Exception {
        LogUtil2.info("getConfigFromNet", "volleyError" + throwable.getMessage());
    }

    private void loadLocalConfig(Activity activity, ResponseListener<RspConfig> listener) {
        ApiManager2.getInstance().loadConfig(new DbOperationCallback<RspConfig>() {
            @Override
            public void onSuccess(RspConfig rspConfig, DbOperationEvent eventMessage) {
                if (rspConfig != null && rspConfig.getData() != null) {
                    // Local data is stored with report true, so a stored config fills the cache
                    // and ad settings; whether this happens before the server answers depends on
                    // when the load finishes.
                    storeConfig(listener, rspConfig, true);
                }
            }

            // A failed local load is silent, and the network request started by fetchConfig is not
            // affected.
            @Override
            public void onFailure(String exceptionMessage, DbOperationEvent onErrorEvent) {
            }
        });
    }


    private void storeConfig(ResponseListener<RspConfig> listener, RspConfig rspConfig, boolean report) {
        // Only with report true does the config become the cached one and reach AdManager and the
        // crash reporter; the listener is called either way.
        if (report) {
            cachedConfig = (rspConfig);
            AdManager.getInstance().setAdConfig(rspConfig.getData().getAd());
            CrashReport.setUserId("" + rspConfig.getData().getGeneral().getInstallation_id());
        }
        if (listener != null) {
            listener.onSuccess(rspConfig);
        }
    }


    public void clearConfig() {
        cachedConfig = null;
    }
}
