/*
 * Sends an image, whose file path is held in shareText, to WeChat, QQ or Weibo after checking that
 * the target app is installed. Construction creates and registers the Weibo API and fetches the QQ
 * and WeChat helpers, so the Context must be an Activity. setText must be called before any share
 * method, because each one returns silently while the text is empty. Each path that starts a share
 * calls the optional listener's onShared right after issuing the request, not after the target app
 * confirms it.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast

import com.sina.weibo.sdk.api.ImageObject
import com.sina.weibo.sdk.api.WeiboMultiMessage
import com.sina.weibo.sdk.api.share.IWeiboShareAPI
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest
import com.sina.weibo.sdk.api.share.WeiboShareSDK
import com.sina.weibo.sdk.auth.AuthInfo
import com.sina.weibo.sdk.auth.Oauth2AccessToken
import com.sina.weibo.sdk.auth.WeiboAuthListener
import com.sina.weibo.sdk.exception.WeiboException

import valtalio.mobile.R

import org.json.JSONObject

class ShareManager(private val mContext: Context,
                   private val listener: ShareManager.OnShareListener?) {

    private val weiboApi: IWeiboShareAPI? = WeiboShareSDK.createWeiboAPI(mContext, AppConfig.weiboAppKey)
    private val qqHelper: TencentShareManager?
    private val wechatHelper: WxShareHelper?
    private var shareText: String? = null

    init {
        if (weiboApi != null) {
            weiboApi.registerApp()
        }
        // The context is cast here, so passing a non-Activity Context throws during construction.
        qqHelper = TencentShareManager.getInstance(mContext as Activity)
        wechatHelper = WxShareHelper.getInstance(mContext)
    }

    fun setText(text: String?) {
        this.shareText = text
    }


    fun share(type: Int) {
        // Passes TYPE_WEIBO as shareType, and that is the only value for which shareToWeChat
        // actually sends the image.
        shareToWeChat(type, TYPE_WEIBO)
    }

    private fun shareToWeChat(type: Int, shareType: Int) {
        if (TextUtils.isEmpty(shareText)) {
            return
        }
        // A null helper skips both the toast and the listener. A missing app shows a toast and
        // also skips the listener.
        if (wechatHelper != null) {
            if (!wechatHelper.isInstalled()) {
                Toast.makeText(mContext, R.string.not_installed_weixin_tip, Toast.LENGTH_LONG).show()
            } else {
                if (shareType == TYPE_WEIBO) {
                    wechatHelper.shareImage(type, shareText)
                }
                listener?.onShared()
            }
        }
    }

    fun shareToQq() {
        if (TextUtils.isEmpty(shareText)) {
            return
        }

        if (qqHelper != null) {
            if (!qqHelper.isQQInstalled()) {
                Toast.makeText(mContext, R.string.not_installed_qq_tip, Toast.LENGTH_LONG).show()
            } else {
                // When the user is not logged in, ShareResponseListener sends the image later,
                // once login succeeds. onShared still fires right away, before login finishes.
                if (TencentShareManager.isLoggedIn(mContext)) {
                    qqHelper.shareImageToQQ(shareText)
                } else {
                    qqHelper.login(ShareResponseListener(qqHelper, this))
                }
                listener?.onShared()
            }
        }
    }

    fun shareToWeibo() {
        if (TextUtils.isEmpty(shareText)) {
            return
        }
        // 1 means installed and 2 means not installed. The flag chooses between a plain request
        // and one that carries authorization info.
        val isInstalledWeibo: Int = if (AppInstallChecker.isWeiboInstalled(mContext)) {
            1
        } else {
            Toast.makeText(mContext, "您还未安装微博!", Toast.LENGTH_SHORT).show()
            2
        }

        val mediaMessage = WeiboMultiMessage()
        mediaMessage.mediaObject = createImageObject()

        val request = SendMultiMessageToWeiboRequest()
        // The current time in milliseconds serves as the transaction id.
        request.transaction = System.currentTimeMillis().toString()
        request.multiMessage = mediaMessage

        if (isInstalledWeibo == 1 && weiboApi != null) {
            weiboApi.sendRequest(mContext as Activity, request)
        } else if (isInstalledWeibo == 2) {
            // Without the app installed, the request carries web authorization info with this
            // redirect URL and scope list.
            val authInfo = AuthInfo(mContext as Activity, AppConfig.weiboAppKey, "https://api.weibo.com/oauth2/default.html",
                    "email," +
                            "direct_messages_read," +
                            "direct_messages_write," +
                            "friendships_groups_read," +
                            "friendships_groups_write," +
                            "statuses_to_me_read," +
                            "follow_app_official_microblog," +
                            "invitation_write")

            val oatoken = AuthStorage.loadSinaToken(mContext)
            // When no token is stored, an empty one is passed.
            val token = if (oatoken != null) oatoken.token else ""
            weiboApi?.sendRequest(mContext as Activity, request, authInfo, token, object : WeiboAuthListener {
                override fun onComplete(bundle: Bundle) {
                    val newToken = Oauth2AccessToken.parseAccessToken(bundle)
                    // A successful authorization replaces the stored token. Errors and
                    // cancellation are ignored.
                    AuthStorage.saveSinaToken(mContext, newToken)
                    Toast.makeText(mContext, "onAuthorizeComplete token = " + newToken.token, Toast.LENGTH_SHORT).show()
                }

                override fun onWeiboException(e: WeiboException) {}

                override fun onCancel() {}
            })
        }
        // This is called on every path past the empty-text check, even when weiboApi is null and
        // nothing was sent.
        listener?.onShared()
    }

    private fun createImageObject(): ImageObject {
        val imageObject = ImageObject()
        // shareText is read as a file path. If the file cannot be decoded, the object is returned
        // without an image.
        val bitmap= BitmapFactory.decodeFile(shareText)
        if (bitmap != null) {
            // Scales to exactly 300×300 with filtering, so a 600×400 image is stretched rather
            // than cropped.
            imageObject.imageObject = Bitmap.createScaledBitmap(bitmap, 300 , 300, true);
        }
        return imageObject
    }

    interface OnShareListener {
        fun onShared()
    }

    class ShareResponseListener(private val qq: TencentShareManager,
                                private val manager: ShareManager) : ShareCallback {
        override fun succeed(response: JSONObject) {
            // Reads shareText when the callback runs, so a setText call made during login changes
            // what is shared.
            qq.shareImageToQQ(manager.shareText)
        }

        override fun cancel() {}

        override fun fail(error: String) {}
    }

    companion object {
        private const val TYPE_WEIBO = 1
    }
}
