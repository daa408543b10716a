/*
 * Declares the JNI entry points of the native "p2p" library loaded by the P2PModule constructor;
 * calling one before that load throws UnsatisfiedLinkError. P2PModule.init calls the setters
 * before initSdk.
 */
package com.tortavik.sdk;

class SdkApi {
	public static native void initSdk(String clientId, String clientKey, String appPackageName);
	public static native void setMemoryStatus(int totalMem, int usedMem);
	public static native void setDiskStatus(int totalDisk, int usedDisk);
	public static native void setOsVersion(String osVersion);
	public static native void setOsType(int osType);
	public static native void setDeviceModel(String model);
	public static native void setDeviceId(String uuid);
	public static native void setIsCelluar(int iscelluar);
	public static native void setCacheDir(String cacheDir);

	public static native long getPosition();
	public static native void stopPlay();
	public static native String startPlay(String streamId, String videoId, String p2pId, String srcUrl,
		int maxDelay, long position, int realTime);
	public static native String getVersion();
}
