/*
 * Stores third-party login data for Sina Weibo and Tencent QQ in one SharedPreferences file named
 * by AppConfig.shareDir, along with a raw Tencent user-info JSON string. Each save or clear opens
 * an editor, writes fixed keys and calls commit, so the write is done when the method returns.
 * Each load reads the same keys back into a new SDK token object. With a null context, saves and
 * clears do nothing and loads return null.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.tencent.connect.auth.QQToken;

public class AuthStorage {
    /**
     * All methods use this one file name, so a save and a later load meet on the same keys.
     */
    private static final String prefsName = AppConfig.shareDir;

    public static void saveTencentUserInfo(Context context, final String jsonUserInfo) {
        // A null or empty JSON string is ignored, so any value already stored is kept.
        if (null == context || TextUtils.isEmpty(jsonUserInfo)) {
            return;
        }
        SharedPreferences.Editor the_user_info = context.getSharedPreferences(prefsName, 32768).edit();
        the_user_info.putString("tencent_user_info", jsonUserInfo);
        the_user_info.commit();
    }

    public static void saveSinaToken(Context context, Oauth2AccessToken token) {
        if (null == context || null == token) {
            return;
        }
        SharedPreferences.Editor the_sina_token = context.getSharedPreferences(prefsName, 32768).edit();
        the_sina_token.putString("sina_uid", token.getUid());
        the_sina_token.putString("sina_access_token", token.getToken());
        // loadSinaToken passes this value back to setExpiresTime, and uses 0 when the key is
        // absent.
        the_sina_token.putLong("sina_expires_in", token.getExpiresTime());
        the_sina_token.commit();
    }

    public static Oauth2AccessToken loadSinaToken(Context context) {
        if (context == null) {
            return null;
        } else {
            Oauth2AccessToken token = new Oauth2AccessToken();
            SharedPreferences the_sina_token = context.getSharedPreferences(prefsName, 32768);
            // An empty stored token means no Sina login, as after clearSinaToken, so null is
            // returned instead of a blank token.
            if (TextUtils.isEmpty(the_sina_token.getString("sina_access_token", ""))) {
                return null;
            } else {
                token.setUid(the_sina_token.getString("sina_uid", ""));
                token.setToken(the_sina_token.getString("sina_access_token", ""));
                token.setExpiresTime(the_sina_token.getLong("sina_expires_in", 0));
                return token;
            }
        }
    }

    public static void clearSinaToken(Context context) {
        if (null == context) {
            return;
        }
        SharedPreferences.Editor the_sina_token = context.getSharedPreferences(prefsName, 32768).edit();
        // The keys are blanked, not removed; sina_expires_in keeps its value, and loadSinaToken
        // ignores it once the token is empty.
        the_sina_token.putString("sina_uid", "");
        the_sina_token.putString("sina_access_token", "");
        the_sina_token.commit();
    }

    public static void saveQqToken(Context context, QQToken token) {
        if (null == context || null == token) {
            return;
        }
        SharedPreferences.Editor the_qq_token = context.getSharedPreferences(prefsName, 32768).edit();
        // The token's app id is written under tencent_uid, and loadQqToken reads that key back
        // into setAppId.
        the_qq_token.putString("tencent_uid", token.getAppId());
        the_qq_token.putString("tencent_access_token", token.getAccessToken());
        the_qq_token.putString("tencent_openid", token.getOpenId());
        the_qq_token.commit();
    }

    public static QQToken loadQqToken(Context context) {
        if (context == null) {
            return null;
        } else {
            // Unlike loadSinaToken, this returns a token whenever the context is non-null; with
            // nothing stored, each field is an empty string, and the stored app id replaces the
            // one given to the constructor.
            QQToken token = new QQToken(AppConfig.qqAppId);
            SharedPreferences the_qq_token = context.getSharedPreferences(prefsName, 32768);
            token.setAppId(the_qq_token.getString("tencent_uid", ""));
            token.setAccessToken(the_qq_token.getString("tencent_access_token", ""), null);
            token.setOpenId(the_qq_token.getString("tencent_openid", ""));
            return token;
        }
    }

    public static void clearQqToken(Context context) {
        if (null == context) {
            return;
        }
        SharedPreferences.Editor the_qq_token = context.getSharedPreferences(prefsName, 32768).edit();
        the_qq_token.putString("tencent_uid", "");
        the_qq_token.putString("tencent_access_token", "");
        the_qq_token.putString("tencent_openid", "");
        the_qq_token.commit();
    }
}
