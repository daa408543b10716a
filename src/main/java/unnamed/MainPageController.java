/*
 * Glue for the main screen. The constructor builds the BottomTabManager and loads the config into
 * it. Back presses and control-tab visibility go to the tab manager, and exit-ad calls go to a
 * separately owned ExitAdManager.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.selnofen.main.MainActivity;
import com.selnofen.service.response.RspConfig;

public class MainPageController implements IconLoadCallbacks.IconLoadListener {

    private BottomTabManager tabManager;
    private Handler handler = new Handler();
    private ExitAdManager exitAdManager = new ExitAdManager();


    public MainPageController(Activity activity, View rootView, FragmentManager fragmentManager, RspConfig configResponse) {
        tabManager = new BottomTabManager(activity, fragmentManager, rootView);
        tabManager.loadConfig(configResponse);
    }

    public boolean handleBackPressed() {
        return tabManager.handleBackPressed();
    }


    public void destroyExitAd() {
        exitAdManager.destroy();
    }

    public void showExitAd(MainActivity mainActivity) {
        exitAdManager.showExitAd(mainActivity);
    }

    @Override
    public void onTabIconLoaded(Drawable drawable, String alias) {
    }


    public void setControlTabVisible(boolean visible){
        tabManager.setControlTabVisible(visible);
    }

    /**
     * A null token removes every callback and message posted to this handler.
     */
    public void cancelPending() {
        handler.removeCallbacksAndMessages(null);
    }

}
