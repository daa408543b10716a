/*
 * Shows Device rows through data binding, giving each holder one DeviceConnectViewModel that is
 * created on first bind and refreshed with the row's device on later binds.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.selnofen.controller.client.bean.Device;

import valtalio.mobile.R;

public class DeviceListAdapter2 extends BaseListAdapter<Device> {

    public DeviceListAdapter2(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        ItemVersionBinding binding = (ItemVersionBinding) BindingInflater.inflate(inflater, R.layout.item_device, parent, false);
        return new DeviceViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((DeviceViewHolder) holder).bind(getItem(position));
    }

    class DeviceViewHolder extends RecyclerView.ViewHolder {
        private ItemVersionBinding binding;
        public DeviceViewHolder(ItemVersionBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
        public void bind(Device item) {
            // The model is created once per holder and reused when the holder is recycled;
            // executePendingBindings then applies the new device at once, so a recycled row does
            // not draw the previous device.
            if (binding.getItem() == null) {
                DeviceConnectViewModel model = new DeviceConnectViewModel();
                binding.setItem(model);
            }
            binding.getItem().setDevice(item);
            binding.executePendingBindings();
        }

    }
}
