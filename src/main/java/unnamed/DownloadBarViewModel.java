/*
 * Exposes a download bar's counts, title and button states as bindable fields and turns its two
 * buttons into actions. One posts an "on_download_all" EventBus message, and the other opens the
 * download list.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;

import com.selnofen.mine.download.DownloadListActivity;

import org.greenrobot.eventbus.EventBus;

public class DownloadBarViewModel {
    public ObservableInt count;
    public ObservableInt size;
    public ObservableField<String> title;
    public ObservableField<String> allText;

    public ObservableBoolean editable;
    public ObservableBoolean allVisible;
    private Activity activity;

    public DownloadBarViewModel(Activity activity) {
        this.activity = activity;
    }

    public void onDownloadAllClick() {
        // Does no download work itself; it only posts the message.
        EventBus.getDefault().post(new EventMessage<String>("on_download_all"));
    }

    /**
     * The list opens with isPlayer true, and "on_check_download" is posted only after
     * startActivity returns.
     */
    public void onManageClick() {
        Intent intent = new Intent();
        // Uses the stored activity as the Intent's context, so the list opens on top of it.
        intent.setClass(activity, DownloadListActivity.class);
        intent.putExtra("isPlayer", true);
        activity.startActivity(intent);
        EventBus.getDefault().post(new EventMessage<String>("on_check_download"));
    }
}
