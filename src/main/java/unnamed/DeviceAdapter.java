/*
 * Maps each MyDeviceItem to one of two row layouts by its item type. Only normal device rows are
 * bound: they get a name, a state and three buttons, and each button posts an EventMessage with a
 * string tag and the row's Device to the default EventBus. Title rows are inflated and then left
 * as they are.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnofen.controller.client.bean.Device;
import com.selnofen.controller.client.bean.MyDeviceItem;

import valtalio.mobile.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Rows of the my-TV screen: the connected TV first, then a title row and the other bound TVs. Each
 * button posts the event MyDeviceActivity acts on; a TV reached only on the LAN posts the local
 * ones.
 */
public class DeviceAdapter extends BaseListAdapter<MyDeviceItem> {

    public DeviceAdapter(Context context) {
        super(context);
    }

    public void setDevices(List<MyDeviceItem> devices) {
        setItems(devices);
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getItemType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than RELATED_DEVICE_TITLE gets the device row layout, so a new item
        // type falls into that layout by default.
        int layout = viewType == MyDeviceItem.RELATED_DEVICE_TITLE ? R.layout.item_my_device_title : R.layout.item_my_device;
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough to hold
        // the inflated view.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyDeviceItem item = getItem(position);
        // Title rows and any other type skip binding, which keeps the device-only view lookups
        // below from running on a title layout.
        if (item.getItemType() != MyDeviceItem.NORMAL_DEVICE_ITEM) {
            return;
        }
        Device device = item.getDevice();
        // This one flag sets the state text, the button text and the tag that the connect button
        // posts.
        boolean connected = item.getDeviceState() == DeviceStatus.CONNECTED;
        View view = holder.itemView;
        ((TextView) view.findViewById(R.id.device_name)).setText(TextUtils.isEmpty(device.getCustom_name()) ? device.getDevice_name() : device.getCustom_name());
        ((TextView) view.findViewById(R.id.device_state)).setText(connected ? R.string.connected : R.string.bound);
        TextView connect = (TextView) view.findViewById(R.id.device_connect);
        connect.setText(connected ? R.string.disconnect : R.string.connect);
        // Example: a LAN TV posts "my_tv_local_unbind_device", another TV posts
        // "my_tv_unbind_device". Connecting always posts "my_tv_connect_device", without the
        // prefix.
        String local = item.isLocalDevice() ? "my_tv_local_" : "my_tv_";
        // Listeners are replaced on every bind, so a recycled view posts for its current device.
        // The connected value is fixed at bind time.
        connect.setOnClickListener(v -> post(connected ? local + "disconnect_device" : "my_tv_connect_device", device));
        view.findViewById(R.id.device_rename).setOnClickListener(v -> post("my_tv_show_edit_device_dialog", device));
        view.findViewById(R.id.device_delete).setOnClickListener(v -> post(local + "unbind_device", device));
    }

    /**
     * Subscribers tell these events apart by tag, so the tag strings must match what they check.
     */
    private static void post(String tag, Device device) {
        EventBus.getDefault().post(new EventMessage<>(tag, device));
    }
}
