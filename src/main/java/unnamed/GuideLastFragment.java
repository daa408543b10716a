/*
 * Final onboarding page: shows an image, a start button and a list holding at most one promoted
 * app with a checkbox. The list is filled from the "app"/"install" ad config in loadBindingApps
 * when the view is created. It is filled again on each "get_config_from_net" event while no units
 * have been seen, or from onSuccess when GuidePagerController hands over a response. Tapping a row
 * flips its entry in the adapter's own checked list. The start button posts an "on_guide_quit"
 * EventMessage carrying the chosen app or null. The fragment registers with EventBusUtil in
 * onCreateView and unregisters in onDestroyView.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.selnofen.service.response.RspConfig;

import valtalio.mobile.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GuideLastFragment extends Fragment {
    private boolean responded = false;
    private boolean adTimeout = false;
    private boolean dataLoaded = false;
    /**
     * Set once the install ad has units, even if every app is then filtered out; after that,
     * config events no longer trigger a reload.
     */
    private boolean hasUnits = false;
    private BindingAppsAdapter adapter;
    private View startLayout;
    private ImageView guideThirdImage;
    private Button startButton;
    private ListView appList;

    /**
     * Registration happens before the view exists, so an event arriving early can reach
     * loadBindingApps only after the view has been created.
     */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        EventBusUtil.register(this);
        return LayoutInflater.from(getActivity()).inflate(R.layout.guide_last_page, null);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first because loadBindingApps writes to adapter and appList.
        initViews(view);
        loadBindingApps();
    }

    private void initViews(View view) {
        guideThirdImage = (ImageView) view.findViewById(R.id.guide_thi_img);
        startLayout = view.findViewById(R.id.start_layout);
        startButton = (Button) view.findViewById(R.id.btn_start_experience);
        guideThirdImage.setBackgroundResource(R.drawable.guidelast);
        startLayout.setBackgroundColor(ResourceUtil.getColorById(R.color.guide_last_immediate_experience_bg));
        startButton.setTextColor(ResourceUtil.getColorById(R.color.guide_last_immediate_experience_text));
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finishGuide();
            }
        });
        adapter = new BindingAppsAdapter(getActivity());
        appList = (ListView) view.findViewById(R.id.lv_app);
        appList.setSelector(android.R.color.transparent);
        appList.setCacheColorHint(0);
        appList.setDivider(null);
        appList.setVerticalScrollBarEnabled(false);
        appList.setAdapter(adapter);
        appList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<Boolean> statuses = adapter.getCheckedStates();
                // Flips the tapped entry in place; the adapter shares this list, so
                // notifyDataSetChanged redraws the checkbox from it.
                Boolean status = statuses.get(position);

                if (status) {
                    statuses.set(position, false);
                } else if (!status) {
                    statuses.set(position, true);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void finishGuide() {
        ArrayList<Boolean> statuses = adapter.getCheckedStates();
        AdUnitConfig app = null;
        // If several entries are checked the last one wins; with none checked, or no checked list
        // yet, the posted event carries null.
        if (statuses != null && statuses.size() > 0) {
            for (int i = 0; i < statuses.size(); i++) {
                if (statuses.get(i)) {
                    app = adapter.getBindingApp(i);
                }
            }
        }
        EventBus.getDefault().post(new EventMessage<AdUnitConfig>("on_guide_quit",
            app));
    }

    private void loadBindingApps() {
        RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean installAd = AdManager.getInstance()
                                                                           .getAdByPage("app", "install");
        if (installAd != null && !DeviceUtils.isCollectionEmpty(installAd.getUnits())) {
            hasUnits = true;
            ArrayList<AdUnitConfig> apps = new ArrayList<>();
            // Each unit is wrapped together with the ad's id, and units with an empty appName are
            // dropped.
            for (int i = 0; i < installAd.getUnits().size(); i++) {
                AdUnitConfig app = new AdUnitConfig(installAd.getUnits().get(i), installAd.getId());
                if (!TextUtils.isEmpty(app.appName)) {
                    apps.add(app);
                }
            }
            if (!DeviceUtils.isCollectionEmpty(apps)) {
                ArrayList<Boolean> defaultCheckStatus = new ArrayList<>();
                ArrayList<AdUnitConfig> targetApps = new ArrayList<>();
                for (AdUnitConfig item : apps) {
                    // The loop stops at the first app not installed on the device, so targetApps
                    // holds at most one item, and only that item gets an "adexposure" tracking
                    // event.
                    if (!isAppInstalled(item.bundleId)) {
                        targetApps.add(item);
                        HashMap<String, String> params = new HashMap<>();
                        params.put("position", "binding_ad");
                        StatsUtils.fillMapFromJson(params, item.statsParams);
                        EventTracker.onEvent(getActivity(), "adexposure", params, item.statsUrl);
                        break;
                    } else {
                        continue;
                    }
                }
                // 设置绑定应用Item默认选中状态
                for (int i = 0; i < targetApps.size(); i++) {
                    // A unit whose install field equals "1" starts checked; any other value starts
                    // unchecked.
                    if (targetApps.get(i).install.equals(String.valueOf(1))) {
                        defaultCheckStatus.add(true);
                    } else {
                        defaultCheckStatus.add(false);
                    }
                }
                // The list is shown and the checked states are set only when an app remains;
                // otherwise the adapter keeps its previous data.
                if (targetApps.size() != 0) {
                    adapter.setBindingApps(targetApps);
                    adapter.notifyDataSetChanged();
                    if (!defaultCheckStatus.isEmpty()) {
                        appList.setVisibility(View.VISIBLE);
                        adapter.setCheckedStates(defaultCheckStatus);
                    }
                }
            }
        }
    }

    /**
     * Receives the response passed on by GuidePagerController and applies the same one-app
     * filtering and default checks as loadBindingApps, replacing what the config produced. Nothing
     * is applied once adTimeout is set.
     */
    public void onSuccess(Object response) {
        responded = true;
        // The cast requires the response to be an ArrayList of AdUnitConfig; null is treated as an
        // empty list.
        ArrayList<AdUnitConfig> responseApps = (ArrayList<AdUnitConfig>) response;
        LogUtil2.info("GuideLast",
            "[onSuccessResponse] bindingApps count:" + (responseApps == null ? 0 : responseApps.size())
                + " mAdTimeout:" + adTimeout);
        if (adTimeout) {
            return;
        }
        if (responseApps != null && responseApps.size() > 0) {
            ArrayList<Boolean> defaultCheckStatus = new ArrayList<>();
            ArrayList<AdUnitConfig> targetApps = new ArrayList<>();
            for (AdUnitConfig item : responseApps) {
                // Same rule as in loadBindingApps: only the first app not installed is kept and
                // tracked.
                if (!isAppInstalled(item.bundleId)) {
                    targetApps.add(item);
                    HashMap<String, String> params = new HashMap<>();
                    params.put("position", "binding_ad");
                    StatsUtils.fillMapFromJson(params, item.statsParams);
                    EventTracker.onEvent(getActivity(), "adexposure", params, item.statsUrl);
                    break;
                } else {
                    continue;
                }
            }
            // 设置绑定应用Item默认选中状态
            for (int i = 0; i < targetApps.size(); i++) {
                if (targetApps.get(i).install.equals(String.valueOf(1))) {
                    defaultCheckStatus.add(true);
                } else {
                    defaultCheckStatus.add(false);
                }
            }
            if (targetApps.size() != 0) {
                adapter.setBindingApps(targetApps);
                adapter.notifyDataSetChanged();
                if (!defaultCheckStatus.isEmpty()) {
                    appList.setVisibility(View.VISIBLE);
                    adapter.setCheckedStates(defaultCheckStatus);
                }
            }
        }
    }

    public void onError() {
        responded = true;
        LogUtil2.info("GuideLast", "[onErrorResponse] mAdTimeout:" + adTimeout);
        if (!adTimeout) {
            onAdTimeout();
        }
    }

    private void onAdTimeout() {

    }

    private boolean isAppInstalled(String pname) {
        // Without an attached activity every app counts as installed, so loading adds nothing.
        if (getActivity() == null) {
            return true;
        }
        PackageManager packageManager = getActivity().getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // getPackageInfo throws NameNotFoundException for a missing package, which leaves
            // packageInfo null and means not installed.
            packageInfo = packageManager.getPackageInfo(pname, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (packageInfo == null) {
            // 未安装
            return false;
        } else {
            // 已安装
            return true;
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override public void onDestroyView() {
        super.onDestroyView();
        EventBusUtil.unregister(this);
        // Clears the image drawable unless DeviceUtils.isNull reports the view as null.
        if (!DeviceUtils.isNull(guideThirdImage)) {
            guideThirdImage.setImageDrawable(null);
        }
    }

    /**
     * Runs on the main thread; once hasUnits is true, config refreshes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void onEventFromConfig(EventMessage message) {
        if ("get_config_from_net".equals(message.tag) && !hasUnits) {
            loadBindingApps();
        }
    }
}
