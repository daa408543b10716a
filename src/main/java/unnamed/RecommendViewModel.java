package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

import com.selnofen.zxing.activity.CaptureActivity;

import valtalio.mobile.R;

/**
 * Backs the my-TV screen: the title bar, the device list or the empty hint, and the loading layer
 * with its text. The add entries open the QR scanner, whose result (request 999) binds a TV.
 */
public class RecommendViewModel {
    /**
     * Shows the title bar's right text; the screen has none.
     */
    public boolean switchOn = false;

    private Activity activity;
    private PageViewModel toolbarViewModel;
    private ObservableBoolean showDeviceList = new ObservableBoolean(false);
    private ObservableBoolean showFooter = new ObservableBoolean(false);
    private ObservableField<String> statusText = new ObservableField<>();

    public RecommendViewModel(Activity activity) {
        this.activity = activity;
        toolbarViewModel = new PageViewModel(activity);
        toolbarViewModel.setTitle(ResourceUtil.getStringById(R.string.my_tv));
    }

    public PageViewModel getToolbarViewModel() {
        return toolbarViewModel;
    }

    public ObservableBoolean getShowDeviceList() {
        return showDeviceList;
    }

    public ObservableBoolean getShowFooter() {
        return showFooter;
    }

    public ObservableField<String> getStatusText() {
        return statusText;
    }

    public void setHasDevices(boolean hasDevices) {
        showDeviceList.set(hasDevices);
    }

    public void setLoading(boolean loading) {
        showFooter.set(loading);
    }

    public void setLoadingText(String text) {
        statusText.set(text);
    }

    public void handleClick() {
        activity.startActivityForResult(new Intent(activity, CaptureActivity.class), 999);
    }
}
