/*
 * Wraps UserApi calls built from ApiClient2's Retrofit; each request chain runs on the io
 * scheduler. Login chains a token save and a user fetch, and the avatar upload chains a file
 * upload and a user update. bindLifecycle ties each subscription to a DESTROY event when a
 * lifecycle owner is known. The token is read from UserManager on every access, and fetched users
 * are stored back into it.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import com.selnofen.service.response.ResponseListener
import com.selnofen.service.response.RspUser
import com.trello.rxlifecycle2.android.ActivityEvent
import com.trello.rxlifecycle2.android.FragmentEvent
import com.trello.rxlifecycle2.components.RxActivity
import com.trello.rxlifecycle2.components.support.RxFragment
import valtalio.mobile.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.HttpException

/**
 * Wraps UserApi calls. Results are delivered on the main thread through ResponseListener.
 */
class LoginModel {
    /**
     * Checked second in bindLifecycle; when it is set, subscriptions end at fragment DESTROY.
     */
    private var lifecycleProvider: RxFragment? = null
    /**
     * Used as a lifecycle owner only when it is an RxActivity.
     */
    private var context: Context? = null
    private val userRequest: UserApi
    private var rxActivity: RxActivity? = null

    /**
     * Subscriptions made through this instance are disposed at the activity's DESTROY.
     */
    constructor(lifecycle: RxActivity) {
        this.rxActivity = lifecycle
        userRequest = ApiClient2.getRetrofit().create(UserApi::class.java)
    }

    constructor(context: Context) {
        this.context = context
        userRequest = ApiClient2.getRetrofit().create(UserApi::class.java)
    }

    fun loginWithThirdParty(provider: Int, open_id: String, access_token: String, listener: ResponseListener<UserInfo2>) {
        val params = RequestParams()
        params.putInt("provider", provider)
        params.putString("open_id", open_id)
        params.putString("access_token", access_token)
        // Every third-party login sends the fixed country code "+86".
        params.putString("country_code", "+86")

        val observable = userRequest.login(params.toRequestBody())
                .flatMap { rspUser ->
                    if (rspUser.err_code != 0) {
                        // A non-zero err_code ends the chain before any token is saved, with a
                        // message like "msg,err code :5".
                        return@flatMap Observable.error<RspUser>(Throwable(rspUser.err_msg + ",err code :" + rspUser.err_code))
                    }

                    val token = rspUser.data.token
                    // The token is saved on the io thread before the user-info request, which also
                    // receives it explicitly.
                    saveToken(token)
                    return@flatMap userRequest.getUserInfo(token, RequestParams().toFlatMap())
                }
                .doOnNext { rspUser -> saveUser(rspUser) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        // Errors from either request, or from the err_code check, reach onFail.
        bindLifecycle(observable).subscribe({ rspUser -> listener.onSuccess(UserInfo2.factory.fromRspUser(rspUser)) }, { listener.onFail(it) })
    }

    fun updateUser(param: RequestParams, listener: ResponseListener<RspUser>) {

        // The token is read from UserManager at call time, and a successful response is saved
        // through saveUser.
        val observable = userRequest.updateUser(token, param.toRequestBody())
                .doOnNext { rspUser -> this@LoginModel.saveUser(rspUser) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        bindLifecycle(observable).subscribe({ rspUser -> listener.onSuccess(rspUser) }, { listener.onFail(it) })
    }

    fun uploadAvatar(arrayByte: ByteArray, listener: ResponseListener<UserInfo2>) {
        // The lambdas capture avatar: the flatMap assigns it on io, and the subscriber reads it on
        // main after emission.
        var avatar = ""
        // Sends a multipart part named "file" with filename "blob.jpg" and type image/jpeg.
        val filePart = MultipartBody.Part.createFormData("file", "blob.jpg",
                RequestBody.create(MediaType.parse("image/jpeg"), arrayByte))

        val observable = userRequest.uploadFile(token, RequestParams().toFlatMap(), filePart)
                .flatMap { uploadResponse ->
                    if (uploadResponse.err_code != 0) {
                        // Unlike login, this error carries only err_msg and not the code.
                        return@flatMap Observable.error<RspUser>(Throwable(uploadResponse.err_msg))
                    }
                    avatar = uploadResponse.data
                    val param = RequestParams()
                    param.putString("avatar", avatar)
                    return@flatMap userRequest.updateUser(token, param.toRequestBody())
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        bindLifecycle(observable).subscribe({ response -> listener.onSuccess(buildUserInfo(response, avatar)) }, { listener.onFail(it) })
    }

    /**
     * Only errorCode and avatar are filled in; every other field keeps the UserInfo2 defaults.
     */
    private fun buildUserInfo(user: RspUser, avatar: String): UserInfo2 {
        val userInfo = UserInfo2()
        userInfo.errorCode = user.err_code
        userInfo.avatar = avatar
        return userInfo
    }

    /**
     * Synchronous with no network call: the listener runs on the caller's thread with values
     * cached in UserManager.
     */
    fun getLocalUser(listener: ResponseListener<UserInfo2>) {
        val userInfo = UserInfo2()
        userInfo.city = UserManager.INSTANCE.city
        userInfo.nickname = UserManager.INSTANCE.nickname
        userInfo.country = UserManager.INSTANCE.country
        userInfo.birthday = UserManager.INSTANCE.birthday
        userInfo.gender = UserManager.INSTANCE.gender
        userInfo.avatar = UserManager.INSTANCE.avatar
        userInfo.auths = UserManager.INSTANCE.auths
        listener.onSuccess(userInfo)
    }

    /**
     * Checked in order: rxActivity, then lifecycleProvider, then an RxActivity context; with none
     * of these the subscription runs until the stream ends.
     */
    private fun bindLifecycle(observable: Observable<RspUser>): Observable<RspUser> {
        if (rxActivity != null) {
            return observable.compose<RspUser>(
                    rxActivity!!.bindUntilEvent(ActivityEvent.DESTROY))
        } else if (lifecycleProvider != null) {
            return observable.compose<RspUser>(
                    lifecycleProvider!!.bindUntilEvent(FragmentEvent.DESTROY))
        } else if (context is RxActivity) {
            return observable.compose<RspUser>(
                    (context as RxActivity).bindUntilEvent(ActivityEvent.DESTROY))
        }
        return observable
    }

    private fun saveToken(token: String) {
        UserManager.INSTANCE.saveToken(token)
    }

    private fun saveUser(rspUser: RspUser) {
        LogUtils.error(TAG, "save")
        // UserManager changes only for err_code 0, non-null data and a non-empty country;
        // otherwise the stored user is kept.
        if (rspUser.err_code == 0 && rspUser.data != null) {
            val userInfo = UserInfo2.factory.fromRspUser(rspUser)
            if (!TextUtils.isEmpty(userInfo.country)) {
                UserManager.INSTANCE.setUser(userInfo)
            }

        }
    }

    fun fetchUserInfo(listener: ResponseListener<UserInfo2>? = null) {
        val observable = userRequest.getUserInfo(token, RequestParams().toFlatMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        // Every emitted response is converted and stored through setUser, without saveUser's
        // err_code and country checks.
        bindLifecycle(observable)
                .map { UserInfo2.factory.fromRspUser(it) }
                .doOnNext { UserManager.INSTANCE.setUser(it) }
                .subscribe({ listener?.onSuccess(it) }, { e ->
                    // 403: the stored token is rejected, so the local user is cleared
                    if (e is HttpException && e.code() == 403) {
                        ToastUtils.showToastRes(R.string.token_invalid)
                        UserManager.INSTANCE.setUser(null)
                    }
                    // The listener is optional, and for a 403 it is called after the local user
                    // has been cleared.
                    listener?.onFail(e)
                })
    }

    fun refreshUserInfo() {
        // Without a listener, failures other than 403 produce no visible effect.
        fetchUserInfo(null)
    }

    /**
     * The token is re-read on each access, so a token stored by saveToken is used by later calls.
     */
    private val token: String
        get() = UserManager.INSTANCE.userToken

    companion object {
        private val TAG = "LoginModel"
    }
}
