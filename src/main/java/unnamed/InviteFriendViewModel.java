package unnamed;

import android.app.Activity;
import android.databinding.ObservableField;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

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
import com.selnofen.service.response.RspShare;
import com.umeng.analytics.MobclickAgent;

import valtalio.mobile.R;

import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Invite screen: loads the score, the rule and the share content, then shares to QQ, WeChat or
 * Weibo. Every share needs shareAddress from loadShareData first.
 */
public class InviteFriendViewModel {
	private PageViewModel toolbarViewModel;
	private Activity activity;
	private ObservableField<String> scoreText = new ObservableField<>();
	private ObservableField<String> ruleText = new ObservableField<>();
	private IWeiboShareAPI weiboApi;
	private Bitmap thumbnail;
	private TencentShareManager qqShareApi = null;
	private WxShareHelper weixinShareApi = null;
	private String shareTitle;
	private String shareDescription;
	private String shareAddress;
	private String shareImageUrl;

	public InviteFriendViewModel(Activity activity) {
		toolbarViewModel = new PageViewModel(activity);
		toolbarViewModel.setTitle(ResourceUtil.getStringById(R.string.invite_friend_send_score));
		this.activity = activity;
		initShareApis();
	}

	/**
	 * The Weibo API is created and registered once, at construction, with the app key.
	 */
	private void initShareApis() {
		weiboApi = WeiboShareSDK.createWeiboAPI(activity, AppConfig.weiboAppKey);
		weiboApi.registerApp();

		qqShareApi = TencentShareManager.getInstance(activity);
		weixinShareApi = WxShareHelper.getInstance(activity);
	}

	public PageViewModel getToolbarViewModel() {
		return toolbarViewModel;
	}

	public ObservableField<String> getScoreText() {
		return scoreText;
	}

	public ObservableField<String> getRuleText() {
		return ruleText;
	}

	/**
	 * The analytics event is logged before any check, so it also counts taps that cannot share.
	 */
	public void shareToQq() {
		MobclickAgent.onEvent(activity, "cool_tv_mobile_invite_share");

		// shareAddress stays empty until a response with a share block arrives. Until then only
		// the tip is shown.
		if (TextUtils.isEmpty(shareAddress)) {
			showCannotShareTip();
			return;
		}

		if (!qqShareApi.isQQInstalled()) {
			Toast.makeText(activity, R.string.not_installed_qq_tip, Toast.LENGTH_LONG).show();
		} else if (TencentShareManager.isLoggedIn(activity)) {
			qqShareApi.shareWebToQQ(shareTitle, shareAddress, shareDescription, shareImageUrl);
		} else {
			// A user who is not logged in logs in first, and the share runs on success. On failure
			// or cancel nothing is shared and nothing is shown.
			qqShareApi.login(new ShareCallback() {
				@Override
				public void succeed(JSONObject jsonObject) {
					qqShareApi.shareWebToQQ(shareTitle, shareAddress, shareDescription, shareImageUrl);
				}

				@Override
				public void fail(String msg) {

				}

				@Override
				public void cancel() {

				}
			});
		}

	}

	public void shareToWeixinFriend() {
		shareToWeixin(0);
	}

	public void shareToWeixinCircle() {
		shareToWeixin(1);
	}

	public void loadShareData() {
		ApiClient2.getRetrofit().create(CreditApi.class).getShare(ApiClient2.getSessionId(), new RequestParams().toFlatMap())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(rspShare -> InviteFriendViewModel.this.handleShareData(rspShare), throwable -> handleShareError(throwable));
	}

	/**
	 * Fields are overwritten only when present. A response without a share block keeps the earlier
	 * share fields, which start as null.
	 */
	private void handleShareData(RspShare rspShare) throws Exception {
		if (rspShare != null && rspShare.getData() != null) {
			scoreText.set(String.valueOf(rspShare.getData().getScore()));
			ruleText.set(rspShare.getData().getRule());

			RspShare.DataBean.ShareBean share = rspShare.getData().getShare();
			if (share != null) {
				shareAddress = share.getAddr();
				shareImageUrl = share.getImage_url();
				shareTitle = share.getTitle();
				shareDescription = share.getContent();
			}
		}
	}

	/**
	 * Failures are only logged. The share fields stay as they were.
	 */
	private static void handleShareError(Throwable throwable) throws Exception {
		LogUtil2.debug("InviteFriendActivityViewModel", "share data error:" + throwable.getMessage());
	}

	public void shareToWeibo() {
		MobclickAgent.onEvent(activity, "cool_tv_mobile_invite_share");

		if (TextUtils.isEmpty(shareAddress)) {
			ToastUtils.showToastRes(R.string.can_not_share_to_friend);
			return;
		}

		// 1：通过微博客户端分享；2：通过网页授权分享
		boolean isInstalledWeibo = AppInstallChecker.isWeiboInstalled(activity);
		int supportApi;
		if (isInstalledWeibo) {
			supportApi = 1;
		} else {
			// Without the client, the share falls back to web authorization and tells the user.
			Toast.makeText(activity, "您还未安装微博!", Toast.LENGTH_SHORT).show();
			supportApi = 2;
		}

		WeiboMultiMessage mediaMessage = new WeiboMultiMessage();
		WebpageObject webpageObject;

		webpageObject = buildWebpage(shareTitle, shareDescription, shareAddress);

		mediaMessage.mediaObject = webpageObject;
		// 初始化从第三方到微博的消息请求
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// 用transaction唯一标识一个请求
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = mediaMessage;

		if (supportApi == 1) {
			weiboApi.sendRequest(activity, request);
		} else if (supportApi == 2) {

			AuthInfo authInfo = new AuthInfo(activity, AppConfig.weiboAppKey,
					"https://api.weibo.com/oauth2/default.html",
					"email,direct_messages_read,direct_messages_write,"
							+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
							+ "follow_app_official_microblog," + "invitation_write");
			// With no saved token an empty token is passed, and the SDK then runs its own
			// authorization.
			Oauth2AccessToken accessToken = AuthStorage.loadSinaToken(activity);
			String token = "";
			if (accessToken != null) {
				token = accessToken.getToken();
			}

			weiboApi.sendRequest(activity, request, authInfo, token, new WeiboAuthListener() {
				@Override
				public void onComplete(Bundle bundle) {
					Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
					// The new token is saved, so the next share can reuse it.
					AuthStorage.saveSinaToken(activity, newToken);
					Toast.makeText(activity, "onAuthorizeComplete token = " + newToken.getToken(), Toast.LENGTH_SHORT).show();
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
	 * The thumbnail is cached in a field and rescaled on every call.
	 */
	private WebpageObject buildWebpage(String title, String description, String url) {
		WebpageObject mediaObject = new WebpageObject();
		mediaObject.identify = Utility.generateGUID();
		mediaObject.title = title;
		mediaObject.description = description;

		mediaObject.actionUrl = url;

		if (thumbnail == null) {
			thumbnail = BitmapUtils.decodeResource(activity, R.mipmap.ic_launcher);
		}
		// The scaled result replaces the cached bitmap, so later calls scale the already-scaled
		// image.
		thumbnail = scaleThumbnail(thumbnail);
		mediaObject.setThumbImage(thumbnail);

		return mediaObject;
	}

	/**
	 * 缩放微博缩略图大小
	 */
	private Bitmap scaleThumbnail(Bitmap bitmap) {
		// Width and height are scaled separately to 99x99, so the aspect ratio is not kept. For
		// example, 198x99 gives sx 0.5 and sy 1.0.
		final int THUMB_SIZE = 99;
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		float sx = ((float) THUMB_SIZE / w);
		float sy = ((float) THUMB_SIZE / h);
		Matrix matrix = new Matrix();
		matrix.postScale(sx, sy); // 长和宽放大缩小的比例
		return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
	}

	/**
	 * The thumbnail is prepared even when WeChat turns out not to be installed.
	 */
	private void shareToWeixin(int shareTo) {
		MobclickAgent.onEvent(activity, "cool_tv_mobile_invite_share");

		if (TextUtils.isEmpty(shareAddress)) {
			showCannotShareTip();
			return;
		}

		if (thumbnail == null) {
			thumbnail = BitmapUtils.decodeResource(activity, R.mipmap.ic_launcher);
		}
		// This also replaces the shared thumbnail with a 300x300 copy, so a later Weibo share
		// starts from it.
		thumbnail = Bitmap.createScaledBitmap(thumbnail, 300, 300, true);

		if (!weixinShareApi.isInstalled()) {
			Toast.makeText(activity, R.string.not_installed_weixin_tip, Toast.LENGTH_LONG).show();
		} else {
			weixinShareApi.shareWebpage(shareTo, shareAddress, shareTitle, shareDescription, thumbnail);
		}
	}

	private void showCannotShareTip() {
		ToastUtils.showToastRes(R.string.can_not_share_to_friend);
	}
}
