/*
 * Gathers device facts for P2PModule.init: OS version and model from Build, a telephony device id,
 * memory and external-storage sizes in MB, whether a mobile network is connected, and the current
 * process name. Most queries turn a missing service, a missing permission or a thrown error into a
 * neutral value ("", 0 or false) instead of letting it propagate.
 */
package com.tortavik.sdk;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

class PhoneUtil
{
	public static String getSystemLanguage() {
		return Locale.getDefault().getLanguage();
	}

	public static Locale[] getSystemLanguageList() {
		return Locale.getAvailableLocales();
	}

	static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	static String getSystemModel() {
		return Build.MODEL;
	}

	public static String getDeviceBrand() {
		return Build.BRAND;
	}

	/**
	 * Returns "" when the telephony service is absent, READ_PHONE_STATE is not granted, or the id
	 * is null or empty, so the caller always gets a non-null string.
	 */
	static String getIMEI(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm == null) {
			return "";
		}
		if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			return "";
		}
		String imei = tm.getDeviceId();
		if (TextUtils.isEmpty(imei)) {
			return "";
		}
		return imei;
	}

	/**
	 * 返回设备当前可用内存,MB
	 */
	static int getAvailMemory(Context context) {
		try {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
			// If the service is missing, mi keeps its default fields, and the result comes from an
			// unfilled MemoryInfo.
			if (am != null) {
				am.getMemoryInfo(mi);
			}
			// Bytes become MB through two divisions by 1024; for example, 4294967296 bytes yields
			// 4096.
			return (int) (mi.availMem / 1024 / 1024);
		}
		catch (Throwable e) {
			return 0;
		}
	}

	/**
	 * 返回设备总内存,MB
	 */
	static int getTotalMemory(Context context) {
		try {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
			if (am != null) {
				am.getMemoryInfo(mi);
			}
			return (int) (mi.totalMem / 1024 / 1024);
		}
		catch (Throwable e) {
		}
		return 0;
	}

	static long getTotalSpace() {
		try {
			StatFs statfs = new StatFs(Environment.getExternalStorageDirectory().getPath());
			// StatFs.getTotalBytes exists only from API 18 (JELLY_BEAN_MR2), so older releases
			// report 0 MB.
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR2){
				return statfs.getTotalBytes() / 1024 / 1024;
			}
			return 0;
		}
		catch (Throwable e) {
		}
		return 0;
	}

	static long getAvailableSpace() {
		try {
			StatFs statfs = new StatFs(Environment.getExternalStorageDirectory().getPath());
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR2){
				// getAvailableBytes has the same API 18 floor; below it the method reports 0 MB.
				return statfs.getAvailableBytes() / 1024 / 1024;
			}
			return 0;
		}
		catch (Throwable e) {
		}
		return 0;
	}

	static boolean isMobile(Context context) {
		boolean networkConnected = false;
		try {
			// Before API 21 only the mobile-type NetworkInfo is checked; getAllNetworks is used
			// from API 21 on.
			if (Build.VERSION.SDK_INT < 21) {
				ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				if (connectivity != null) {
					NetworkInfo info = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
					return info.isConnected();
				}
				return false;
			}
			//connectivity 可能为null
			ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				Network[] networks = connectivity.getAllNetworks();
				// The last connected mobile or Wi-Fi entry decides the result. For example, a
				// connected mobile network listed before a connected Wi-Fi network ends the loop
				// with false.
				for (Network mNetwork : networks) {
					NetworkInfo networkInfo = connectivity.getNetworkInfo(mNetwork);
					if (networkInfo.isConnected()) {
						if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
							networkConnected = true;
						}
						else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
							networkConnected = false;
						}
					}
				}
				return networkConnected;
			}
		}
		catch (Throwable e) {
			// 出错时返回已检查网络得到的结果
		}
		return networkConnected;
	}

	/**
	 * Finds the running process whose pid matches this process. It returns "" if none match or any
	 * call throws, and init then treats the process as not the main one.
	 */
	public static String getAppProcessName(Context context) {
		try {
			int pid = android.os.Process.myPid();
			String process = "";
			ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			for (ActivityManager.RunningAppProcessInfo process1 : manager.getRunningAppProcesses()) {
				if (process1.pid == pid) {
					process = process1.processName;
					break;
				}
			}
			return process;
		} catch (Throwable e) {
			return "";

		}
	}
}
