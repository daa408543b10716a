/*
 * Shows one ad inside the exit dialog when the user leaves the main activity. ExitAdManager builds
 * one subclass per ad unit and calls show. The subclass loads its ad, reports to the shared
 * AdRequestQueue by index, and builds the Dialog using the dismiss and key listeners defined here.
 * Those listeners keep the manager's dialog reference and back-press flag in step.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.selnofen.main.MainActivity;
import com.selnofen.service.response.RspConfig;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseExitAd {

    private final String tag = "AppExitAd";
    protected ExitAdManager manager;


    protected Dialog dialog;
    protected AdRequestQueue adLoader;
    protected int index;
    protected int adId;
    protected int configId;
    protected String placementId;
    protected int providerId;
    protected MainActivity activity;

    public BaseExitAd(ExitAdManager manager, MainActivity activity, AdRequestQueue adLoader, RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean.UnitsBean adUnitBean, int index, int configId) {
        this.adLoader = adLoader;
        this.index = index;
        this.placementId = adUnitBean.getPlacement_id();
        this.providerId = adUnitBean.getProvider_id();
        this.adId = adUnitBean.getId();
        this.configId = configId;
        this.activity = activity;
        this.manager = manager;
    }

    /**
     * Field initializers run before any constructor body, so these listeners are ready by the time
     * a subclass builds its dialog. The lambdas call private handlers, so subclasses cannot
     * override them.
     */
    protected DialogInterface.OnDismissListener dismissListener = (dialog1)-> onDialogDismissed(dialog1);
    protected DialogInterface.OnKeyListener keyListener = (dialog1, keyCode, event)-> onDialogKey(dialog1,keyCode,event);

    /**
     * Resets shared state on every dismissal. It clears the activity's exit flag, sets the
     * manager's back flag to true and clears both dialog references, so the manager's
     * isDialogShowing then returns false.
     */
    private void onDialogDismissed(DialogInterface dialogInterface) {
        activity.setExitDialogShown(false);

        manager.setBackEnabled(true);
        dialog = null;

        manager.setDialog(null);
    }

    /**
     * A back press while the dialog shows takes two steps. The first only clears the manager's
     * back flag. The second posts "get_exit_ad" and dismisses, and onDialogDismissed then sets the
     * flag to true again. Every key, back or not, is reported as consumed.
     */
    private boolean onDialogKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LogUtil2.info(tag, "[showExitAdDialog/onKey KEYCODE_BACK]");
            if (dialog != null && dialog.isShowing()) {

                if (manager.isBackEnabled()) {
                    manager.setBackEnabled(false);
                } else {
                    EventBus.getDefault().post(new EventMessage("get_exit_ad"));
                    dismissDialog();
                }

                return true;
            }
        }
        return true;
    }

    public abstract void show();



    /**
     * Acts on the dialog the manager holds, not on this instance's field, so it also closes a
     * dialog that another ad set.
     */
    public void dismissDialog() {
        manager.dismissDialog();
    }
    protected void finishActivity() {
        if (activity != null) {
            activity.finish();
        }
    }
    protected boolean isDialogShowing() {
        return manager.isDialogShowing();
    }
}
