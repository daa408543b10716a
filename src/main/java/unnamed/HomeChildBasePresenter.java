/*
 * Requests a tab's data from an OnResultListener and receives the results as EventBus messages on
 * the main thread. Each request carries the view's hashCode as its code, and every handler ignores
 * messages whose code differs, so several tabs can share the bus. start registers and loads, and
 * stop unregisters and drops pending handler callbacks. Events are handled only between the two.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeChildBasePresenter {
    protected final String tag = "HomeChildBasePresenter";
    protected OnResultListener dataSource;
    protected HomeContract.View2 view;
    protected Bundle arguments;
    protected Handler            handler;

    public HomeChildBasePresenter(OnResultListener dataSource, HomeContract.View2 view, Bundle arguments) {
        // Created on the constructing thread's looper; stop clears everything still queued on it.
        handler = new Handler();
        this.dataSource = dataSource;
        this.view = view;
        this.arguments = arguments;
    }

    public void start() {
        LogUtil2.info(tag, "[start] register " + toString());
        EventBusUtil.register(this);
        loadData(arguments);
    }

    public void stop() {
        LogUtil2.info(tag, "[end] unregister " + toString());
        EventBusUtil.unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

    public void loadData(Bundle requestParams) {
        // Loading is switched on before the null check, so null arguments leave the view loading
        // with no request sent.
        view.setLoading(true);
        if (requestParams == null) {
            return;
        }
        requestData();
    }

    protected void requestData() {
        // The view's hashCode travels with the request and comes back as the event code checked by
        // the handlers below.
        dataSource.onResult(view.hashCode(), arguments);
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onEventBasicDataResponse(EventMessage em) {
        LogUtil2.info(tag, "[onBasicDataResponse] mCode=>" + em.code + ", mTag=>" + em.tag);
        // For this view's "basic_data_response" the loading state ends, and the data is shown only
        // if it is not null.
        if (view.hashCode() == em.code && "basic_data_response".equals(em.tag)) {
            LogUtil2.info(tag, "[onBasicDataResponse] call showBasicData");
            handleBasicData(em);
        }
    }

    private void handleBasicData(EventMessage em) {
        view.setLoading(false);
        if (em.data != null) {
            view.showData(em.data);
        }
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onEventAdDataResponse(EventMessage em) {
        LogUtil2.info(tag, "[ad_data_load_success] mCode=>" + em.code + ", mTag=>" + em.tag);
        // The message data is the changed ad's position pair. The view must be a
        // MultiModuleFragment for this cast to succeed.
        if (view.hashCode() == em.code && "refresh_ad_data".equals(em.tag)) {
            AdIdPair key = (AdIdPair) em.data;
            HomeMultiAdapter adapter = ((MultiModuleFragment) view).getModuleAdapter();
            if (adapter != null) adapter.refreshAd(key);
        }
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onEventNoData(EventMessage em) {
        LogUtil2.info(tag, "[onEventNoData] hashcode=>" + em.code + ", mTag=>" + em.tag);
        // A failed or empty load from the data source arrives with this tag and ends loading.
        if (view.hashCode() == em.code && "no_basic_data".equals(em.tag)) {
            view.setLoading(false);
            view.showNoData();
        }
    }

    /**
     * Starts a focus ad load for a position and focus index, tagged with this view's hashCode like
     * every other request here.
     */
    public void requestAd(int position, final int focusIndex) {
        new HomeFocusAdLoader(focusIndex,position,view.hashCode()).load();
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onEventBannerAdDataResponse(EventMessage em){
      // The view must be a HomeChildBaseFragment. The focus index passed on is read from the ad
      // itself.
      if ("home_banner_ad_response".equals(em.tag) && view.hashCode() == em.code){
          LogUtil2.info("HomeFocusAd", "HOME_FOCUS_AD_RESPONSE");
          NativeAd ad = (NativeAd)em.data;
          int mBannerIndex = ad.mAdFocusIndex;
          ((HomeChildBaseFragment)view).onFocusAdLoaded(ad,mBannerIndex);
      }
    }
}
