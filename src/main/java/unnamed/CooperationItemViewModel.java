/*
 * Backs one list item for a cooperation entry. setCooperation stores the bean and copies its name
 * and icon into observable fields for data binding. onItemClick tracks a "con_cp" event with the
 * name as "position" and opens the detail activity with the bean as an extra.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.databinding.ObservableField;
import android.content.Intent;
import android.view.View;

import com.selnofen.cooperation.CooperationDetailActivity;
import com.selnofen.service.response.RspCooperation;

import java.util.HashMap;
import java.util.Map;

public final class CooperationItemViewModel {
    private final Activity activity;
    private ObservableField<String> name = new ObservableField<>();
    private ObservableField<String> icon = new ObservableField<>();
    private final ObservableField<RspCooperation.DataBean> cooperation = new ObservableField<>();

    public final ObservableField<String> getName() {
        return this.name;
    }

    public final ObservableField<String> getIcon() {
        return this.icon;
    }

    /**
     * bindFields dereferences cp, so a null argument throws after it has been stored.
     */
    public final void setCooperation(RspCooperation.DataBean cp) {
        this.cooperation.set(cp);
        this.bindFields(cp);
    }

    public final void onItemClick(final View view) {
        RspCooperation.DataBean cp = this.cooperation.get();
        final Context context = view.getContext();
        Intent intent = new Intent(context, CooperationDetailActivity.class);
        // The bean travels inside the Intent under this key.
        intent.putExtra("ChannelCategoryActivity", cp);
        HashMap<String, String> eventParams = new HashMap<>();
        String position = cp != null ? cp.getName() : null;
        // A missing bean or name is tracked as an empty string.
        if (position == null) {
            position = "";
        }

        eventParams.put("position", position);
        // The activity from the constructor is the tracking context, while the new activity is
        // started from the clicked view's context.
        EventTracker.track((Context) this.activity, "con_cp", (Map) eventParams);
        context.startActivity(intent);
    }

    private final void bindFields(RspCooperation.DataBean cp) {
        this.name.set(cp.getName());
        this.icon.set(cp.getIcon());
    }

    public CooperationItemViewModel(Activity mActivity) {
        this.activity = mActivity;
    }
}
