/*
 * Reads and writes values in the private "scanning" SharedPreferences file. commit writes
 * synchronously. getString returns "" for an absent key, which StorageLister treats as no saved
 * selection.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class ScanPreferences {

	private static final SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences("scanning",
				Context.MODE_PRIVATE);
	}

	public static void saveBoolean(Context context, String key, boolean value) {
		android.content.SharedPreferences.Editor editor = getPrefs(context).edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static void saveString(Context context,String str,String value){
		android.content.SharedPreferences.Editor editor = getPrefs(context).edit();
		editor.putString(str, value);
		editor.commit();
	}

	public static String getString(Context context, String key) {
		SharedPreferences prefs = getPrefs(context);
		return prefs.getString(key, "");
	}
	
}
