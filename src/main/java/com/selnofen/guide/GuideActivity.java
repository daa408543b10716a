/*
 * Full-screen guide screen that passes EventBus messages to a GuidePagerController and, when the
 * guide quits, opens the main activity and closes itself. Response success and error events go to
 * the controller. A quit event stores the scanning_first preference, adds download extras when the
 * ad config it carries has an app URL, and adds tab extras when onEventFromView has stored a valid
 * tab outline. EventBus registration starts in onCreate and is undone in both finish and
 * onDestroy, so events stop once the screen begins to close.
 */
package com.selnofen.guide;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.selnofen.main.MainActivity;

import valtalio.mobile.R;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AdManager;
import unnamed.AdUnitConfig;
import unnamed.DeviceUtils;
import unnamed.EventBusUtil;
import unnamed.EventMessage;
import unnamed.GuidePagerController;
import unnamed.LogUtil2;
import unnamed.ScanPreferences;
import unnamed.TabOutline;

public class GuideActivity extends FragmentActivity {

    /**
     * Built in onCreate from the inflated guide layout. It receives the response events and is
     * unregistered in onDestroy.
     */
    private GuidePagerController presenter;
    /**
     * Set only by onEventFromView, and only when the first received tab has a non-empty api and a
     * non-empty tabletImage bundle. While null, the quit launch carries no tab extras.
     */
    private TabOutline flexNavOutline;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //注册EventBus
        EventBusUtil.register(this);

        View data = View.inflate(this, R.layout.guide, null);
        setContentView(data);
        presenter = new GuidePagerController(this, data);
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage message) {
        // Both subscriber methods take EventMessage, so every posted message reaches both. This
        // one dispatches on the tag, and the other filters on the code.
        String type = message.tag;
        LogUtil2.info("GuideActivity", "[onEvent] type:" + type);
        if ("response_success".equals(type))
            presenter.onDataResponse(message.data);
        else if ("response_error".equals(type))
            presenter.onDataError();
        else if ("on_guide_quit".equals(type)) {
            // The quit event's data is either null or an ad config. Any other type makes this cast
            // throw.
            AdUnitConfig adUnitConfig = (AdUnitConfig) message.data;
            ScanPreferences.saveBoolean(this, "scanning_first", true);

            Intent intent = new Intent(this, MainActivity.class);
            // Only a non-empty appUrl turns the launch into a download request and sends the ad
            // report for the ad's position and id.
            if (adUnitConfig != null && !TextUtils.isEmpty(adUnitConfig.appUrl)) {
                intent.putExtra("DOWNLOAD", true);
                intent.putExtra("URL", adUnitConfig.appUrl);
                intent.putExtra("appName", "");
                AdManager.getInstance().sendReport(3, adUnitConfig.position, adUnitConfig.adId);
            }
            LogUtil2.info("GuideActivity", "[onEvent] mFlexNavOutline=>" + flexNavOutline);
            //已保存合法的flexNav配置信息，就传过去
            if (flexNavOutline != null) {
                Bundle bundle = new Bundle();
                bundle.putString("tabName", flexNavOutline.tabName);
                bundle.putString("apiName", flexNavOutline.api);
                bundle.putBundle("tabletImage", flexNavOutline.tabletImage);
                intent.putExtras(bundle);
            }
            startActivity(intent);
            finish();
        }
    }

    /**
     * The back action does nothing here. A BACK key press is consumed by onKeyDown, which finishes
     * the screen instead.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        // Unregistering as soon as finish is called stops events between finish and onDestroy.
        // onDestroy unregisters again for paths that never call finish.
        EventBusUtil.unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
        if (!DeviceUtils.isNull(presenter)) {
            presenter.unregister();
        }
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onEventFromView(EventMessage<List<TabOutline>> event) {
        // Only messages whose code equals this activity's hash code are handled, so tab responses
        // addressed to other subscribers are ignored.
        if (this.hashCode() == event.code) {
            LogUtil2.info("GuideActivity", "hashcode equal");
            if (event.data.isEmpty()) {
                LogUtil2.info("GuideActivity", "event.mList is empty");
            } else {
                // Only the first tab of the list is examined. A tab without an api or image bundle
                // is discarded.
                TabOutline tabOutline = (TabOutline) event.data.get(0);
                LogUtil2.info("GuideActivity", "[onFlexNavResponse] " + tabOutline);
                //响应的数据中有tab信息，而且路径合法，保存，否则丢弃
                if (!TextUtils.isEmpty(tabOutline.api) && tabOutline.tabletImage != null && tabOutline.tabletImage.size() > 0) {
                    this.flexNavOutline = tabOutline;
                }
            }
        }
    }
}
