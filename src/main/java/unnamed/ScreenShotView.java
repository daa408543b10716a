/*
 * Shows an overlay panel that captures a frame from the player, stamps a logo on it, saves it and
 * offers sharing to QQ, WeChat or Weibo. show first clears earlier screenshots, then captures a
 * new one, and calls the base show only when a saved path was obtained. Each share button logs the
 * same analytics event, passes the saved path to the ShareManager as its text and starts the
 * share. A completed share or the cancel button calls hide, which drops the path.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.selnofen.play.view.TvPlayerView;
import com.umeng.analytics.MobclickAgent;

import valtalio.mobile.R;

public final class ScreenShotView extends BaseOverlayView implements View.OnClickListener {
    private ShareManager shareHelper;
    private TvPlayerView playerView;
    private ImageView imageView;

    /**
     * Set by saveBitmap during show and cleared in hide; the share methods read it as their share
     * text.
     */
    private String sharePath;

    private static final String TAG = "ScreenShotMenu";

    public ScreenShotView(Context context, TvPlayerView playerView) {
        super(context);
        this.playerView = playerView;

        //init share helper
        shareHelper = new ShareManager(context, new ShareManager.OnShareListener() {

            @Override
            public void onShared() {
                hide();
            }
        });

        initView();
    }

    public void initView() {
        view = View.inflate(context, R.layout.view_screen_shot, null);
        imageView = (ImageView) view.findViewById(R.id.capture_img);

        view.findViewById(R.id.capture_share_qq).setOnClickListener(this);
        view.findViewById(R.id.capture_share_weixin).setOnClickListener(this);
        view.findViewById(R.id.capture_share_weixin_friends).setOnClickListener(this);
        view.findViewById(R.id.capture_share_sina).setOnClickListener(this);
        view.findViewById(R.id.capture_share_cancel).setOnClickListener(this);

        view.setOnTouchListener(ScreenShotTouchBlocker.INSTANCE);
    }

    @Override
    public void show() {
        //clear old screen shots
        ScreenShotManager.INSTANCE.clearScreenShots(context);

        //screen shot
        if (captureScreen()) {
            // A failed capture or save leaves the panel hidden, with no message shown.
            super.show();
        }
    }

    @Override
    public void hide() {
        super.hide();
        sharePath = null;
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }

        switch (view.getId()) {
            case R.id.capture_share_qq:
                shareToQq();
                break;
            case R.id.capture_share_weixin:
                // Scene 0 and scene 1 tell the two WeChat buttons apart; ShareManager.share
                // decides what each value means.
                shareToWeixin(0);
                break;
            case R.id.capture_share_weixin_friends:
                shareToWeixin(1);
                break;
            case R.id.capture_share_sina:
                shareToSina();
                break;
            case R.id.capture_share_cancel:
                hide();
                break;
            default:
                break;
        }
    }

    // share to qq
    private void shareToQq() {
        //umeng event
        MobclickAgent.onEvent(context, "cool_tv_mobile_share_screen_shot");

        //share
        if (null != shareHelper) {
            // The path is set right before each share, so the helper uses the screenshot from the
            // latest show.
            shareHelper.setText(sharePath);
        }
        if (null != shareHelper) {
            shareHelper.shareToQq();
        }
    }

    // share to sina
    private void shareToSina() {
        //umeng event
        MobclickAgent.onEvent(context, "cool_tv_mobile_share_screen_shot");

        //share
        if (null != shareHelper) {
            shareHelper.setText(sharePath);
        }
        if (null != shareHelper) {
            shareHelper.shareToWeibo();
        }
    }

    // share to wechat
    private void shareToWeixin(int scene) {
        //umeng event
        MobclickAgent.onEvent(context, "cool_tv_mobile_share_screen_shot");

        //share
        if (null != shareHelper) {
            shareHelper.setText(sharePath);
        }
        if (null != shareHelper) {
            shareHelper.share(scene);
        }
    }

    private boolean captureScreen() {
        if (null != playerView) {
            // Asks the player for a 600 by 450 bitmap; a null result, like a null player view,
            // makes the capture fail.
            Bitmap bmp = playerView.getScreenShot(600, 450);
            if (null != bmp) {
                bmp = addLogo(bmp);
                if (null != imageView) {
                    // The preview is set before saving. If the save fails, show skips showing the
                    // panel, so this preview is never seen.
                    imageView.setImageBitmap(bmp);
                }
                return saveBitmap(bmp);
            }
        }
        return false;
    }

    private Bitmap addLogo(Bitmap scr) {
        // WatermarkDrawer draws the logo drawable onto the screenshot using the two fixed float
        // arguments, and captureScreen uses the returned bitmap in place of the original.
        Bitmap bitmap = WatermarkDrawer.INSTANCE.drawWatermark(scr, context, R.drawable.icn_screen_shot_logo, 5f, 15f);
        return bitmap;
    }

    private boolean saveBitmap(Bitmap bitmap) {
        // The manager returns the saved file's path, and an empty or null result counts as a
        // failed save.
        sharePath = ScreenShotManager.INSTANCE.saveScreenShot(context, bitmap);
        if (!TextUtils.isEmpty(sharePath)) {
            return true;
        }
        return false;
    }
}
