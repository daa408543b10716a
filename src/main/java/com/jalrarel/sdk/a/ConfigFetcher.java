/*
 * Downloads the launch config for a package and writes it to ConfigStore. The reply is a JSON
 * object keyed by package name, with a "default" entry used when the package has none. From the
 * chosen entry it stores launchProperty as a ';'-joined string, marks the config updated and saves
 * configTime. ConfigManager.refreshConfig runs it on a new thread, and AppLauncher.launch reads
 * the stored launchProperty.
 */
package com.jalrarel.sdk.a;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ConfigFetcher implements Runnable {

	private final String packageName;
	private final Context context;

	ConfigFetcher(String packageName, Context context) {
		this.packageName = packageName;
		this.context = context;
	}

	@Override
	public void run() {
		HttpURLConnection conn = null;
		BufferedReader br = null;
		try {
			// Blocking network I/O; it relies on ConfigManager running this Runnable on its own
			// thread, off the main thread.
			URL url = new URL("http://bdsp.x.jd.com/app/config?os=android&keys="+ packageName+"&sdkv=7");
			conn = (HttpURLConnection) url.openConnection();
			InputStream is = conn.getInputStream();
			br = new BufferedReader(new InputStreamReader(is));
			// readLine drops line breaks, so the body is joined into a single string before JSON
			// parsing.
			StringBuffer sb = new StringBuffer();
			String line = "";
			for (;;) {
				line = br.readLine();
				if (line != null) {
					sb.append(line);
				} else {
					break;
				}
			}
			JSONObject object = new JSONObject(sb.toString());
			JSONObject config;
			if (object.has(packageName)) {
				config = object.optJSONObject(packageName);
			}else{
				config = object.optJSONObject("default");
			}
			if (config == null) {
				// With neither a package entry nor a default, nothing is written to ConfigStore.
				return;
			}
			long configTime = config.optLong("configTime");
			JSONArray launchProperty = config.optJSONArray("launchProperty");
			// For example, [2,1,4] is stored as "2;1;4". An absent or empty array leaves the
			// previously stored value in place.
			if (launchProperty != null && launchProperty.length()>0) {
				StringBuffer sBuffer = new StringBuffer();
				for(int i=0;i<launchProperty.length();i++){
					if (i!=launchProperty.length()-1) {
						sBuffer.append(launchProperty.getString(i)+";");
					}else{
						sBuffer.append(launchProperty.getString(i));
					}
				}
				ConfigStore.getInstance().putString(context, "launchProperty", sBuffer.toString());
			}
			ConfigStore.getInstance().markConfigUpdated(context);
			// optLong gives 0 when configTime is missing.
			ConfigStore.getInstance().putLong(context, "configTime", configTime);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

}
