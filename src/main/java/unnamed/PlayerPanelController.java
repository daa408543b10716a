package unnamed;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * Full screen of the play page: landscape is full screen. The controls ask for it (5242885,
 * onNext) and leave it (5242884, onPrevious, or back); 393281 tells the page and the controls.
 * While the controls are locked (393301) the page keeps its orientation.
 */
public class PlayerPanelController {
    private final Activity activity;
    private boolean landscape;
    private boolean locked;

    public PlayerPanelController(Activity activity) {
        this.activity = activity;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
        applyOrientation();
        EventBus.getDefault().post(new EventMessage<>(393281, landscape));
    }

    private void applyOrientation() {
        activity.setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Back from another screen, the page takes its orientation again.
     */
    public void onStart() {
        applyOrientation();
    }

    public void onStop() {
    }

    /**
     * Back leaves full screen first.
     */
    public boolean onBackPressed() {
        if (!landscape) {
            return false;
        }
        setLandscape(false);
        return true;
    }

    public void onTouched(boolean locked) {
        this.locked = locked;
    }

    public void onPrevious() {
        if (!locked) {
            setLandscape(false);
        }
    }

    public void onNext() {
        if (!locked) {
            setLandscape(true);
        }
    }
}
