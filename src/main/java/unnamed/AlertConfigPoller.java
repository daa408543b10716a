/*
 * Polls an HTTP endpoint on a background thread for an alert configuration and hands each response
 * to a listener through an Android Handler. The constructor fixes the device query string once.
 * The setters change fields that PollThread reads on every cycle, so a change applies from the
 * next request. A 200 body is posted as a String to ResponseHandler, which parses the JSON into an
 * AlertConfig and calls the listener only when alert text is present and not expired. A missing
 * channelId, an error code or an I/O failure switches the wait to five minutes, and stop() clears
 * the thread's running flag.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class AlertConfigPoller {

	
	// 服务器地址
	private String baseUrl;
	private AppConfig2 appInfo;
	private DeviceInfo deviceInfo;
	private String channelId;
	/**
	 * Built once in the constructor from the device and app fields, so later changes to those
	 * objects never reach this string; it follows the path segments of every request.
	 */
	private String queryParams;
	
	/**
	 * The default 0 means no pause after a 200 or 304, because the loop sleeps only for a positive
	 * wait.
	 */
	private int interval; // 轮询间隔，毫秒
	private PollThread pollThread;
	private String userAgent = "tvclient";//用户代理
	/**
	 * Created on the first setListener call; the no-argument Handler constructor binds it to the
	 * calling thread's Looper, so listener callbacks run there rather than on the poll thread.
	 */
	private ResponseHandler responseHandler;//HTTP 响应处理

	/**
	 * 构造函数
	 * 
	 * @param url 目标主机
	 * @param appInfo 应用基本信息
	 * @param deviceInfo 设备信息，包括uuid和平台信息
	 */
	public AlertConfigPoller(String url, AppConfig2 appInfo,
			DeviceInfo deviceInfo) {
		this.baseUrl = url;
		this.queryParams = buildQuery(appInfo, deviceInfo);
		this.appInfo = appInfo;
		this.deviceInfo = deviceInfo;
		this.interval = 0;
	}

	/** 以毫秒为单位设定轮询间隔 */
	public void setInterval(int interval) {
		this.interval = interval;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	public void setLevel(int level) {
		this.appInfo.channelId = level;
	}

	public void setListener(AlertListener listener) {
		if (this.responseHandler == null) {
			this.responseHandler = new ResponseHandler();
		}
		this.responseHandler.setListener(listener);
	}

	public void start() throws IllegalStateException {
	}

	/**
	 * Only clears the flag; the thread still finishes its current request and any sleep of up to
	 * five minutes before the loop test ends it.
	 */
	public void stop() {
		if (this.pollThread != null) {
			this.pollThread.running = false;
			this.pollThread = null;
		}
	}

	/**
	 * Null or unparsable input yields endTime 0 and alertText null, which ResponseHandler then
	 * drops; a JSONException is swallowed.
	 */
	private static AlertConfig parseConfig(String resp) {
		AlertConfig alert = new AlertConfig();
		if (resp == null) {
			return alert;
		}
		try {
			JSONObject alertObj = new JSONObject(resp);
			alert.endTime = alertObj.optLong("endtime");
			// Seconds become milliseconds: an endtime of 90 gives 90000, and a missing key stays
			// 0.
			alert.endTime = alert.endTime * 1000;
			JSONObject appAlertObj = alertObj.optJSONObject("apps");
			if (null != appAlertObj) {
				alert.alertText = appAlertObj.optString("alert", null);
			}
		} catch (JSONException e) {
		}
		return alert;
	}

	/**
	 * Pairs come out in HashMap iteration order, not insertion order; null values are written as
	 * UNKNOWN and others are URL-encoded as UTF-8, giving a shape like
	 * "?uuid=a1&platform=android&...".
	 */
	private static String buildQuery(AppConfig2 appInfo,
			DeviceInfo deviceInfo) {
		HashMap<String, String> queries = new HashMap<String, String>();
		queries.put("uuid", deviceInfo.uuid);
		queries.put("dmodel", deviceInfo.deviceModel);
		queries.put("appver", appInfo.title); // 实为版本号
		queries.put("osver", deviceInfo.osVersion);
		queries.put("platform", "android");
		queries.put("manufacturer", deviceInfo.manufacturer);
		queries.put("resolution", deviceInfo.resolution);
		queries.put("reslevel", deviceInfo.resLevel);
		StringBuilder sb = new StringBuilder("?");
		Set<Map.Entry<String, String>> entries = queries.entrySet();

		try {
			for (Map.Entry<String, String> entry : entries) {
				sb.append(entry.getKey());
				sb.append("=");
				if (entry.getValue() != null) {
					sb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
					sb.append("&");
				} else {
					sb.append("UNKNOWN");
					sb.append("&");
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		sb.deleteCharAt(sb.length() - 1);
		return sb.toString();
	}

	/**
	 * Shared with PollThread, appended as the last path segment and incremented once per request;
	 * it is reset to 0 on reaching Integer.MAX_VALUE, so the appended value never overflows.
	 */
	private int statRequests = 0;
	/** 获取频道消息的工作线程 */
	class PollThread extends Thread {
		public void run() {
			byte[] b = new byte[256];
			running = true;
			while (running) {
				int inerv = interval;
				try {
					if (null != channelId) {
						if (statRequests == Integer.MAX_VALUE) {
							statRequests = 0;
						}
						// Shape is
						// baseUrl/channelId/appInfo.title/platform/appInfo.channelId/counter, then
						// the query string; counter 7 gives ".../7?uuid=...".
						StringBuilder sb = new StringBuilder(baseUrl) //
								.append("/") //
								.append(channelId)//
								.append("/") //
								.append(appInfo.title) //
								.append("/") //
								.append(deviceInfo.platform) //
								.append("/") //
								.append(appInfo.channelId) //
								.append("/") //
								.append(statRequests++) //
								.append(queryParams);
						URL url = new URL(sb.toString());
						HttpURLConnection connection = (HttpURLConnection) url.openConnection();
						try {
						connection.setRequestMethod("GET");
						connection.setRequestProperty("Charset", "UTF-8");
						if (userAgent != null) {
							connection.setRequestProperty("User-Agent", userAgent);
						}
						connection.setRequestProperty("Connection", "Keep-Alive");
						connection.setConnectTimeout(300000);
						connection.setReadTimeout(300000);
						connection.connect();
						// A 304 keeps the normal interval, and any code other than 200 or 304
						// backs off.
						if (connection.getResponseCode() == 200) {
							InputStream inStream = connection.getInputStream();
							// The buffer starts at 1024 bytes and grows for larger bodies.
							ByteBuffer alertByte = ByteBuffer.allocate(1024);
							int len = 0;
							while ((len = inStream.read(b)) != -1) {
								// Grows to twice the capacity plus the chunk: with 900 of 1024
								// bytes used and a 256-byte read, 124 remain, so a 2304-byte
								// buffer takes the 900 old bytes before the new 256.
								if (alertByte.remaining() < len) {
									ByteBuffer grown = ByteBuffer.allocate(alertByte.capacity() * 2 + len);
									alertByte.flip();
									grown.put(alertByte);
									alertByte = grown;
								}
								alertByte.put(b, 0, len);
							}
							// flip sets the limit to the bytes written, which is the body length
							// used below; rewind only resets the position again.
							alertByte.flip();
							alertByte.rewind();
							if (alertByte.limit() > 0) {
								Message msg = responseHandler.obtainMessage(0,
										new String(alertByte.array(), 0, alertByte.limit()));
								responseHandler.sendMessage(msg);
							}
						} else if (connection.getResponseCode() != 304) {
							// 所有服务器返回的非200和304错误码都会视为故障，等待５分钟后重新轮询
							inerv = 1000 * 60 * 5;
						}
						} finally {
							connection.disconnect();
						}
					} else {
						// 同样，未指定ID时也视为故障，等待５分钟后重新轮询
						inerv = 1000 * 60 * 5;
					}
				} catch (IOException e) {
					// 忽略网络错误，等待５分钟后重新轮询
					inerv = 1000 * 60 * 5;
				} catch (Throwable e) {
					// 终止轮询
					running = false;
				}

				if (inerv > 0) {
					try {
						Thread.sleep(inerv);
					} catch (InterruptedException e) {
					}
				}
			}
		}

		/**
		 * volatile so a stop() on another thread is seen at the next loop test.
		 */
		private volatile boolean running;
		{
			running = false;
		}
	}

	/** 提示配置内容 */
	public static class AlertConfig {
		/** 提示内容 */
		public String alertText;
		/** 截止时间（毫秒） */
		public long endTime;
	}

	/** 获取频道消息的HTTP响应监听 */
	public interface AlertListener {
		/**
		 * 接收到服务端提示后的回调方法
		 * 
		 * @param config 提示消息
		 */
		public void onAlert(AlertConfig config);
	}

	public static class ResponseHandler extends Handler {
		private AlertListener listener;

		public void setListener(AlertListener listener) {
			this.listener = listener;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String alertStr = (String) msg.obj;
			if (null == alertStr) {
				return;
			}
			if (listener != null) {
				final AlertConfig alt = AlertConfigPoller.parseConfig(alertStr);
				// Alerts without text are dropped; an endTime of 0 counts as no deadline,
				// otherwise it must not be earlier than now.
				if (null != alt.alertText) {
					if (alt.endTime == 0
							|| (alt.endTime >= System.currentTimeMillis())) {
						// 与当前时间做一下比较
						listener.onAlert(alt);
					}
				}
			}
		}
	}
}
