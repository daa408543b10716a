/*
 * Reuses the phone login screen for binding a phone number: it swaps in a BindPhoneViewModel,
 * hides the third-party login bar and shows the currently bound number, masked, before the
 * parent's setup runs.
 */
package com.selnofen.login

import android.databinding.DataBindingUtil
import android.text.TextUtils
import android.view.View
import valtalio.mobile.R
import unnamed.BindPhoneViewModel

class PhoneBindActivity : PhoneLoginActivity() {

    override fun setupViews() {
        mBinding.headerLayout.visibility = View.VISIBLE
        mBinding.viewModel?.hideThirdPartyBar()
        // A null or empty "phone" extra shows the not-yet-bound message instead.
        showOldPhone(intent.getStringExtra("phone"))
        super.setupViews()
    }

    override fun initBinding() {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_phone_login)
        mViewModel = BindPhoneViewModel(this)
        mBinding.viewModel = mViewModel
    }

    private fun showOldPhone(phone: String?) {
        if (!TextUtils.isEmpty(phone)) {
            mBinding.oldPhoneText.text = String.format(getString(R.string.now_bindphone), maskPhone(phone ?: ""))
        } else {
            mBinding.oldPhoneText.text = "尚未绑定手机"
        }

    }

    private fun maskPhone(phone: String): String {
        // Keeps the first three characters and everything from index 7 on, so "13812345678"
        // becomes "138****5678".
        return phone.substring(0, 3) + "****" + phone.substring(7, phone.length)
    }
}
