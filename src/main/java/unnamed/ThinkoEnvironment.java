/*
 * Holds the process-wide SDK state. setUp2 creates the single instance under LOCK, reads the app
 * key and error message into a ConfigHolder, and starts networking, event tracking and storage
 * cleanup. tearDown flushes tracking, clears the state and drops the instance, so setUp2 can run
 * again. The static getters return null while no instance exists.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

public class ThinkoEnvironment {

    private ConfigHolder settings;
    private static final Object LOCK = new Object();
    private static ThinkoEnvironment instance;
    private Context appContext;
    private DeviceInfo session;
    private String sessionId;

    private AppConfig2 sdkConfig;

    private ThinkoEnvironment(Context appContext) {
        super();
        this.appContext = appContext;
    }

    /**
     * Recreates the holder after reset has set it to null, so getConfig never returns null while
     * an instance exists.
     */
    private ConfigHolder getSettings() {
        if (settings == null) {
            settings = new ConfigHolder();
        }
        return settings;
    }

    public static ConfigHolder getConfig() {
        if (instance != null) {
            return instance.getSettings();
        }
        return null;
    }

    /**
     * Disables and empties the old sdkConfig before dropping it, so any code still holding that
     * object sees it turned off.
     */
    public synchronized void reset() {
        if (sdkConfig != null) {
            sdkConfig.enabled = false;
            sdkConfig.config = null;
        }
        sessionId = null;
        sdkConfig = null;
        session = null;
        settings = null;
    }

    public static Context getAppContext() {
        if (instance != null) {
            return instance.appContext;
        }
        return null;
    }

    /**
     * Only the first call under LOCK initialises. The instance is assigned before the token check
     * and cleared again on an empty-token exception, so later calls retry initialisation.
     */
    public static void setUp2(Context context) throws IllegalArgumentException {
        LogUtil2.info("ThinkoEnvironment", "[setUp]");
        LogUtil2.info("ThinkoEnvironment", "SelnofenPlayerSDK-" + "Version1.0");
        synchronized (LOCK) {
            if (instance == null) {
                instance = new ThinkoEnvironment(context);
                // init config holder
                ConfigHolder.isDebug = false;

                instance.settings = new ConfigHolder();

                instance.settings.token = NetworkUtil.getAppKey(context);
                instance.settings.errorMessage = NetworkUtil.getErrorMessage(context);

                // TextUtils.isEmpty treats a null key and an empty key alike as missing.
                if (TextUtils.isEmpty(instance.settings.token)) {
                    instance = null;
                    throw new IllegalArgumentException("appkey is null");
                }
                NetworkUtil.initNetwork(context);
                EventTracker.init(context);

                LogUtil2.info("ThinkoEnvironment", "setUp() token=***");
                LogUtil2.info("ThinkoEnvironment", "init v");
                AppConfig3.setAppKey(instance.settings.token);
                StorageManager.getInstance(context).cleanWeeklyAdVideos();
            }
        }
    }


    public static void tearDown() {
        LogUtil2.info("ThinkoEnvironment", "[tearDown]");
        synchronized (LOCK) {
            if (instance != null) {
                // Runs while instance is still set, because getAppContext returns null once it is
                // cleared.
                EventTracker.stop(ThinkoEnvironment.getAppContext());
                EventTracker.flush();
                instance.reset();
                instance.appContext = null;
                instance = null;
            }
        }
    }

}
