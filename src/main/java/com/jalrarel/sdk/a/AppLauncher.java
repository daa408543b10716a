/*
 * Static helpers that choose how to open a URL and then do it. launch walks a stored priority list
 * of modes (in-app browser with deep link, the com.tencent.mm deeplink request, a system VIEW
 * intent, the plain in-app browser) and stops at the first that applies. The rest covers package
 * checks, intent starts, asset bitmaps, URL coding, count reports, and the deeplink request whose
 * reply WeixinDeeplinkCallback handles. listener is one static slot shared by all callers, so each
 * setLoadListener call replaces the previous listener.
 */
package com.jalrarel.sdk.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.jalrarel.sdk.ApiManager;
import com.jalrarel.sdk.JDAdBrowser;
import com.jalrarel.sdk.http.HttpAsyncTask;
import com.jalrarel.sdk.onLoadListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONObject;

public class AppLauncher {
	/**
	 * Package-private so WeixinDeeplinkCallback can notify it; null means nobody is notified.
	 */
	static onLoadListener listener;
	private static boolean initialized = false;
	
	public static void launch(Context context,String url){
		if (context == null || TextUtils.isEmpty(url))  {
			return;
		}
		Log.d("tag", "tag sdkv 7");

		// ConfigFetcher stores numbers joined with ';'. For example, "2;1;4" tries mode 2, then 1,
		// then 4.
		String launchProperty = ConfigStore.getInstance().getString(context, "launchProperty");
		int [] properties = null;
		// With nothing stored the order is 1,2,3,4. A value made only of separators, such as ";",
		// splits to an empty array and falls back to the same order.
		if (TextUtils.isEmpty(launchProperty)) {
			properties = new int []{1,2,3,4};
		}else{
			String [] launchProperty2 = launchProperty.split(";");
			if (launchProperty2.length>0) {
				properties = new int [launchProperty2.length];
				for(int i=0;i<launchProperty2.length;i++){
					// A non-numeric entry throws NumberFormatException out of launch.
					properties[i] = Integer.parseInt(launchProperty2[i]);
				}
			}else{
				properties = new int []{1,2,3,4};
			}
		}
		boolean isSuccess = false;
		int len = properties.length;
		// Modes 1 and 2 succeed only when their package is installed. Modes 3, 4 and any unknown
		// number always succeed, so nothing after them is tried. With "1;3" and
		// com.jingdong.app.mall missing, mode 3 opens a VIEW intent.
		for(int i=0;i<len;i++){
			switch (properties[i]) {
			case 1:
				
				if (AppLauncher.isPackageInstalled(context, "com.jingdong.app.mall")) {
					
					if (url.contains("?")) {
						url = url + "&se=1";
					} else {
						url = url + "?se=1";
					}
					JDAdBrowser.startDefault(context, url, 1);
					isSuccess = true;
				}
				break;
			case 2:
				if (AppLauncher.isPackageInstalled(context, "com.tencent.mm")) {
					AppLauncher.reportCount("2");
					AppLauncher.openWeixinDeeplink(context, url);
					isSuccess = true;
				}
				break;
			case 3:
				openViewIntent(context, url);
				isSuccess = true;
				break;
			case 4:
				JDAdBrowser.startDefault(context, url, 4);
				isSuccess = true;
				break;
			default:
				JDAdBrowser.startDefault(context, url, 4);
				isSuccess = true;
				break;
			}
			if (isSuccess) {
				break;
			}
		}
	}
	
	/**
	 * The intent carries only the URI, with no action set, and a type "1" count is reported after
	 * each start.
	 */
	public static void openBrowserUri(Context context,String url){
		Uri uri = Uri.parse(url);
		Intent intent = new Intent();
		if (!(context instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		intent.setData(uri);
		context.startActivity(intent);
        reportCount("1");
	}
	
	public static void openViewIntent(Context context,String url){
		Intent intent = new Intent();
		if (!(context instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		context.startActivity(intent);
	}

	/**
	 * Returns false for an empty name or when the lookup throws, for example for a package that is
	 * not installed; the exception message is logged.
	 */
	public static boolean isPackageInstalled(Context context, String packageName) {
		boolean stats = false;
		if (!TextUtils.isEmpty(packageName)) {
			PackageInfo info = null;
			try {
				info = context.getPackageManager().getPackageInfo(packageName,
						PackageManager.GET_ACTIVITIES);
			} catch (Exception e) {
				Logger.log(e.getMessage());
			}
			if (info != null) {
				stats = true;
			}
		}
		return stats;
	}
	
	public static BitmapDrawable loadAssetBitmap(Context context,String name){
		BitmapDrawable drawable = null;
        if (context!= null && !TextUtils.isEmpty(name)){
            // Resolved as a classpath resource under /assets/ rather than through AssetManager.
            InputStream inputStream = context.getClass().getResourceAsStream("/assets/" + name);
            try {
                drawable = new BitmapDrawable(inputStream);
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
		return drawable;
	}
	
	/**
	 * Returns the input unchanged when it is empty or when the encoding throws. For example, "a
	 * b&c" becomes "a+b%26c".
	 */
	public static String encodeUrl(String urlString) {
		if(!TextUtils.isEmpty(urlString)){
			try {
				urlString = URLEncoder.encode(urlString,"utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return urlString ;
	}
	
	/**
	 * The inverse of encodeUrl, with the same fallbacks: "a+b%26c" decodes to "a b&c".
	 */
	public static String decodeUrl(String urlString){
		if(!TextUtils.isEmpty(urlString)){
			try {
				urlString = URLDecoder.decode(urlString,"utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return urlString;
	}
	
	/**
	 * 类型 1-京东APP/2-微信
	*/
	public static void reportCount(String type) {
		// A GET with no callback set. Type "1" comes from openBrowserUri and openJdApp; "2" comes
		// from the deeplink paths.
		String url = "http://bdsp.x.jd.com/app/count?os=android&app="+ApiManager.getInstance().getJDAppid()+"&type="+type;
		HttpAsyncTask httpAsyncTask = new HttpAsyncTask();
		httpAsyncTask.setUrl(url);
		httpAsyncTask.setPost(false);
		httpAsyncTask.execute();
	}
	
	public static void openWeixinDeeplink(Context context,String url) {
		if (context == null || TextUtils.isEmpty(url)) {
			return;
		}
		// For example, "p" becomes "p?se=2" and "p?x=1" becomes "p?x=1&se=2".
		if (url.contains("?")) {
			url = url + "&se=2";
		}else{
			url = url + "?se=2";
		}
		// onloadingStart fires before the request is sent; WeixinDeeplinkCallback calls
		// onloadFinish on each of its outcomes.
		if (listener != null) {
			listener.onloadingStart();
		}
		Log.d("jdLog", "jdLog url:"+url);
		JSONObject object = new JSONObject();
		// If a put fails, the remaining fields are skipped, but the request is still sent.
		try {
			object.put("type", "wx");
			object.put("os", "Android");
			object.put("package_name", context.getPackageName());
			object.put("app_id", ApiManager.getInstance().getJDAppid());
			object.put("click_url", url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpAsyncTask httpAsyncTask = new HttpAsyncTask();
		httpAsyncTask.setBody(object.toString());
		httpAsyncTask.setUrl("http://bdsp.x.jd.com/app/deeplink");
		httpAsyncTask.setPost(true);
		// The callback keeps the tagged URL, not the original one, for its fallback VIEW intent.
		httpAsyncTask.setCallback(new WeixinDeeplinkCallback(context, url));
		httpAsyncTask.execute();
		
	}
	
	public static void setLoadListener(onLoadListener loadListener){
		listener = loadListener;
	}
}
