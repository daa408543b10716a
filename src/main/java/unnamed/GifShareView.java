/*
 * Shows an overlay panel that previews a recorded GIF and shares it to QQ or WeChat. While
 * recording, setProgress reveals and advances the progress bar. setGifPath then stores the
 * finished file path, hands it to the ShareManager as its share text and starts an animated
 * preview. Each share button shows a toast and does nothing until a path is set. The cancel button
 * and the share listener both call hide, which clears the progress, drops the path and resets the
 * current ShareSession.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import valtalio.mobile.R;

import java.io.File;

public final class GifShareView extends BaseOverlayView implements View.OnClickListener {
    private ShareManager shareHelper;
    private String gifPath;
    private SimpleDraweeView gifView;
    private ProgressBar progressBar;

    public GifShareView(Context context) {
        super(context);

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
        // Fills the inherited view field that isShowing reads; the constructor calls this once.
        view = View.inflate(context, R.layout.view_gif_share, null);
        progressBar = (ProgressBar) view.findViewById(R.id.gif_make_progress);

        view.findViewById(R.id.gif_share_qq).setOnClickListener(this);
        view.findViewById(R.id.gif_share_weixin).setOnClickListener(this);
        view.findViewById(R.id.gif_share_weixin_friends).setOnClickListener(this);
        view.findViewById(R.id.gif_share_cancel).setOnClickListener(this);
        gifView = (SimpleDraweeView) view.findViewById(R.id.gif_simple_drawee_view);

        //set touch blocker
        view.setOnTouchListener(GifTouchBlocker.INSTANCE);
    }

    @Override
    public void onClick(View view) {
        if (null == view) {
            return;
        }

        switch (view.getId()) {
            case R.id.gif_share_qq:
                shareToQq();
                break;
            case R.id.gif_share_weixin:
                // Scene 0 goes with the plain WeChat button and 1 with the friends button;
                // ShareManager.share decides what each value means.
                shareToWeixin(0);
                break;
            case R.id.gif_share_weixin_friends:
                shareToWeixin(1);
                break;
            case R.id.gif_share_cancel:
                hide();
                break;
            default:
                break;
        }
    }

    public void setGifPath(String gifPath) {
        this.gifPath = gifPath;
        // The ShareManager receives the file path itself as its text.
        if (null != shareHelper) {
            shareHelper.setText(gifPath);
        }

        loadGif();
    }

    // qq
    private void shareToQq() {
        //gif not complete, toast
        if (TextUtils.isEmpty(gifPath)) {
            ToastUtils.showToastRes(R.string.gif_record_not_complete);
            return;
        }

        //umeng event
        MobclickAgent.onEvent(context, "cool_tv_mobile_share_record_gif");

        //share
        if (null != shareHelper) {
            shareHelper.shareToQq();
        }
    }

    // wechat
    private void shareToWeixin(int scene) {
        //gif not complete
        if (TextUtils.isEmpty(gifPath)) {
            ToastUtils.showToastRes(R.string.gif_record_not_complete);
            return;
        }

        //umeng event
        MobclickAgent.onEvent(context, "cool_tv_mobile_share_record_gif");

        //share
        if (null != shareHelper) {
            // The QQ and WeChat paths log the same analytics event, so the event alone doesn't
            // tell the share targets apart.
            shareHelper.share(scene);
        }
    }

    //show gif
    private void loadGif() {
        //gif file is null
        if (TextUtils.isEmpty(gifPath)) {
            return;
        }

        //view is null
        if (null == gifView) {
            return;
        }

        //load gif
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setUri(Uri.fromFile(new File(gifPath)))
                .build();
        // The controller built above loads the local file through a file URI and starts the
        // animation automatically once it is decoded.
        gifView.setController(controller);
    }

    public void setImagePath(String imagePath) {
        if (!TextUtils.isEmpty(imagePath) && gifView != null) {
            // Shows a still image from a local file in the same view the GIF uses; an empty path
            // or a missing view does nothing.
            gifView.setImageURI(Uri.fromFile(new File(imagePath)));
        }
    }

    /**
     * 设置gif录制进度
     * @param progress 进度
     */
    public void setProgress(int progress) {
        // Only a GONE bar is made visible, and the value goes to the secondary progress, which
        // hide resets to zero.
        if (progressBar != null && progressBar.getVisibility() == View.GONE) {
            progressBar.setVisibility(View.VISIBLE);
        }
        if (progressBar != null) {
            progressBar.setSecondaryProgress(progress);
        }
    }

    /**
     * 是否正在显示中
     * @return true 正在显示中
     * false 隐藏中
     */
    public boolean isShowing() {
        // True only when the panel root exists and is VISIBLE; INVISIBLE and GONE both count as
        // hidden.
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    @Override
    public void hide() {
        super.hide();

        if (progressBar != null) {
            progressBar.setSecondaryProgress(0);
        }

        // Clearing the path makes the share buttons show the toast again until setGifPath supplies
        // a new file.
        gifPath = null;
        ShareSession.Companion.getCurrent().reset();
    }
}
