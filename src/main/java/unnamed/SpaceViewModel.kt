/*
 * Edits the user's address as "province-city". init splits the incoming text, registers on the
 * event bus and asks the repository for provinces. Results come back as EventMessages tagged for
 * provinces or cities. A province result triggers a city load for the stored province, and a city
 * result settles cityName. submit validates and sends the update through LoginModel.
 * onUpdateResult stores the new city in UserManager and closes the activity. init must run before
 * submit or loadCities, because model and repository are lateinit.
 */
package unnamed

import android.databinding.ObservableArrayList
import android.databinding.ObservableBoolean
import android.databinding.ObservableField
import android.text.TextUtils
import com.selnofen.service.response.ResponseListener
import com.selnofen.service.response.RspUser
import com.trello.rxlifecycle2.components.RxActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SpaceViewModel(private val activity: RxActivity, private val addressText: String) {
    private lateinit var repository: AddressRepository
    private lateinit var model: LoginModel

    val loading: ObservableBoolean = ObservableBoolean(false)
    val provinceVisible = ObservableBoolean(false)
    val cityVisible = ObservableBoolean(false)
    val provinceName = ObservableField<String>()
    val cityName = ObservableField<String>()
    val addressLine = ObservableField<String>()

    val provinceList: ObservableArrayList<Area> = ObservableArrayList()
    val cityList: ObservableArrayList<Area> = ObservableArrayList()

    val titleBar: PageViewModel = PageViewModel(activity)

    fun init() {
        setTitle()
        splitAddress()
        // Registration happens before loadProvinces so the bus is listening when the province
        // reply is posted.
        registerEventBus()
        model = LoginModel(activity)
        repository = AddressRepository()
        repository.loadProvinces(activity)
    }

    private fun setTitle() {
        titleBar.setTitle("修改地址")
    }

    private fun splitAddress() {
        if (!TextUtils.isEmpty(addressText) && addressText.contains("-")) {
            // For "P-C" this gives ["P","C"]; trailing empty parts are dropped before indexing.
            val text: Array<String> = addressText.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            provinceName.set(text[0])
            cityName.set(text[1])
        }
    }

    fun submit() {
        // If either name was never set, submit returns here and the tracking event below is not
        // sent.
        val province: String = provinceName.get() ?: return
        val city: String = cityName.get() ?: return
        if (!TextUtils.isEmpty(province.trim { it <= ' ' })) {
            if (!TextUtils.isEmpty(city.trim { it <= ' ' })) {
                // The trim lambda strips whitespace and control characters, so " P " and "C "
                // become "P-C".
                val address = province.trim { it <= ' ' } + "-" + city.trim { it <= ' ' }
                requestUpdate(address)
            } else {
                showToast("不填写地址小D怎么把惊喜送给你呢")
            }
        } else {
            showToast("不填写地址小D怎么把惊喜送给你呢")
        }

        EventTracker.trackEvent(activity, "EditAdressActivity.sure", null)
    }

    private fun requestUpdate(city: String) {
        loading.set(true)

        val params = RequestParams()
        params.putString("city", city)
        // On success the result goes through onUserReceived to onUpdateResult; on failure
        // onUpdateFailed clears loading but leaves the screen open.
        model.updateUser(params, object : ResponseListener<RspUser> {
            override fun onSuccess(user: RspUser) {
                onUserReceived(user)
            }

            fun onUserReceived(item: RspUser) {
                onUpdateResult(item)
            }

            override fun onFail(t: Throwable) {
                onUpdateFailed()
            }
        })
    }

    fun showProvinces() {
        // Nothing is shown until the province event has filled provinceList.
        if (provinceList.isEmpty()) {
            return
        }
        provinceVisible.set(true)
    }

    fun showCities() {
        if (cityList.isEmpty()) {
            return
        }
        cityVisible.set(true)
    }

    /**
     * Delivered on the main thread, which the observable fields and repository calls below rely
     * on; other tags are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventeditAddress(message: EventMessage<List<Area>>) {
        when (message.tag) {
            "on_editaddress_city" -> {
                onCitiesLoaded(message.data)
            }
            "on_editaddress_province" -> {
                onProvincesLoaded(message.data)
            }
        }
    }

    private fun onProvincesLoaded(list: List<Area>) {
        // A trimmed list name is compared with the stored province name; only the first match
        // triggers a city load.
        if (!TextUtils.isEmpty(provinceName.get())) {
            for (i in list.indices) {
                val name = list[i].name.trim { it <= ' ' }
                if (name == provinceName.get()) {
                    repository.loadCities(activity, list[i].code)
                    break
                }
            }
        }
        // The list is replaced after the city request is sent, so the visible provinces update
        // even when no name matched.
        provinceList.clear()
        provinceList.addAll(list)
    }

    private fun onCitiesLoaded(list: List<Area>) {
        // When there is no city, or the stored city is not in the new list, the first entry is
        // picked; the list must be non-empty.
        if (TextUtils.isEmpty(cityName.get())) {
            cityName.set(list[0].name.trim { it <= ' ' })
        } else {
            var has = false
            for (area in list) {
                if (cityName.get() == area.name.trim { it <= ' ' }) {
                    has = true
                    break
                }
            }
            if (!has) {
                cityName.set(list[0].name.trim { it <= ' ' })
            }
        }
        cityList.clear()
        cityList.addAll(list)
    }

    fun onUpdateResult(user: RspUser?) {
        loading.set(false)
        // Only err_code 0 counts as success; both branches finish the activity.
        if (user != null && user.err_code == 0) {
            showToast("修改成功")
            UserManager.INSTANCE.setCity(provinceName.get()?.trim { it <= ' ' } + "-" + cityName.get()?.trim { it <= ' ' })
            refreshModel()
            activity.finish()
        } else {
            showToast("修改失败")
            activity.finish()
        }
    }

    private fun refreshModel() {
        model.refreshUserInfo()
    }

    fun onUpdateFailed() {
        loading.set(false)
        showToast("修改失败")
    }

    private fun showToast(msg: String) {
        ToastUtils.showToast(msg)
    }

    private fun registerEventBus() {
        EventBusUtil.register(this)
    }

    /**
     * init registers but nothing here unregisters, so the owner must call this when the screen
     * goes away.
     */
    fun unregisterEventBus() {
        EventBusUtil.unregister(this)
    }

    /**
     * The chosen province's cities arrive later through the "on_editaddress_city" event, not as a
     * return value.
     */
    fun loadCities(pcode: String) {
        repository.loadCities(activity, pcode)
    }
}
