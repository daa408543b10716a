/*
 * Backs a screen that lists cooperation channels. Construction shows loading, sets the title and
 * starts a CpDataRepository fetch tagged with the activity's hash code. The reply comes back as an
 * EventBus message, which reaches onEventreceiveCpData only between register and unregister. A
 * matching reply clears loading and appends its entries to dataList.
 */
package unnamed

import android.app.Activity
import android.databinding.ObservableArrayList
import android.databinding.ObservableBoolean
import android.databinding.ObservableList
import com.selnofen.service.response.RspCooperation
import valtalio.mobile.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CooperationViewModel(private val activity: Activity) {

    val loadingState: ObservableBoolean

    val dataList: ObservableList<RspCooperation.DataBean>
    val titleBar: PageViewModel

    private val lifecycleTracker = CpDataRepository()

    init {
        // Starts as true because the fetch begins in init.
        loadingState = ObservableBoolean(true)
        dataList = ObservableArrayList()

        titleBar = PageViewModel(activity)

        titleBar.setTitle(ResourceUtil.getStringById(R.string.cp_channels))

        // The hash code is the request code, so a reply can be matched to this activity instance.
        lifecycleTracker.fetchCpData(activity.hashCode())
    }


    fun register() {
        EventBusUtil.register(this)
    }

    fun unregister() {
        EventBusUtil.unregister(this)
    }

    /**
     * MAIN delivery updates the observables on the UI thread. Priority 3 delivers this ahead of
     * lower-priority subscribers on the same thread mode.
     */
    @Subscribe(priority = 3, threadMode = ThreadMode.MAIN)
    fun onEventreceiveCpData(message: EventMessage<*>) {
        // Only handle responses requested by this activity
        if (message.code == activity.hashCode()) {
            loadingState.set(false)

            val rspCooperation = message.data as RspCooperation
            val list = rspCooperation.data
            // Entries are appended, so a second matching reply adds to the list and does not
            // replace it.
            dataList.addAll(list)
        }
    }

    companion object {

        private const val TAG = "CooperationActivityViewModel"
    }
}
