/*
 * Supplies one list row per discovered UPnP device, showing its friendly name. The row's state
 * icon shows only for the device whose UDN identifier string equals selectedUdn, so changing that
 * field and redrawing the list moves the marker.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import org.fourthline.cling.model.meta.Device
import valtalio.mobile.R

class DeviceListAdapter(context: Context, resource: Int) : ArrayAdapter<Device<*, *, *>>(context, resource)
{
    companion object
    {
        private val logTag = "DeviceListAdapter"
    }

    private val inflater: LayoutInflater

    /**
     * Identifier string of the device to mark. Rows compare against it in each getView call, so a
     * change shows only after the list redraws.
     */
    var selectedUdn: String = ""

    init
    {
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View
    {
        val deviceView = convertView ?: inflater.inflate(R.layout.text_item, null)
        val item = getItem(position)

        if (item != null)
        {
            val textView = deviceView.findViewById<View>(R.id.title) as TextView
            val stateView = deviceView.findViewById<View>(R.id.state) as ImageView

            try
            {
                val deviceDetails = item.details
                textView.text = deviceDetails.friendlyName

                val deviceIdentity = item.identity
                val deviceUdn = deviceIdentity.udn
                if (TextUtils.equals(deviceUdn.identifierString, selectedUdn))
                {
                    stateView.visibility = View.VISIBLE
                }
                else
                {
                    stateView.visibility = View.GONE
                }
            }
            catch (ex: Exception)
            {
                // If reading the details or identity throws, the row keeps its earlier text and
                // icon state, which for a recycled row belong to another device.
                Log.e(logTag, "getView: some device info is null")
            }
        }
        return deviceView
    }
}
