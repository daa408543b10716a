/*
 * Keeps startup state in SharedPreferences and manages the home screen shortcut. The pref_app file
 * holds the first-launch and first-shortcut flags, both read as true until written.
 * clearCacheForNewVersion resets cached data and several preferences when the app version changes.
 * createShortcut sends the launcher broadcast and then clears the first-shortcut flag. Writes use
 * apply, so they are saved asynchronously.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import valtalio.mobile.R;

import java.io.File;
import java.io.FilenameFilter;

public class SplashRepository {
    private Context context;

    public SplashRepository(Context context) {
        this.context = context;
    }

    public void setFirstLaunched(boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                "pref_app", Context.MODE_PRIVATE).edit();
        editor.putBoolean("first_launched", value);
        editor.apply();
    }

    public boolean isFirstLaunched() {
        SharedPreferences pref = context.getSharedPreferences(
                "pref_app", Context.MODE_PRIVATE);
        boolean ret = pref.getBoolean(
                "first_launched", true);
        LogUtils.info("SplashRepository", "[getFirstLaunchedValue] ret:" + ret);
        return ret;
    }

    public void clearCacheForNewVersion() {
        LogUtils.debug("SplashRepository", "[clearCacheForNewVersion] ");
        String currentVersion = NetworkUtil.getAppVersion(context);
        SharedPreferences preferences = context.getSharedPreferences("app_version", Context.MODE_PRIVATE);
        String preVersion = preferences.getString("version", "");
        // last_version is overwritten with the stored version on every call, before the
        // comparison, so it equals version when nothing changed.
        preferences.edit().putString("last_version", preVersion).apply();
        // For example, stored 1.2 and current 1.3 record last_version 1.2, store 1.3 and run the
        // resets below. On a first install the stored value is empty, so any non-empty current
        // version triggers them. An empty current version skips everything.
        if (TextUtils.isEmpty(currentVersion) || currentVersion.equals(preVersion)) {
            return;
        }
        FileUtils.clearCache(context);
        // Setting the flag back to true makes the first-launch path run again after an upgrade.
        setFirstLaunched(true);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("version", currentVersion);
        editor.apply();
        deleteAdHtmlFiles();
        CacheManager.getInstance().clear(CachedItem.class);
        PreferenceUtils.setInstallTime(context, System.currentTimeMillis());
        PreferenceUtils.setUsedTime(context, 0);
        PreferenceUtils.setMarked(context, false);
    }

    private void deleteAdHtmlFiles() {
        // The filter matches any name containing html, so both ad.html and htmlcache are deleted.
        // listFiles returns null when the path is not a readable directory, and each delete result
        // is ignored.
        String path = "/data/data/" + context.getPackageName() + "/files";
        LogUtils.debug("SplashRepository", "[deleteAdHtml] " + path);
        File file = new File(path);
        if (file.exists()) {
            File[] files = file.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return new File(name).getName().indexOf("html") != -1;
                }
            });
            if (files != null && files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    LogUtils.debug("SplashRepository", "file:" + (files[i].getPath()));
                    files[i].delete();
                }
            }
        }
    }

    public void setDlcActivated(boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                "dlcact", Context.MODE_PRIVATE).edit();
        editor.putBoolean("flagdlcact", value);
        editor.apply();
    }

    public boolean isFirstAppShortcut() {
        SharedPreferences pref = context.getSharedPreferences(
                "pref_app", Context.MODE_PRIVATE);
        boolean ret = pref.getBoolean(
                "first_app_shortcut", true);
        LogUtils.info("SplashRepository", "[getFirstLaunchedValue] ret:" + ret);
        return ret;
    }

    public void setFirstAppShortcut(boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                "pref_app", Context.MODE_PRIVATE).edit();
        editor.putBoolean("first_app_shortcut", value);
        editor.apply();
    }

    public boolean hasShortcut() {
        boolean isInstallShortcut = false;
        String uri;
        // The SDK string is parsed as an integer; below 8 the older launcher provider is queried,
        // otherwise launcher2.
        final int apiLevel = Integer.parseInt(Build.VERSION.SDK);
        if (apiLevel < 8) {
            uri = "content://com.android.launcher.settings/favorites?notify=true";
        } else {
            uri = "content://com.android.launcher2.settings/favorites?notify=true";
        }
        final ContentResolver cr = context.getContentResolver();
        // A shortcut counts as installed when any row's title equals the trimmed app name. A null
        // cursor, as when the provider is absent, gives false.
        final Cursor c = cr.query(Uri.parse(uri), null, "title=?", new String[]{context.getString(R.string.app_name).trim()}, null);
        if (c != null) {
            if (c.moveToFirst()) {
                isInstallShortcut = true;
            }
            c.close();
        }
        return isInstallShortcut;
    }

    public void createShortcut() {
        Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        //快捷方式名称
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.app_name));
        shortcutIntent.putExtra("duplicate", false);
        Intent appIntent = new Intent("android.intent.action.MAIN");
        // The shortcut launches the class of the stored context, so that context should be the
        // activity meant to open.
        appIntent.setClassName(context, context.getClass().getName());
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, appIntent);
        // 快捷图标
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(context, R.mipmap.ic_launcher));
        context.sendBroadcast(shortcutIntent);
        // The flag is cleared right after the broadcast, whether or not the launcher adds the
        // shortcut.
        setFirstAppShortcut(false);
    }
}
