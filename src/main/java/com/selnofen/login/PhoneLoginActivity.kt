/*
 * Runs the phone login screen. onCreate reads the title and login-source extras, builds the
 * binding and LoginPresenter through initBinding, and wires view behaviour in setupViews. It then
 * listens for WeChat login broadcasts and EventBus messages, and both stay registered until
 * onDestroy. Subclasses override initBinding and setupViews, and they must assign mBinding and
 * mViewModel in initBinding because setupViews reads both. Third-party results come in by
 * broadcast, EventBus message or onActivityResult and are passed to the presenter.
 */
package com.selnofen.login

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.databinding.DataBindingUtil
import android.databinding.Observable
import android.os.Build
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import com.selnofen.base.activity.StatusActivity
import valtalio.mobile.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.BindPhoneBinding
import unnamed.EventBusUtil
import unnamed.EventMessage
import unnamed.LoginPresenter
import unnamed.ToastUtils
import unnamed.UserManager
import java.util.Timer
import java.util.TimerTask

open class PhoneLoginActivity : StatusActivity() {

    companion object {
        fun start(context: Context, code: Int) {
            val it = Intent(context, PhoneLoginActivity::class.java)
            it.putExtra("title", "登录")
            // A code of 0 is left out of the intent, and onCreate reads a missing extra back as 0,
            // so both cases mean the same thing.
            if (code != 0)
                it.putExtra("code", code)
            context.startActivity(it)
        }
    }

    private var title: String? = null
    private var code: Int = 0

    protected lateinit var mViewModel: LoginPresenter
    protected lateinit var mBinding: BindPhoneBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra("title")
        code = intent.getIntExtra("code", 0)
        // Order matters: setupViews reads the binding and presenter that initBinding assigns.
        initBinding()
        setupViews()
        registerWxReceiver()
        EventBusUtil.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(receiver)
        EventBusUtil.unregister(this)
    }

    protected open fun setupViews() {
        //设置标题
        mViewModel.progressHelper.setTitle(title.toString())
        // When submitting turns true, the flag is reset and focus moves to the code field. The
        // reset fires this callback again, but get() is then false, so nothing repeats.
        mViewModel.submitting.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(observable: Observable, i: Int) {
                if (mViewModel.submitting.get()) {
                    mViewModel.submitting.set(false)
                    mBinding.verifyCodeText.requestFocus()
                }
            }

        })


        mBinding.phoneText.requestFocus()
        showKeyboard()

        // Repeats the keyboard request 100 ms later; the Timer runs it on its own background
        // thread.
        Timer().schedule(object : TimerTask() {
            override fun run() {
                showKeyboard()
            }

        }, 100)

        mViewModel.bindThirdPartyClicks()
    }

    protected fun showKeyboard() {
        val im = mBinding.phoneText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        im.showSoftInput(mBinding.phoneText, 0)
    }


    protected open fun initBinding() {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_phone_login)
        mViewModel = LoginPresenter(this)
        mViewModel.setLoginSource(code)
        mBinding.viewModel = mViewModel
    }

    private fun registerWxReceiver() {
        val filter = IntentFilter()
        filter.addAction("wxlogin")
        filter.priority = 1
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 a dynamic receiver must declare whether it is exported; not exported
            // limits it to broadcasts from this app.
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(receiver, filter)
        }
    }

    /**
     * Built when the activity is constructed, before onCreate, so registerWxReceiver and onDestroy
     * both refer to this same instance.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "wxlogin") {
                mViewModel.setLoading(true)
                // A broadcast without a code leaves the loading state on and makes no login call.
                val code = intent.getStringExtra("code")
                code?.let {
                    mViewModel.thirdPartyLogin(2, it, "")
                }
            }
        }
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    fun onEventlogin2(message: EventMessage<HashMap<*, *>>) {
        message.tag?.let {
            if (message.tag == LoginPresenter.keys.sinaLoginSuccessEvent) {
                mViewModel.setLoading(true)
                // The map must hold provider as an Int and open_id and access_token as Strings, or
                // these casts throw.
                val params = message.data as Map<String, Any>
                val sns = params["provider"] as Int
                val openId = params["open_id"] as String
                val accessToken = params["access_token"] as String
                mViewModel.thirdPartyLogin(sns, openId, accessToken)
            } else if (message.tag == LoginPresenter.keys.sinaLoginErrorEvent) {
                ToastUtils.showToast("授权失败")
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // For request 100, any result other than 1 logs the user out, and the screen closes either
        // way. Other requests are passed to the presenter's Sina API only when data is non-null
        // and the presenter returns an API.
        if (requestCode == 100) {
            if (resultCode != 1) {
                UserManager.INSTANCE.logout()
            }
            finish()
        } else {
            data?.let {
                mViewModel.getSinaApi()?.handleAuthResult(requestCode, resultCode, data)
            }
        }
    }
}
