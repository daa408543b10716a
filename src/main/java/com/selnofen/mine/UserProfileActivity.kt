/*
 * Runs the user profile screen. It inflates the layout through data binding, creates the view
 * model and hooks a single callback onto three of the view model's observable fields. Those fields
 * drive the screen: a gender value checks a radio button, a keyboard flag hides the soft input,
 * and a date flag opens a date dialog whose result is stored with setBirthday as a zero-padded
 * year-month-day string. Activity results go to the view model as a whole and are then routed by
 * request code. initBinding must run before anything touches the two lateinit fields.
 */
package com.selnofen.mine

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.databinding.DataBindingUtil
import android.databinding.Observable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.text.format.Time
import android.view.inputmethod.InputMethodManager
import android.widget.DatePicker
import com.selnofen.base.activity.StatusActivity
import valtalio.mobile.R
import java.util.Calendar
import java.util.Locale
import unnamed.DateSelectDialog
import unnamed.UserInfoBinding
import unnamed.UserProfileViewModel

class UserProfileActivity : StatusActivity() {
    private lateinit var mViewModel : UserProfileViewModel
    private lateinit var mBinding : UserInfoBinding

    /**
     * One callback serves all three observables. The when matches the observable that fired
     * against each view model getter to choose the branch.
     */
    private val viewModelCallback = object : Observable.OnPropertyChangedCallback(){
        override fun onPropertyChanged(observable: Observable, propertyId: Int) {
            when (observable) {
                mViewModel.genderField() -> {
                    // Values other than 1 or 2 leave the radio group unchanged.
                    when (mViewModel.genderField().get()) {
                        1 -> mBinding.genderGroup.check(R.id.radiobutton01)
                        2 -> mBinding.genderGroup.check(R.id.radiobutton02)
                    }
                }
                mViewModel.hideKeyboardFlag() -> {
                    if(mViewModel.hideKeyboardFlag().get()!!) {
                        // The flag is reset before acting, so the view model can raise it again.
                        // The reset fires this callback a second time, but get() is then false and
                        // nothing happens. The !! throws if the field holds null.
                        mViewModel.hideKeyboardFlag().set(false)
                        hideSoftInputMethod()
                    }
                }

                mViewModel.showDatePickerFlag() -> {
                    if(mViewModel.showDatePickerFlag().get()!!) {
                        mViewModel.showDatePickerFlag().set(false)

                        // Below Lollipop the custom DateSelectDialog is shown. Otherwise the
                        // platform DatePickerDialog is used.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                            showCustomDatePickerDialog()
                        else
                            showSystemDatePickerDialog()
                    }
                }
            }

        }
    }

    companion object {
        /**
         * The request codes matched in onActivityResult. Each must be distinct, or a result would
         * reach the wrong handler.
         */
        val captureRequestCode =6

        val cropRequestCode = 7

        val pickImageRequestCode = 8

        val requestCode9 = 9

        val editNicknameRequestCode = 10

        val editAddressRequestCode = 12

        val bindPhoneRequestCode = 13
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initBinding()

        // Observers are attached before mViewModel.onCreate, so field changes made during onCreate
        // already update the views.
        bindViewModelObservers()

        mViewModel.onCreate()
    }

    override fun onResume() {
        super.onResume()

        mViewModel.onResume()
    }

    private fun bindViewModelObservers() {
        mViewModel.genderField().addOnPropertyChangedCallback(viewModelCallback)
        mViewModel.hideKeyboardFlag().addOnPropertyChangedCallback(viewModelCallback)
        mViewModel.showDatePickerFlag().addOnPropertyChangedCallback(viewModelCallback)
    }

    private fun hideSoftInputMethod() {
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        // The soft keyboard is hidden using the window token of nameText.
        inputMethodManager.hideSoftInputFromWindow(mBinding.nameText.windowToken, 0)
    }

    private fun initBinding(){
        mBinding = DataBindingUtil.setContentView(this@UserProfileActivity, R.layout.activity_user_center)

        mViewModel = UserProfileViewModel(this@UserProfileActivity)

        mBinding.setViewModel(mViewModel)
    }

    private fun showCustomDatePickerDialog() {
        // Time.month is zero-based and monthDay is one-based, matching what the dialog constructor
        // expects.
        val time = Time()
        time.setToNow()
        val mYear = time.year
        val mMonth = time.month
        val mDay = time.monthDay

        val mOnDateSetListener = object : DateSelectDialog.OnDateSelectedListener{
            override fun onDateSelected(view: DatePicker?, year: Int, month: Int, day: Int) {
                val Y = year.toString()
                var M = ""
                var D = ""
                // The month arrives zero-based, so it is incremented and padded to two digits. For
                // example, month 8 becomes "09" and month 9 becomes "10". A day of 5 becomes "05",
                // so the result is a string like "1990-09-05".
                if (month < 9)
                    M = "0" + (month + 1)
                else
                    M += (month + 1)

                if (day < 10)
                    D = "0" + day
                else
                    D += day

                val date = "$Y-$M-$D"
                mViewModel.setBirthday(date)
            }
        }

        val dateSelectDialog : DateSelectDialog
        if (!TextUtils.isEmpty(mViewModel.birthdayField().get())) {
            // The stored birthday must have three numeric parts separated by "-", or parsing
            // fails. The month is one-based, so "1990-09-05" opens the dialog at 1990, 8, 5. If
            // the field reads null here, the method returns without showing a dialog.
            val dateArray = mViewModel.birthdayField().get()?.split("-".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()
                    ?: return

            dateSelectDialog = DateSelectDialog(this, mOnDateSetListener,
                    Integer.parseInt(dateArray[0]), Integer.parseInt(dateArray[1]) - 1, Integer.parseInt(dateArray[2]))
        } else
            // Time.month is already zero-based
            dateSelectDialog = DateSelectDialog(this, mOnDateSetListener,
                    mYear, mMonth, mDay)

        dateSelectDialog.show()
    }

    private fun showSystemDatePickerDialog() {
        // The current year, month and day from this calendar are used only when no birthday is
        // stored.
        val calendar = Calendar.getInstance(Locale.CHINA)
        val mOnDateSetListener = DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->
            val Y = year.toString()
            var M = ""
            var D = ""
            if (month < 9)
                M = "0"+(month+1)
            else
                M += (month+1)

            if (dayOfMonth < 10)
                D = "0"+dayOfMonth
            else
                D += dayOfMonth

            val date = "$Y-$M-$D"
            mViewModel.setBirthday(date)
        }

        val datePickerDialog : DatePickerDialog

        val birthday = mViewModel.birthdayField().get()
        // Parsing here is the same as in the custom path, so both dialogs accept the same stored
        // format.
        if (birthday != null && birthday.isNotEmpty()) {
            val dateArray = birthday.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

            datePickerDialog = DatePickerDialog(this, mOnDateSetListener,
                    Integer.parseInt(dateArray[0]), Integer.parseInt(dateArray[1]) - 1, Integer.parseInt(dateArray[2]))

            datePickerDialog.show()
        } else {
            datePickerDialog = DatePickerDialog(this, mOnDateSetListener,
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
            datePickerDialog.show()
        }
    }

    //获取图片路径 响应startActivityForResult

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Every result reaches the view model's general handler first, whatever the code. The
        // branches below then make their specific calls.
        mViewModel.onActivityResult(requestCode, resultCode, data)

        if (requestCode == pickImageRequestCode) {
            val imageUri = data?.data
            if (resultCode == Activity.RESULT_OK && imageUri != null) {
                // The picked image URI is passed to cropImage together with 220, but only when the
                // pick succeeded.
                mViewModel.cropImage(imageUri, 220)
            }
        } else if (requestCode == captureRequestCode) {
            if (resultCode == Activity.RESULT_OK)
                mViewModel.onCaptureResult()
        } else if (requestCode == cropRequestCode) {
            // A crop result is handled only on RESULT_OK with non-null data, because onCropResult
            // takes a non-null Intent.
            if (resultCode == Activity.RESULT_OK && data != null)
                mViewModel.onCropResult(data)
        } else if (requestCode == requestCode9) {
            if (resultCode == Activity.RESULT_OK)
                mViewModel.onRequestCode9Result()
        } else if (requestCode == editNicknameRequestCode) {
            // The nickname, address and phone results are forwarded whatever the result code, and data may be null.
            mViewModel.onNicknameEdited(data)
        } else if (requestCode == editAddressRequestCode) {
            mViewModel.onAddressEdited(data)
        } else if (requestCode == bindPhoneRequestCode) {
            mViewModel.onPhoneBound(data)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // The view model is notified after the activity's own teardown.
        mViewModel.onDestroy()
    }
}
