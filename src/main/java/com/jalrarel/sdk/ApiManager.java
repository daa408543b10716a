/*
 * Holds the SDK's registration state (application context and two ids) and passes URL-opening
 * requests on to AppLauncher. registerApp must run first: the other paths read getJDAppid for
 * count reports and link building. It also starts the config refresh whose stored launch order
 * AppLauncher.launch reads later.
 */
package com.jalrarel.sdk;

import android.content.Context;

import com.jalrarel.sdk.a.AppLauncher;
import com.jalrarel.sdk.a.ConfigManager;

public class ApiManager {
	
	private Context mContext;
	private String appId;
	private String jdAppId;
	
	ApiManager(){
		
	}
	
	public static final ApiManager getInstance() {
		return ApiManagerHolder.INSTANCE;
	}
	
	public void registerApp(Context context, String appId,String jdAppid, boolean isPing){
		// Keeping the application context rather than the caller's avoids holding an Activity
		// after it is destroyed.
		mContext = context.getApplicationContext();
		this.appId = appId;
		this.jdAppId = jdAppid;
		// This starts a background fetch only when the stored config is older than six hours.
		ConfigManager.refreshConfig(context);
	}
	
	public Context getContext() {
		return mContext;
	}
	
	public void openUrl(Context context,String url ,onLoadListener loadListener){
		if(context==null){
			return;
		}
		AppLauncher.setLoadListener(loadListener);
		AppLauncher.launch(context, url);
	}

	public String getAppId() {
		return appId;
	}
	
	public String getJDAppid(){
		return jdAppId;
	}
	
	public void openWeixin(Context context,String url,onLoadListener loadListener){
		if (AppLauncher.isPackageInstalled(context, "com.tencent.mm")) {
			AppLauncher.setLoadListener(loadListener);
			AppLauncher.reportCount("2");
			AppLauncher.openWeixinDeeplink(context, url);
		}
	}
	
	public void openJdApp(Context context,String url){
		if (AppLauncher.isPackageInstalled(context, "com.jingdong.app.mall")) {
			// For example, "p" becomes "p?se=1" and "p?x=1" becomes "p?x=1&se=1". Mode 1 makes
			// JDAdBrowser turn links that are not landing links into an app deep link.
			if (url.contains("?")) {
				url = url + "&se=1";
			} else {
				url = url + "?se=1";
			}
			JDAdBrowser.startDefault(context, url, 1);
			AppLauncher.reportCount("1");
		}
	}
	
}
