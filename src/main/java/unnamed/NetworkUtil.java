package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

/**
 * What the app tells the servers about itself, the device and its network: the app key and
 * version, the device ids, the carrier and the connection.
 */
public class NetworkUtil {

    /**
     * Gives this installation its id on first use.
     */
    public static void initNetwork(Context context) {
        getUuid(context);
    }

    private static String getMetaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(name) != null) {
                return String.valueOf(info.metaData.get(name));
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return "";
    }

    /**
     * The key the app is known by on its servers, from the manifest's APP_KEY.
     */
    public static String getAppKey(Context context) {
        return getMetaData(context, "APP_KEY");
    }

    /**
     * The market the app was published to, from the manifest's CHANNEL; "" when none is named.
     */
    public static String getChannel(Context context) {
        return getMetaData(context, "CHANNEL");
    }

    /**
     * Why the network can't be used now, or null when it can.
     */
    public static String getErrorMessage(Context context) {
        return DeviceUtils.isNetworkConnected(context) ? null : "网络不可用";
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getUserAgent(Context context) {
        return "Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ") "
                + context.getPackageName() + "/" + getAppVersion(context);
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * The phone's IMEI; "" when the app may not read it.
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getImei(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = manager == null ? null : manager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            return "";
        }
    }

    /**
     * The IMEI, or the Android id where the IMEI can't be read.
     */
    public static String getDeviceId(Context context) {
        String imei = getImei(context);
        return TextUtils.isEmpty(imei) ? getAndroidId(context) : imei;
    }

    /**
     * The SIM card's serial number; "" when the app may not read it.
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getSsn(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String ssn = manager == null ? null : manager.getSimSerialNumber();
            return ssn == null ? "" : ssn;
        } catch (RuntimeException e) {
            return "";
        }
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getSn() {
        try {
            return Build.SERIAL;
        } catch (RuntimeException e) {
            return "";
        }
    }

    /**
     * This installation's own id, made once and kept.
     */
    public static String getUuid(Context context) {
        android.content.SharedPreferences prefs = context.getSharedPreferences("uuid", Context.MODE_PRIVATE);
        String uuid = prefs.getString("uuid", "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    @SuppressLint("HardwareIds")
    public static String getMacAddress(Context context) {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String mac = manager == null ? null : manager.getConnectionInfo().getMacAddress();
        return mac == null ? "" : mac;
    }

    /**
     * The carrier of the SIM card by its operator code: "中国移动", "中国联通", "中国电信", or the
     * name the SIM gives.
     */
    public static String getCarrierName(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = manager == null ? null : manager.getSimOperator();
        if (operator == null) {
            return "";
        }
        switch (operator) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
                return "中国移动";
            case "46001":
            case "46006":
            case "46009":
                return "中国联通";
            case "46003":
            case "46005":
            case "46011":
                return "中国电信";
            default:
                return manager.getSimOperatorName();
        }
    }

    /**
     * "wifi", "mobile" or "none".
     */
    public static String getNetworkType(Context context) {
        if (DeviceUtils.isWifiNetwork(context)) {
            return "wifi";
        }
        return DeviceUtils.isMobileNetwork(context) ? "mobile" : "none";
    }

    /**
     * The connection in ad-request terms: 0 unknown, 2 Wi-Fi, 3 a mobile network.
     */
    public static int getConnectionType(Context context) {
        if (DeviceUtils.isWifiNetwork(context)) {
            return 2;
        }
        return DeviceUtils.isMobileNetwork(context) ? 3 : 0;
    }

    /**
     * The last place any provider knew; null when there is none or the app may not ask.
     */
    @SuppressLint("MissingPermission")
    public static Location getLastKnownLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    return location;
                }
            }
        } catch (SecurityException e) {
        }
        return null;
    }
}
