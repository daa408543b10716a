/*
 * Wraps the native P2P playback library behind a lazily created single instance. get() builds the
 * instance, whose constructor loads the "p2p" library. init() then sends device facts gathered by
 * PhoneUtil to SdkApi and starts the native SDK on a new thread. startPlay() asks the native side
 * for a play URL on its own worker thread and posts the result to mHandler, which calls that
 * request's listener on the handler's thread.
 */
package com.tortavik.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

public class P2PModule
{
	private static final String TAG = "P2PModule";
	private static P2PModule mInstance;

	/**
	 * Because the library is loaded here, any SdkApi native call made before get() has created the
	 * instance fails to link.
	 */
	P2PModule() {
		System.loadLibrary("p2p");
	}

	public static P2PModule get() {
		if (mInstance == null) {
			mInstance = new P2PModule();
		}
		return mInstance;
	}

	/**
	 * 初始化模块
	 */
	public void init(String clientId, String clientKey, final Context context) {
		if (clientId == null || clientKey == null || context == null) {
			return;
		}

		final String packageName = context.getPackageName();
		//仅在主进程中初始化
		if (!TextUtils.equals(packageName, PhoneUtil.getAppProcessName(context))) {
			return;
		}
		SdkApi.setDeviceId(PhoneUtil.getIMEI(context));
		SdkApi.setOsType(1);
		SdkApi.setOsVersion(PhoneUtil.getSystemVersion());
		SdkApi.setDeviceModel(PhoneUtil.getSystemModel());
		SdkApi.setCacheDir(packageName + "/p2p/cache");
		// Used memory is total minus available, both in MB; for example, 3800 total and 1200
		// available gives 2600.
		SdkApi.setMemoryStatus(PhoneUtil.getTotalMemory(context), PhoneUtil.getTotalMemory(context)
			- PhoneUtil.getAvailMemory(context));
		SdkApi.setDiskStatus((int) PhoneUtil.getTotalSpace(), (int) (PhoneUtil.getTotalSpace() - PhoneUtil.getAvailableSpace()));
		setMobile(PhoneUtil.isMobile(context));
		// All the setters above run on the caller's thread before this thread starts, so initSdk
		// sees them already set.
		new Thread(new Runnable() {
			@Override
			public void run() {		//延时至工作线程
				SdkApi.initSdk(clientId, clientKey, context.getPackageName());
			}
		})
			.start();
	}

	/**
	 * 获取当前位置
	 */
	public long getPosition() {
		return SdkApi.getPosition();
	}

	/**
	 * 停止播放
	 */
	public void stopPlay() {
		SdkApi.stopPlay();
	}



	private OnGetP2PUrlListener mListener;
	/**
	 * 获取播放地址，结果通过listener在Handler所在线程回调
	 */
	public void startPlay(final String streamId, final String videoId, final String p2pId, final String srcUrl, final int maxDelay, final long position, final int realTime, final OnGetP2PUrlListener listener)
	{
		if (listener == null) {
			return;
		}
		// Only the latest listener is held here; each call's result is sent with its own listener.
		mListener = listener;
		new Thread(new Runnable()
		{
			@Override
			public void run() {
				// This native call blocks only this worker thread until it returns the URL.
				String url = SdkApi.startPlay(streamId, videoId, p2pId, srcUrl, maxDelay, position, realTime);
				Message msg = mHandler.obtainMessage();
				msg.what = 1;
				// Listener and URL travel together, so the callback reaches this call's listener
				// even if a later startPlay has replaced mListener.
				msg.obj = new Object[] { listener, url };
				mHandler.sendMessage(msg);
			}
		})
			.start();
	}

	@SuppressLint("HandlerLeak")
    Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				Object[] result = (Object[]) msg.obj;
				OnGetP2PUrlListener listener = (OnGetP2PUrlListener) result[0];
				String url = (String) result[1];
				listener.onGetUrl(url);
				// The field is cleared only when it still refers to this call's listener, so a
				// newer pending listener stays held.
				if (mListener == listener) {
					mListener = null;
				}
			}
		}
	};

	/**
	 * Any Throwable from the native setter, including a link error, is logged and swallowed.
	 */
	static void setMobile(boolean isCell) {
		try {
			SdkApi.setIsCelluar(isCell?1:0);
		} catch (Throwable e) {
			Log.e(TAG, "error");
		}

	}

	/**
	 * 获取SDK版本号
	 */
	public String getVersion() {
		String version = SdkApi.getVersion();
		// A null or empty native result both come back as "".
		if (TextUtils.isEmpty(version)) {
			return "";
		}
		return version;
	}

	public interface OnGetP2PUrlListener
	{
		/**
		 * 成功回调
		 * @param url 播放地址
		 */
		void onGetUrl(String url);
	}


}
