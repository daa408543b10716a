/*
 * Popup share sheet that sends a video page to Sina Weibo, Tencent QQ, Qzone and WeChat.
 * loadShareContent stores the title, description, page URL and image URL, and it fetches the image
 * through Fresco in the background to use as the thumbnail. Each share button reads those fields
 * at click time and falls back to the launcher icon when no thumbnail has arrived. Every share
 * branch checks whether its target app is installed and shows a toast when it is not. Every button
 * dismisses the popup.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.igexin.sdk.GTServiceManager;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;

import valtalio.mobile.R;

import org.json.JSONObject;

public class VideoSharePopup extends PopupWindow {
	private Context context;
	private View contentView;

	private View sinaButton;
	private View qqWeiboButton;
	private View qzoneButton;
	private View weixinButton;
	private View friendsButton;

	private IWeiboShareAPI weiboApi;
	/**
	 * Filled in initView, which the constructor always calls, so the WeChat branches use it
	 * without a null check.
	 */
	private WxShareHelper weixinHelper = null;
	/**
	 * Created on the first QQ Weibo share and reused afterwards.
	 */
	private TencentShareManager qqHelper = null;
	private SinaShareManager qzoneHelper = null;

	private String title;
	private String description;
	private String url;
	private String imageUrl;
	/**
	 * Written by the image subscriber on the ImageExecutor thread and replaced by a rescaled copy
	 * on each share, so repeated shares scale the previous result again.
	 */
	private Bitmap thumbnail;

	/**
	 * Message what 2 shows the please-wait toast; the base handler runs for every message after
	 * the switch.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					byte[] data = (byte[]) msg.obj;
					break;
				case 2:
					Toast.makeText(context, "正在分享内容，请稍候。。。", Toast.LENGTH_LONG).show();
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}
	};
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.cancel:
					dismiss();
					break;
				case R.id.share_to_sina_ly:
					shareToSina(VideoSharePopup.this.url, VideoSharePopup.this.title, VideoSharePopup.this.description);
					dismiss();
					break;
				case R.id.share_to_qqweibo_ly:
					shareToQq(VideoSharePopup.this.title, VideoSharePopup.this.description, VideoSharePopup.this.url, VideoSharePopup.this.imageUrl);
					dismiss();
					break;
				case R.id.share_to_qzone_ly:
					// Qzone fetches its own TencentShareManager instead of using qqHelper, and
					// shares only when the QQ client is installed.
					TencentShareManager tencentShareImpl = TencentShareManager.getInstance((Activity) context);
					if (tencentShareImpl.isQQInstalled()) {
						tencentShareImpl.shareWebToQzone(VideoSharePopup.this.title, VideoSharePopup.this.description, VideoSharePopup.this.url, VideoSharePopup.this.imageUrl);
					} else {
						Toast.makeText(context, "亲~，您没装QQ客户端哦，快去下载再分享吧！", Toast.LENGTH_LONG).show();
					}
					dismiss();
					break;
				case R.id.share_to_weixin_ly:
					if (thumbnail == null) {
						thumbnail = BitmapUtils.getBitmapById(context, R.drawable.ic_launcher);
					}
					// Stretched to exactly 300 by 300 pixels whatever the source aspect ratio, and
					// this runs before the install check, so it happens even when WeChat is
					// missing.
					thumbnail = Bitmap.createScaledBitmap(thumbnail, 300, 300, true);
					if (!weixinHelper.isInstalled()) {
						Toast.makeText(context, "亲~，您没装微信客户端哦，快去下载再分享吧！", Toast.LENGTH_LONG).show();
					} else {
						// The WeChat button passes 0 and the friends button passes 1 as the first
						// argument; the two branches are otherwise identical.
						weixinHelper.shareWebpage(0, VideoSharePopup.this.url, VideoSharePopup.this.title, VideoSharePopup.this.description, thumbnail);
					}
					dismiss();
					break;
				case R.id.share_to_friends_ly:
					if (thumbnail == null) {
						thumbnail = BitmapUtils.getBitmapById(context, R.drawable.ic_launcher);
					}
					thumbnail = Bitmap.createScaledBitmap(thumbnail, 300, 300, true);
					if (!weixinHelper.isInstalled()) {
						Toast.makeText(context, "亲~，您没装微信客户端哦，快去下载再分享吧！", Toast.LENGTH_LONG).show();
					} else {
						weixinHelper.shareWebpage(1, VideoSharePopup.this.url, VideoSharePopup.this.title, VideoSharePopup.this.description, thumbnail);
					}
					dismiss();
					break;
				default:
					break;
			}
		}
	};

	public VideoSharePopup(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * The fields are stored at once, so a share right after this call uses the new text but may
	 * still use the older or fallback thumbnail until the download finishes.
	 */
	public void loadShareContent(String title, String description, String url, String imageUrl) {
		this.title = title;
		this.description = description;
		this.url = url;
		this.imageUrl = imageUrl;
		ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(this.imageUrl)).setProgressiveRenderingEnabled(true).build();
		DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(request, GTServiceManager.context);
		dataSource.subscribe(new BaseBitmapDataSubscriber() {
			@Override
			public void onNewResultImpl(Bitmap bitmap) {
				// A null bitmap keeps whatever thumbnail was set before.
				if (bitmap == null) {
					LogUtil2.debug("VideoShareView", "无法图片失败");
					return;
				}
				thumbnail = bitmap;
			}

			@Override
			public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
				// Failures are only logged; shares then use the existing thumbnail or the launcher
				// icon.
				LogUtil2.debug("VideoShareView", "保存图片失败啦,网络异常");
			}
		}, ImageExecutor.getExecutor());
	}

	/**
	 * Called from the constructor; wires all five share buttons and cancel to the one
	 * clickListener and registers the Weibo API that shareToSina needs.
	 */
	private void initView(Context context) {
		this.context = context;
		contentView = View.inflate(context, R.layout.view_video_share_fscreen, null);
		setContentView(contentView);
		setAnimationStyle(R.style.PopupWindowBottomFade);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(ResourceUtil.getDrawableById(R.drawable.dialog_progress_bg));
		setFocusable(true);
		setOutsideTouchable(true);
		sinaButton = contentView.findViewById(R.id.share_to_sina_ly);
		sinaButton.setOnClickListener(clickListener);
		qqWeiboButton = contentView.findViewById(R.id.share_to_qqweibo_ly);
		qqWeiboButton.setOnClickListener(clickListener);
		qzoneButton = contentView.findViewById(R.id.share_to_qzone_ly);
		qzoneButton.setOnClickListener(clickListener);
		weixinButton = contentView.findViewById(R.id.share_to_weixin_ly);
		weixinButton.setOnClickListener(clickListener);
		friendsButton = contentView.findViewById(R.id.share_to_friends_ly);
		friendsButton.setOnClickListener(clickListener);
		((TextView) contentView.findViewById(R.id.cancel)).setOnClickListener(clickListener);

		if (this.weixinHelper == null) {
			weixinHelper = WxShareHelper.getInstance(context);
		}

		weiboApi = WeiboShareSDK.createWeiboAPI(context, AppConfig.weiboAppKey);
		weiboApi.registerApp();
	}

	/**
	 * identify gets a fresh GUID on each call, and the thumbnail is scaled to about 99 by 99
	 * pixels before being attached.
	 */
	private WebpageObject buildWebpageObject(String title, String description, String url) {
		WebpageObject mediaObject = new WebpageObject();
		mediaObject.identify = Utility.generateGUID();
		mediaObject.title = title;
		mediaObject.description = description;
		mediaObject.actionUrl = url;
		if (thumbnail == null) {
			thumbnail = BitmapUtils.getBitmapById(context, R.drawable.ic_launcher);
		}
		thumbnail = scaleBitmap(thumbnail);
		mediaObject.setThumbImage(thumbnail);
		return mediaObject;
	}

	/**
	 * Scales each axis on its own to 99 pixels: a 300 by 200 source uses factors 0.33 and 0.495,
	 * so the result is square and the aspect ratio is lost.
	 */
	private Bitmap scaleBitmap(Bitmap src) {
		int width = src.getWidth();
		int height = src.getHeight();
		float MAX_PIX = 99;
		Matrix matrix = new Matrix();
		matrix.postScale(MAX_PIX / width, MAX_PIX / height);
		return Bitmap.createBitmap(src, 0, 0, width, height, matrix, true);
	}

	/**
	 * With Weibo installed the request goes straight to the client; otherwise a toast appears and
	 * the request is still sent, together with AuthInfo, the stored token and an auth listener.
	 */
	private void shareToSina(String url, String title, String description) {
		int targetChain = 0;
		if (!AppInstallChecker.isWeiboInstalled(context)) {
			Toast.makeText(context, "您还未安装微博!", Toast.LENGTH_SHORT).show();
			targetChain = 2;
		} else {
			targetChain = 1;
		}

		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		weiboMessage.mediaObject = buildWebpageObject(title, description, url);


		SendMultiMessageToWeiboRequest req = new SendMultiMessageToWeiboRequest();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.multiMessage = weiboMessage;

		if (targetChain == 1) {
			weiboApi.sendRequest((Activity) context, req);
		} else if (targetChain == 2) {
			AuthInfo authInfo = new AuthInfo(context, AppConfig.weiboAppKey, "https://api.weibo.com/oauth2/default.html",
					"email,direct_messages_read,direct_messages_write," +
							"friendships_groups_read,friendships_groups_write,statuses_to_me_read," +
							"follow_app_official_microblog," + "invitation_write");

			Oauth2AccessToken accessToken = AuthStorage.loadSinaToken(context);
			// Stays empty when no token is stored.
			String token = "";
			if (accessToken != null) {
				token = accessToken.getToken();
			}
			weiboApi.sendRequest((Activity) context, req, authInfo, token, new WeiboAuthListener() {
				@Override
				public void onComplete(Bundle bundle) {
					Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
					// Saves the new token so the next share without the client starts with it.
					AuthStorage.saveSinaToken(context, newToken);
					Toast.makeText(context, "onAuthorizeComplete token = " + newToken.getToken(), Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onWeiboException(WeiboException e) {
				}

				@Override
				public void onCancel() {
				}
			});
		}
	}


	/**
	 * url2 receives the image URL from the click handler.
	 */
	private void shareToQq(String title, String description, String url, String url2) {
		if (qqHelper == null) {
			qqHelper = TencentShareManager.getInstance((Activity) context);
		}
		if (!qqHelper.isQQInstalled()) {
			Toast.makeText(context, "亲~，您没装QQ客户端哦，快去下载再分享吧！", Toast.LENGTH_LONG).show();
		} else {
			// When not logged in, the share is started from the login success callback; failure
			// and cancel leave it unshared.
			if (TencentShareManager.isLoggedIn(context)) {
				qqHelper.shareWebToQQ(title, url, description, url2);
			} else {
				qqHelper.login(new ShareCallback() {
					@Override
					public void succeed(JSONObject response) {
						qqHelper.shareWebToQQ(title, url, description, url2);
					}

					@Override
					public void fail(String message) {

					}

					@Override
					public void cancel() {

					}
				});
			}
		}
	}

}
