package com.selnofen.mine.vip;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ImageButton;

import com.selnofen.login.PhoneLoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import valtalio.mobile.AppRule;

/**
 * The VIP tab and screen: the server's packages, and buying one.
 */
@RunWith(RobolectricTestRunner.class)
public class VipTest {

    @Rule
    public final AppRule app = new AppRule();

    private Activity vipScreen() {
        app.launchedBefore();
        app.launch();
        app.click("VIP");
        return app.click("开通VIP");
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
}
