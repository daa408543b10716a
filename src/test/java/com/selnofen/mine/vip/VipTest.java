/*
 * Drives the app through the VIP tab under Robolectric: it opens the VIP screen from the main
 * screen, checks the package names and price the fake server sends, and buys a package. Buying
 * while signed out first leads to the phone login. Once signed in, the same VIP screen comes back
 * and the next tap reaches the pay screen. The payment tests then read the server's order 5001 and
 * the VIP state in UserManager after the chosen payment route settles.
 */
package com.selnofen.mine.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.widget.ImageButton;

import com.selnofen.login.PhoneLoginActivity;
import com.selnofen.pay.PayActivity;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import unnamed.UserManager;
import valtalio.mobile.AppRule;

/**
 * The VIP tab and screen: the server's packages, and buying one.
 */
@RunWith(RobolectricTestRunner.class)
public class VipTest {

    @Rule
    public final AppRule app = new AppRule();

    private Activity vipScreen() {
        // Each step returns the activity in front after it, so the last click's result is the VIP
        // screen itself.
        app.launchedBefore();
        app.launch();
        app.click("VIP");
        return app.click("开通VIP");
    }

    private Activity clickPay(Activity vip) {
        // Collects every ImageButton under the content view, in the order AppRule.views adds them,
        // and taps the first: the pay button of the first package.
        return app.click(AppRule.views(vip.findViewById(android.R.id.content), ImageButton.class, new ArrayList<>()).get(0));
    }

    /** Signs in from the VIP screen (buying leads to login) and buys the first package: the pay screen. */
    private Activity payScreen() {
        Activity vip = vipScreen();
        clickPay(vip);
        app.enterPhoneAndCode("13800000001");
        // Signing in must return to the very same VIP activity instance, not a new one, before the
        // second tap can reach the pay screen.
        assertTrue(app.current() == vip && UserManager.INSTANCE.isLoggedIn());
        return clickPay(vip);
    }

    @Test
    public void theVipScreenShowsTheServersPackages() {
        Activity vip = vipScreen();
        assertTrue(vip instanceof VipActivity);
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.contains("月度会员") && texts.contains("季度会员"));
        assertTrue(texts.toString(), texts.contains("￥15.00"));
    }

    @Test
    public void buyingSignedOutLeadsToLoginFirst() {
        Activity vip = vipScreen();
        app.click(AppRule.views(vip.findViewById(android.R.id.content), ImageButton.class, new ArrayList<>()).get(0));
        assertTrue(app.current() instanceof PhoneLoginActivity);
    }

    @Test
    public void aPackagePaidWithAlipayStaysUnpaid() {
        assertTrue(payScreen() instanceof PayActivity);
        app.click("支付宝支付");
        app.advance(4000);
        // Four seconds after the Alipay tap, the server still holds order 5001 at status 1 and the
        // app shows its cancel toast.
        assertEquals(1, app.server().order(5001).get("status").getAsInt());
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        app.back();
        assertTrue(app.texts().toString(), app.texts().contains("您目前还不是会员哦"));
        assertFalse(UserManager.INSTANCE.isVipLoggedIn());
    }

    @Test
    public void aWeChatPaymentTheServerMarksPaidMakesTheUserVip() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Registering a package named com.tencent.mm makes the shadow package manager report
        // WeChat as installed, so the app offers that route.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        Activity vip = payScreen();
        PayResp paid = new PayResp();
        paid.errCode = 0;
        // An errCode of 0 is queued as the response the WeChat API hands back for the next
        // payment.
        WXAPIFactory.setNextResponse(paid);
        app.click("微信支付");
        // The order is marked paid before the clock moves, so by the end of the next 4 s the app
        // is back on a VIP screen that shows the validity line, and UserManager reports a VIP
        // user.
        app.server().markOrderPaid(5001);
        assertTrue(app.advance(4000) instanceof VipActivity);
        assertTrue(app.texts().toString(), app.texts().contains("VIP有效期："));
        assertTrue(UserManager.INSTANCE.isVipLoggedIn());
    }
}
