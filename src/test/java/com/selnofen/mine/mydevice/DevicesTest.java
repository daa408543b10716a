package com.selnofen.mine.mydevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.selnofen.zxing.activity.CaptureActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import valtalio.mobile.AppRule;

/**
 * The TVs: the bound devices on the my-TV screen, the remote control, sending what plays to the TV
 * and casting, against the server stand-in and the TV stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DevicesTest {

    @Rule
    public final AppRule app = new AppRule();

    private static <T extends View> List<T> views(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view) && view.isShown()) {
            found.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
        return found;
    }

    /** Logs in by phone from the Mine tab and opens the my-devices screen. */
    private Activity myDevices(String phone) {
        app.launchedBefore();
        app.launch();
        app.click("我的");
        app.click("请登录");
        List<EditText> fields = views(app.current().getWindow().getDecorView(), EditText.class, new ArrayList<>());
        fields.get(0).setText(phone);
        app.click("获取验证码");
        fields.get(1).setText(app.server().smsCode(phone));
        for (Button button : views(app.current().getWindow().getDecorView(), Button.class, new ArrayList<>())) {
            if ("登录".contentEquals(button.getText())) {
                app.click(button);
                break;
            }
        }
        return app.click("我的设备");
    }

    @Test
    public void myDevicesConnectRenameBindAndUnbind() {
        Activity screen = myDevices("13800000001");
        assertTrue(app.texts().toString(), screen instanceof MyDeviceActivity);
        assertTrue(app.texts().toString(), app.texts().contains("客厅电视"));

        app.click("连接");
        assertEquals("连接成功", ShadowToast.getTextOfLatestToast());
        assertTrue(app.texts().toString(), app.texts().contains("已连接"));

        app.click("重命名");
        Dialog dialog = ShadowDialog.getLatestDialog();
        views(dialog.getWindow().getDecorView(), EditText.class, new ArrayList<>()).get(0).setText("大电视");
        dialog.findViewById(valtalio.mobile.R.id.confirm_edit_device_name).performClick();
        app.advance(500);
        assertTrue(app.texts().toString(), app.texts().contains("大电视"));

        CaptureActivity.setNextScan("735120");
        app.click("添加设备");
        assertEquals(2, app.server().boundDevices(10001).size());
        List<String> texts = app.texts();
        assertEquals(texts.toString(), "卧室电视", texts.get(texts.indexOf("已连接") - 1));

        for (int i = 0; i < 2; i++) {
            app.click("删除");
            View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            app.click(popup.findViewById(valtalio.mobile.R.id.confirm_delete));
            assertEquals("已解除绑定", ShadowToast.getTextOfLatestToast());
        }
        assertTrue(app.server().boundDevices(10001).isEmpty());
        assertTrue(app.texts().toString(), app.texts().contains("暂无关联设备"));
    }
}
