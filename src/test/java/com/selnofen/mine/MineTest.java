/*
 * Robolectric tests of the Mine tab through AppRule. They launch as a returning user, open 我的, and
 * mostly log in by phone and SMS code through enterPhoneAndCode. They then act on the login,
 * profile, settings and about pages and check toasts, shown texts, stored settings and the
 * server's user records. Small helpers find the nth EditText, the last intent sent outside the
 * app, and a Button by exact text. Some tests change state before launch: the countdown test puts
 * a TestScheduler behind RxJava's computation scheduler, and the about test marks the app
 * debuggable.
 */
package com.selnofen.mine;

import static valtalio.mobile.AppRule.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import com.selnofen.main.MainActivity;
import com.selnofen.mine.setting.AboutActivity;
import com.selnofen.mine.setting.SettingActivity;

import unnamed.NetPromptSettings;
import unnamed.PreferenceUtils;
import unnamed.ServerConfig;
import unnamed.UserManager;
import valtalio.mobile.AppRule;
import valtalio.mobile.R;

/**
 * The Mine tab and what it opens: login by phone and SMS code, third-party logins, phone binding,
 * the profile and its editors, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    @Rule
    public final AppRule app = new AppRule();

    private Activity mineTab() {
        app.launchedBefore();
        app.launch();
        return app.click("我的");
    }

    private EditText field(int index) {
        // The index follows layout order in the current window: on the login page 0 is the phone
        // field and 1 the code field.
        return views(app.current().getWindow().getDecorView(), EditText.class, new ArrayList<>()).get(index);
    }

    private Intent lastOtherIntent() {
        // With no intents recorded, size() - 1 is -1 and get throws IndexOutOfBoundsException.
        return app.otherIntents().get(app.otherIntents().size() - 1);
    }

    /** The shown button with the given text (the screen's title may say the same). */
    private Button button(String text) {
        // Only Buttons are searched, so a title TextView with the same text is never returned; a
        // miss fails with the shown texts in its message.
        for (Button b : views(app.current().getWindow().getDecorView(), Button.class, new ArrayList<>())) {
            if (text.contentEquals(b.getText())) {
                return b;
            }
        }
        throw new AssertionError("no button \"" + text + "\": " + app.texts());
    }

    private Activity logIn(String phone) {
        mineTab();
        // The 请登录 entry must open PhoneLoginActivity, and the helper returns whatever
        // enterPhoneAndCode returns once the code is entered.
        assertEquals("PhoneLoginActivity", app.click("请登录").getClass().getSimpleName());
        return app.enterPhoneAndCode(phone);
    }

    @Test
    public void mineTabShowsTheVipUserWithCreditAndExpiry() {
        // This account must show its nickname, a credit of 300 and its VIP expiry line on the Mine
        // tab.
        logIn("13900000002");
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.contains("会员小红"));
        assertTrue(texts.toString(), texts.contains("300"));
        assertTrue(texts.toString(), texts.contains("VIP有效期：2099-12-31"));
    }

    @Test
    public void phoneLoginThenLogoutFromTheProfile() {
        logIn("13800000001");
        assertTrue(app.texts().contains("小明"));
        assertTrue(app.click("小明") instanceof UserProfileActivity);
        // Logging out from the profile must bring back the 请登录 entry and clear UserManager's
        // logged-in state.
        app.click("退出登录");
        assertTrue(app.texts().contains("请登录"));
        assertFalse(UserManager.INSTANCE.isLoggedIn());
    }

    @Test
    public void emptyPhoneAndWrongCodeAreRefused() {
        mineTab();
        Activity login = app.click("请登录");
        app.click("获取验证码");
        assertEquals("手机号不能为空，请输入", ShadowToast.getTextOfLatestToast());

        field(0).setText("13800000001");
        app.click("获取验证码");
        // The issued code is read back so that a surely different one can be typed: 111111 if the
        // code is 000000, otherwise 000000.
        String code = app.server().smsCode("13800000001");
        field(1).setText(code.equals("000000") ? "111111" : "000000");
        // After the refusal the same login activity must stay in front with no one logged in.
        app.click(button("登录"));
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertTrue(app.current() == login);
        assertFalse(UserManager.INSTANCE.isLoggedIn());
    }

    @Test
    public void theResendCountdownRunsSixtySeconds() {
        TestScheduler clock = new TestScheduler();
        // Installed before the login page opens, so the countdown ticks only as the test advances
        // this clock.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        mineTab();
        app.click("请登录");
        field(0).setText("13800000001");
        app.click("获取验证码");
        // 15 s in, the label reads 45秒后再次发送 (60 − 15); 46 more seconds, 61 in all, pass the end
        // and restore 获取验证码; advance(0) runs the UI work the ticks posted.
        clock.advanceTimeBy(15, TimeUnit.SECONDS);
        app.advance(0);
        assertTrue(app.texts().toString(), app.texts().contains("45秒后再次发送"));
        clock.advanceTimeBy(46, TimeUnit.SECONDS);
        app.advance(0);
        assertTrue(app.texts().toString(), app.texts().contains("获取验证码"));
    }

    @Test
    public void weChatQqAndWeiboLoginsAreCancelled() {
        mineTab();
        Activity login = app.click("请登录");
        app.click("微信");
        // With no client installed, the 微信 tap only toasts that the client is missing.
        assertEquals("亲~，您没装微信客户端哦，快去下载再登录吧！", ShadowToast.getTextOfLatestToast());
        for (String pkg : new String[]{"com.tencent.mm", "com.tencent.mobileqq", "com.sina.weibo"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        // With all three clients present, each provider's login must end cancelled: the login page
        // stays in front and no one is logged in.
        for (String provider : new String[]{"微信", "QQ", "微博"}) {
            app.click(provider);
            assertTrue(provider, app.current() == login);
        }
        assertFalse(UserManager.INSTANCE.isLoggedIn());
    }

    @Test
    public void bindAnotherPhoneFromTheProfile() {
        logIn("13800000001");
        app.click("小明");
        assertEquals("PhoneBindActivity", app.click("手机号").getClass().getSimpleName());
        // The current phone is shown masked, keeping its first three and last four digits.
        assertTrue(app.texts().contains("当前绑定手机：138****0001"));
        app.enterPhoneAndCode("13700000003");
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // Success is checked both by the toast and by the server's record now found under the new
        // phone.
        assertEquals(10001, app.server().userByPhone("13700000003").get("id").getAsInt());
    }

    @Test
    public void profileSavesGenderBirthdayNicknameAndAvatar() {
        logIn("13800000001");
        Activity profile = app.click("小明");
        app.click("女");
        // The birthday row joins label and date with two spaces; picking 2000, month 0 (months
        // count from 0, so January) and day 5, then OK, must redraw it as 2000-01-05.
        app.click("生日  1990-01-01");
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2000, 0, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.advance(500);
        assertTrue(app.texts().contains("生日  2000-01-05"));

        app.click("小明");
        // Tapping the nickname opens an editor whose first EditText takes the new name, and 保存
        // must return to the same profile activity.
        field(0).setText("小刚");
        app.click("保存");
        assertTrue(app.current() == profile);
        assertTrue(app.texts().contains("小刚"));

        app.click(views(profile.getWindow().getDecorView(), SimpleDraweeView.class, new ArrayList<>()).get(0));
        // The avatar flow gets two results through the shadow activity: a picked image URI for the
        // last outgoing intent, then a 220×220 bitmap in the data extra for the intent that pick
        // started; advance(500) lets the upload finish.
        shadowOf(profile).receiveResult(lastOtherIntent(), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        app.advance(0);
        shadowOf(profile).receiveResult(lastOtherIntent(), Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(220, 220, Bitmap.Config.ARGB_8888)));
        app.advance(500);

        com.google.gson.JsonObject user = app.server().userByPhone("13800000001");
        // The server's record must hold every edit: gender 2 after 女 was tapped, the new birthday
        // and nickname, and an avatar path ending in upload_1.jpg.
        assertEquals(2, user.get("gender").getAsInt());
        assertEquals("2000-01-05", user.get("birthday").getAsString());
        assertEquals("小刚", user.get("nickname").getAsString());
        assertTrue(user.get("avatar").getAsString().endsWith("upload_1.jpg"));
    }

    @Test
    public void settingsSwitchThePlayPromptAndMobileDownloads() {
        mineTab();
        Activity settings = app.click("设置");
        assertTrue(settings instanceof SettingActivity);

        CheckBox prompt = settings.findViewById(R.id.cbx_netprompt);
        // Each value is read before its click, so the test passes whatever default the settings
        // start from.
        boolean promptWas = NetPromptSettings.isEnabled(settings);
        app.click(prompt);
        assertEquals(!promptWas, NetPromptSettings.isEnabled(settings));

        CheckBox mobile = settings.findViewById(R.id.cbx_mobile_download);
        boolean mobileWas = PreferenceUtils.isMobileDownload();
        app.click(mobile);
        assertEquals(!mobileWas, PreferenceUtils.isMobileDownload());
    }

    @Test
    public void aboutShowsTheVersionAndItsServerMenuRestartsIntoTheMainScreen() {
        // the settings show the about row in a debug build
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        mineTab();
        app.click("设置");
        Activity about = app.click("关于我们");
        assertTrue(about instanceof AboutActivity);
        TextView version = null;
        // The last TextView starting with Valtalio 1.0 is kept, and the assert only needs one to
        // exist.
        for (TextView text : views(about.getWindow().getDecorView(), TextView.class, new ArrayList<>())) {
            if (text.getText().toString().startsWith("Valtalio 1.0")) {
                version = text;
            }
        }
        assertTrue(app.texts().toString(), version != null);

        // seven taps on the logo unlock the server menu
        View logo = ((ViewGroup) about.findViewById(R.id.view_title).getParent()).getChildAt(1);
        for (int i = 0; i < 7; i++) {
            app.click(logo);
        }
        assertEquals("显示服务器菜单", ShadowToast.getTextOfLatestToast());
        // Once unlocked, the 服务器 row must be drawn in the gray color resource.
        assertEquals(about.getResources().getColor(R.color.gray), ((TextView) app.find("服务器")).getCurrentTextColor());
        app.click("服务器");
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The menu's listener is called directly with item 1, which must select
        // ServerConfig.ServerInfo.TEST; the app then restarts, and MainActivity must be in front
        // half a second later.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(1));
        assertEquals(ServerConfig.ServerInfo.TEST, ServerConfig.getCurrentServer());
        assertTrue(app.advance(500) instanceof MainActivity);
    }
}
