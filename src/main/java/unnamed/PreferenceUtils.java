/*
 * Reads and writes single app settings through Android SharedPreferences. Most settings get their
 * own private file, and the file is named the same as its key. Some methods use the Context passed
 * in, and others use the application object from getInstance(), so they can be called without a
 * Context. Writes go through apply(), which updates memory at once and saves to disk in the
 * background. Each getter supplies its own default for a value that was never saved. The generic
 * put/get pair reaches any file whose name equals its key.
 */
package unnamed;

import static android.content.Context.MODE_PRIVATE;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.selnofen.SelnoFenTvApplication;
import com.selnofen.service.response.RspConfig;

public class PreferenceUtils {

    public static void setCommentDraftId(Context context, String draftId) {
        // The file and the key share one name, so getStringByName(context,
        // "key_comment_draft_id_") reads the same value.
        SharedPreferences prefs = context.getSharedPreferences("key_comment_draft_id_", MODE_PRIVATE);
        prefs.edit().putString("key_comment_draft_id_", draftId).apply();
    }

    public static String getCommentDraftId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("key_comment_draft_id_", MODE_PRIVATE);
        // Returns "" when no draft id has been saved.
        return prefs.getString("key_comment_draft_id_", "");
    }

    public static void setDanmakuShowSwitch(Context context, boolean isOpen) {
        // The context parameter is not used; the application object from
        // getInstance() is used instead.
        SharedPreferences prefs = SelnoFenTvApplication.getInstance().getSharedPreferences("key_danmaku_show_switch", MODE_PRIVATE);
        prefs.edit().putBoolean("key_danmaku_show_switch", isOpen).apply();
    }

    /**
     * Like the setter, this ignores context. It defaults to true, so danmaku shows until it is
     * switched off.
     */
    public static boolean isDanmakuShown(Context context) {
        SharedPreferences prefs = SelnoFenTvApplication.getInstance().getSharedPreferences("key_danmaku_show_switch", MODE_PRIVATE);
        return prefs.getBoolean("key_danmaku_show_switch", true);
    }

    public static void setDisplayHeight(Context context, int height) {
        SharedPreferences prefs = context.getSharedPreferences("key_display_height", MODE_PRIVATE);
        prefs.edit().putInt("key_display_height", height).apply();
    }

    public static int getDisplayHeight(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("key_display_height", MODE_PRIVATE);
        // Returns 0 when no height has been saved, so callers must treat 0 as unknown.
        return prefs.getInt("key_display_height", 0);
    }

    public static void setDisplayWidth(Context context, int width) {
        // The width is kept in the file named "key_display_height", under its own key
        // "key_display_width". getDisplayWidth opens the same file, so the two methods must change
        // together.
        SharedPreferences prefs = context.getSharedPreferences("key_display_height", MODE_PRIVATE);
        prefs.edit().putInt("key_display_width", width).apply();
    }

    public static int getDisplayWidth(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("key_display_height", MODE_PRIVATE);
        return prefs.getInt("key_display_width", 0);
    }

    public static void setDanmakuColor(Context context, String color) {
        SharedPreferences prefs = context.getSharedPreferences("key_danmaku_color", MODE_PRIVATE);
        prefs.edit().putString("key_danmaku_color", color).apply();
    }

    public static String getDanmakuColor(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("key_danmaku_color", MODE_PRIVATE);
        // Returns "ffffff" when no colour has been saved.
        return prefs.getString("key_danmaku_color", "ffffff");
    }

    public static void setInstallTime(Context context, long time) {
        // The key is spelled "key_intall_time" in both the setter and the getter. Renaming only
        // one of them would orphan the values already saved.
        SharedPreferences prefs = context.getSharedPreferences("key_intall_time", MODE_PRIVATE);
        prefs.edit().putLong("key_intall_time", time).apply();
    }

    public static long getInstallTime(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("key_intall_time", MODE_PRIVATE);
        // Returns 0 when no install time has been saved.
        return prefs.getLong("key_intall_time", 0l);
    }

    public static void setUsedTime(Context context, long time) {
        SharedPreferences prefs = context.getSharedPreferences("key_used_time", MODE_PRIVATE);
        prefs.edit().putLong("key_used_time", time).apply();
    }

    public static long getUsedTime(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("key_used_time", MODE_PRIVATE);
        // Returns 0 when no used time has been saved.
        return prefs.getLong("key_used_time", 0l);
    }

    public static void setMarked(Context context, boolean marked) {
        SharedPreferences prefs = context.getSharedPreferences("key_marked", MODE_PRIVATE);
        prefs.edit().putBoolean("key_marked", marked).apply();
    }

    public static boolean isMarked(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("key_marked", MODE_PRIVATE);
        // Returns false until setMarked(true) is called.
        return prefs.getBoolean("key_marked", false);
    }

    /**
     * Positions are keyed by the video's name followed by its id; -1 means nothing was saved, which
     * differs from a saved position of 0.
     */
    public static int getSeekPosition(Context context, String key) {
        // All positions live in one shared file, each under its own key, unlike most settings
        // here. Activity.MODE_PRIVATE is the same inherited constant as Context.MODE_PRIVATE.
        SharedPreferences prefs = context.getSharedPreferences("VOD_SEEKPOS", Activity.MODE_PRIVATE);
        return prefs.getInt(key, -1);
    }

    public static void setUserToken(String token) {
        SharedPreferences prefs = SelnoFenTvApplication.getInstance()
                .getSharedPreferences("user_token", MODE_PRIVATE);
        // Stored through the application object, so it can be called before any Activity exists.
        prefs.edit().putString("user_token", token).apply();
    }

    public static String getUserToken() {
        SharedPreferences prefs = SelnoFenTvApplication.getInstance()
                .getSharedPreferences("user_token", MODE_PRIVATE);
        // Returns "" when no token has been saved.
        return prefs.getString("user_token", "");
    }

    public static String getStringByName(Context context, String name) {
        // The name is both the file and the key. For example, setStringByName(ctx, "abc", "k")
        // followed by getStringByName(ctx, "k") returns "abc".
        SharedPreferences prefs = context.getSharedPreferences(name, MODE_PRIVATE);
        return prefs.getString(name, "");
    }

    public static void setStringByName(Context context, String value, String name) {
        SharedPreferences prefs = context.getSharedPreferences(name, MODE_PRIVATE);
        // The value comes before the name in the argument list, the reverse of get's single
        // argument.
        prefs.edit().putString(name, value).apply();
    }

    public static void setMobileDownload(boolean isOpen) {
        SharedPreferences prefs = SelnoFenTvApplication.getInstance()
                .getSharedPreferences("key_mobile_download", MODE_PRIVATE);
        prefs.edit().putBoolean("key_mobile_download", isOpen).apply();
    }

    public static boolean isMobileDownload() {
        SharedPreferences prefs = SelnoFenTvApplication.getInstance()
                .getSharedPreferences("key_mobile_download", MODE_PRIVATE);
        // Returns false until setMobileDownload(true) is called.
        return prefs.getBoolean("key_mobile_download", false);
    }

    /**
     * 保存广告信息
     *
     * @param adBean
     */
    public static void saveAdInfoBean(Context context, RspConfig.DataBean.AdBeanX adBean) {
        try {
            SharedPreferences prefs = context.getSharedPreferences("ad_info_bean", MODE_PRIVATE);
            // Gson turns the bean into JSON text. If that throws, the error is logged and the
            // earlier saved value stays.
            prefs.edit().putString("ad_info_bean", new Gson().toJson(adBean)).apply();
        } catch (Exception e) {
            LogUtil2.error("SharedPreferencesUtils", "saveAdInfoBean error");
        }
    }

    public static String getAdInfoBean(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("ad_info_bean", MODE_PRIVATE);
        // Returns the raw JSON text, not a bean, and "" when nothing has been saved.
        return prefs.getString("ad_info_bean", "");
    }

    public static void setServerName(String serverName) {
        SharedPreferences prefs = SelnoFenTvApplication.getInstance()
                .getSharedPreferences("key_server_name", MODE_PRIVATE);
        prefs.edit().putString("key_server_name", serverName).apply();
    }

    public static String getServerName() {
        SharedPreferences prefs = SelnoFenTvApplication.getInstance()
                .getSharedPreferences("key_server_name", MODE_PRIVATE);
        // Returns "" when no server name has been saved.
        return prefs.getString("key_server_name", "");
    }

    public static void setShowServer(boolean isOpen) {
        SharedPreferences prefs = SelnoFenTvApplication.getInstance()
                .getSharedPreferences("key_show_server", MODE_PRIVATE);
        prefs.edit().putBoolean("key_show_server", isOpen).apply();
    }

    public static boolean isShowServer() {
        SharedPreferences prefs = SelnoFenTvApplication.getInstance()
                .getSharedPreferences("key_show_server", MODE_PRIVATE);
        // Returns false until setShowServer(true) is called.
        return prefs.getBoolean("key_show_server", false);
    }

    public static void setUpgradeVersion(String version) {
        SharedPreferences prefs = SelnoFenTvApplication.getInstance()
                .getSharedPreferences("key_upgrate_version", MODE_PRIVATE);
        prefs.edit().putString("key_upgrate_version", version).apply();
    }

    public static String getUpgradeVersion() {
        SharedPreferences prefs = SelnoFenTvApplication.getInstance()
                .getSharedPreferences("key_upgrate_version", MODE_PRIVATE);
        // The file and key are spelled "key_upgrate_version" in both methods. Returns "" when
        // nothing has been saved.
        return prefs.getString("key_upgrate_version", "");
    }

    public static void setWaitTime(String waitTimes) {
        SharedPreferences prefs = SelnoFenTvApplication.getInstance()
                .getSharedPreferences("key_wait_time", MODE_PRIVATE);
        // The wait time is kept as text, not a number.
        prefs.edit().putString("key_wait_time", waitTimes).apply();
    }

    public static String getWaitTime() {
        SharedPreferences prefs = SelnoFenTvApplication.getInstance()
                .getSharedPreferences("key_wait_time", MODE_PRIVATE);
        return prefs.getString("key_wait_time", "");
    }

    public static void setExtraMils(long extraMils) {
        SharedPreferences prefs = SelnoFenTvApplication.getInstance()
                .getSharedPreferences("key_extra_mils", MODE_PRIVATE);
        prefs.edit().putLong("key_extra_mils", extraMils).apply();
    }

    public static long getExtraMils() {
        SharedPreferences prefs = SelnoFenTvApplication.getInstance()
                .getSharedPreferences("key_extra_mils", MODE_PRIVATE);
        // Returns 0 when no value has been saved.
        return prefs.getLong("key_extra_mils", 0L);
    }

    public static void setRedPacketTitle(String value) {
        SharedPreferences prefs = SelnoFenTvApplication.getInstance()
                .getSharedPreferences("key_red_packet_title", MODE_PRIVATE);
        prefs.edit().putString("key_red_packet_title", value).apply();
    }

    public static String getRedPacketTitle() {
        SharedPreferences prefs = SelnoFenTvApplication.getInstance()
                .getSharedPreferences("key_red_packet_title", MODE_PRIVATE);
        // When no title has been saved, this returns the fixed Chinese default rather than "".
        String value = prefs.getString("key_red_packet_title", "红包");
        return value;
    }

    public static String getScoreRule() {
        SharedPreferences prefs = SelnoFenTvApplication.getInstance()
                .getSharedPreferences("key_score_rule", MODE_PRIVATE);
        // Returns "" when no rule has been saved.
        String value = prefs.getString("key_score_rule", "");
        return value;
    }

    public static void setScoreRule(String value) {
        SharedPreferences prefs = SelnoFenTvApplication.getInstance()
                .getSharedPreferences("key_score_rule", MODE_PRIVATE);
        prefs.edit().putString("key_score_rule", value).apply();
    }

    public static void setOutsideNetIp(String value) {
        SharedPreferences prefs = SelnoFenTvApplication.getInstance()
                .getSharedPreferences("outside_net_ip", MODE_PRIVATE);
        // The file and the key share one name, so getStringByName(context, "outside_net_ip") reads
        // this value back.
        prefs.edit().putString("outside_net_ip", value).apply();
    }

    public static void setAlipacketUsedTime(Context context, long time) {
        SharedPreferences prefs = context.getSharedPreferences("key_alipacket_used_time", MODE_PRIVATE);
        prefs.edit().putLong("key_alipacket_used_time", time).apply();
    }

    public static long getAlipacketUsedTime(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("key_alipacket_used_time", MODE_PRIVATE);
        // Returns 0 when no value has been saved.
        return prefs.getLong("key_alipacket_used_time", 0l);
    }

    public static void setDefinition(int url) {
        SharedPreferences prefs = SelnoFenTvApplication.getInstance()
                .getSharedPreferences("address_mac", Activity.MODE_PRIVATE);
        // The int goes under "key_definition" in the file "address_mac", so the file name and the
        // key differ here. getDefinition reads the same pair.
        prefs.edit().putInt("key_definition", url).apply();
    }

    public static int getDefinition() {
        SharedPreferences prefs = SelnoFenTvApplication.getInstance()
                .getSharedPreferences("address_mac", Activity.MODE_PRIVATE);
        // Returns 0 when no value has been saved.
        return prefs.getInt("key_definition", 0);
    }

    public static void setMobileTrafficAlarm(boolean isAlarm) {
        SharedPreferences prefs = SelnoFenTvApplication.getInstance()
                .getSharedPreferences("is_mobile_traffic_alarm", MODE_PRIVATE);
        // The file and the key match, so get(context, "Boolean", "is_mobile_traffic_alarm",
        // defValue) reads this flag.
        prefs.edit().putBoolean("is_mobile_traffic_alarm", isAlarm).apply();
    }

    public static void setFullScreenUserGuide(boolean isOpen) {
        SharedPreferences prefs = SelnoFenTvApplication.getInstance()
                .getSharedPreferences("key_full_screen_user_guide", MODE_PRIVATE);
        prefs.edit().putBoolean("key_full_screen_user_guide", isOpen).apply();
    }

    public static boolean isFullScreenUserGuide() {
        SharedPreferences prefs = SelnoFenTvApplication.getInstance()
                .getSharedPreferences("key_full_screen_user_guide", MODE_PRIVATE);
        // Defaults to true, so the guide counts as pending until it is set to false.
        return prefs.getBoolean("key_full_screen_user_guide", true);
    }

    public static void setScriptContent(String value) {
        SharedPreferences prefs = SelnoFenTvApplication.getInstance()
                .getSharedPreferences("key_script_content", MODE_PRIVATE);
        prefs.edit().putString("key_script_content", value).apply();
    }

    public static String getScriptContent() {
        SharedPreferences prefs = SelnoFenTvApplication.getInstance()
                .getSharedPreferences("key_script_content", MODE_PRIVATE);
        // Returns "" when no script has been saved.
        return prefs.getString("key_script_content", "");
    }

    public static void setScriptTime(long time) {
        SharedPreferences prefs = SelnoFenTvApplication.getInstance()
                .getSharedPreferences("key_script_time", MODE_PRIVATE);
        prefs.edit().putLong("key_script_time", time).apply();
    }

    public static long getScriptTime() {
        SharedPreferences prefs = SelnoFenTvApplication.getInstance()
                .getSharedPreferences("key_script_time", MODE_PRIVATE);
        // Returns 0 when no time has been saved.
        return prefs.getLong("key_script_time", 0L);
    }

    public static void setFreeFlowEnabled(Context context, boolean enabled) {
        SharedPreferences prefs = context.getSharedPreferences("key_free_flow", MODE_PRIVATE);
        prefs.edit().putBoolean("key_free_flow", enabled).apply();
    }

    public static boolean isFreeFlowEnabled(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("key_free_flow", MODE_PRIVATE);
        // Returns false until setFreeFlowEnabled(true) is called.
        return prefs.getBoolean("key_free_flow", false);
    }

    public static boolean isRecordHidden(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("key_record_hidden", MODE_PRIVATE);
        // The file and the key match, so put(context, "Boolean", "key_record_hidden", value)
        // writes this flag.
        return prefs.getBoolean("key_record_hidden", false);
    }

    /**
     * A value of the named type, "Integer", "Long", "Float", "Boolean" or "String", in a file named
     * like its key.
     */
    public static void put(Context context, String type, String key, Object value) {
        // The key also names the file, so this interoperates with any typed accessor above whose
        // file and key match.
        SharedPreferences.Editor editor = context.getSharedPreferences(key, MODE_PRIVATE).edit();
        if ("Integer".equals(type)) {
            // The value must be the boxed type that matches type, or the cast throws
            // ClassCastException. A null value throws NullPointerException on unboxing.
            editor.putInt(key, (Integer) value);
        } else if ("Long".equals(type)) {
            editor.putLong(key, (Long) value);
        } else if ("Float".equals(type)) {
            editor.putFloat(key, (Float) value);
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Any other type string, including null, stores text. A null value is stored as
            // "null".
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public static Object get(Context context, String type, String key, Object defValue) {
        // Reading a key with a different type than it was saved with makes SharedPreferences throw
        // ClassCastException. For example, a key saved with type "Long" and read with type
        // "Integer" throws.
        SharedPreferences prefs = context.getSharedPreferences(key, MODE_PRIVATE);
        if ("Integer".equals(type)) {
            // defValue must match type and must not be null for the number and boolean types. For
            // example, get(ctx, "Integer", "k", 5) returns 5 when "k" was never saved.
            return prefs.getInt(key, (Integer) defValue);
        } else if ("Long".equals(type)) {
            return prefs.getLong(key, (Long) defValue);
        } else if ("Float".equals(type)) {
            return prefs.getFloat(key, (Float) defValue);
        } else if ("Boolean".equals(type)) {
            return prefs.getBoolean(key, (Boolean) defValue);
        }
        // Any unmatched type reads a string, so a non-String defValue throws ClassCastException.
        return prefs.getString(key, (String) defValue);
    }
}
