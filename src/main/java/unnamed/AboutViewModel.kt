/*
 * Builds the About screen's state: a styled "app name plus version" string and a flag that reveals
 * a server-selection entry in the title bar. load() sets the title and version text, and shows the
 * debug entry right away when the build is debuggable or the show-server preference is already on.
 * onVersionTap() turns that preference on after enough taps. showDebugEntry() rebuilds the version
 * text because versionInfo appends server details under the same condition.
 */
package unnamed

import android.app.Activity
import android.databinding.ObservableBoolean
import android.databinding.ObservableField
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.TextAppearanceSpan
import android.view.View
import com.selnofen.mine.setting.AboutActivity
import valtalio.mobile.R

class AboutViewModel(private val activity: Activity) {
    private var clickCount = 0
    val versionText = ObservableField<SpannableString>()
    val debugVisible = ObservableBoolean()
    val titleBar: PageViewModel = PageViewModel(activity)

    private fun buildVersionText(): SpannableString {
        val version = SpannableString(activity.resources.getString(R.string.appname) + " " + versionInfo)
        // The offsets expect the app name to be exactly 8 characters, with the space at index 8
        // and versionInfo starting at 9; for "1.0" the version spans cover 9 to 12.
        version.setSpan(TextAppearanceSpan("monospace", Typeface.BOLD_ITALIC, 0, null, null), 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        version.setSpan(TextAppearanceSpan("monospace", Typeface.ITALIC, 0, null, null), 8 + 1, versionInfo.length + 8 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        version.setSpan(AbsoluteSizeSpan(ScreenUtil.sp2px(activity, 18f)), 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        version.setSpan(AbsoluteSizeSpan(ScreenUtil.sp2px(activity, 15f)), 8 + 1, versionInfo.length + 8 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        return version
    }

    private val versionInfo: String
        get() {
            // Falls back to "1.0" when getAppVersion returns null.
            var s = "1.0"
            if (NetworkUtil.getAppVersion(activity) != null) {
                s = NetworkUtil.getAppVersion(activity)
            }

            // In debug or show-server mode the text grows to e.g. "1.0-debug" plus a second line
            // "name:address" for the current server.
            if (DeviceUtils.isDebuggable(activity.applicationContext) || PreferenceUtils.isShowServer()) {
                s += "-debug"
                s += "\n" + ServerConfig.getCurrentServer().name + ":" + ServerConfig.getCurrentServer().address
            }

            return s
        }

    fun load() {
        titleBar.setTitle(ResourceUtil.getStringById(R.string.aboutUs))
        versionText.set(buildVersionText())
        if (DeviceUtils.isDebuggable(activity.applicationContext) || PreferenceUtils.isShowServer()) {
            showDebugEntry()
        }
    }

    fun onVersionTap() {
        // The counter never resets, so the seventh tap and every later one repeats the preference
        // writes and the toast.
        clickCount++
        if (clickCount > 6) {
            PreferenceUtils.setShowServer(true)
            PreferenceUtils.put(activity, "Boolean", "show_wh_toast", true)
            showDebugEntry()
            ToastUtils.showToast("显示服务器菜单")
        }
    }

    private fun showDebugEntry() {
        debugVisible.set(true)
        titleBar.setSubtitle("服务器")
        titleBar.setBadgeCount(ResourceUtil.getColorById(R.color.gray))
        // The constructor's Activity must really be an AboutActivity, otherwise this cast throws
        // when the title bar is clicked.
        titleBar.setClickListener(View.OnClickListener { (activity as AboutActivity).showPopupMenu() })
        versionText.set(buildVersionText())
    }
}
