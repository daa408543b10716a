/*
 * Feeds a ListView with one row per AdUnitConfig, showing its appName beside a checkbox image
 * whose selected state comes from checkedStates at the same position. The two lists are parallel
 * and are set separately by the caller. getCount follows bindingApps alone, so once rows are drawn
 * checkedStates needs an entry for every app. The adapter keeps the caller's own list objects, so
 * a caller that edits the list from getCheckedStates and then calls notifyDataSetChanged sees the
 * change on screen.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import valtalio.mobile.R;

import java.util.ArrayList;

public class BindingAppsAdapter extends BaseAdapter {
    private static final String TAG = "adi";
    /**
     * Null until setBindingApps is called; getCount and getBindingApp treat null as an empty list.
     */
    private ArrayList<AdUnitConfig> bindingApps = null;

    @Override
    public Object getItem(int position) {
        return getBindingApp(position);
    }

    private ArrayList<Boolean> checkedStates = null;

    public void setBindingApps(ArrayList<AdUnitConfig> apps) {
        bindingApps = apps;
    }

    public void setCheckedStates(ArrayList<Boolean> checkedStates) {
        this.checkedStates = checkedStates;
    }

    public ArrayList<Boolean> getCheckedStates() {
        return checkedStates;
    }

    @Override
    public int getCount() {
        return bindingApps == null ? 0 : bindingApps.size();
    }

    public AdUnitConfig getBindingApp(int index) {
        return bindingApps == null ? null : bindingApps.get(index);
    }

    private Context context;

    public BindingAppsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public long getItemId(int arg0) {
        // Every row reports the same id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int positon, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder as its tag, so only fresh rows are
        // inflated and searched with findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_binding_app, null);
            holder = new ViewHolder();
            holder.appName = (TextView) convertView.findViewById(R.id.tv_app_name);
            holder.checkBox = (ImageView) convertView.findViewById(R.id.iv_checkbox);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AdUnitConfig app = bindingApps.get(positon);
        holder.appName.setText(app.appName);
        Boolean status = checkedStates.get(positon);

        LogUtil2.info(TAG, "BindingAppsAdapter.getView position:" + positon
            + " status:" + status);
        holder.checkBox.setSelected(status);
        return convertView;
    }

    class ViewHolder {
        TextView appName;
        ImageView checkBox;

    }
}
