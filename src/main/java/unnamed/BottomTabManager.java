/*
 * Builds the main screen's bottom tab bar from the server config and swaps one fragment per tab
 * into the content container. loadConfig turns the configured pages into tab beans, inserts a
 * control tab in the middle, passes the items to the navigation bar and shows tab 0. Later taps
 * come back through onTabClicked. The control tab opens the remote-control activity instead of
 * switching fragments, and setControlTabVisible finds it again at the same middle index.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.selnofen.controller.view.RemoteControlActivity;
import com.selnofen.customview.bottomtab.BottomNavigationBar;
import com.selnofen.data.bean.BottomPageBean;
import com.selnofen.mine.vip.VipActivity;
import com.selnofen.service.response.RspConfig;
import com.umeng.analytics.MobclickAgent;

import valtalio.mobile.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BottomTabManager {


    private Activity activity;
    private List<BottomPageBean> tabBeans = new ArrayList<>();
    private BottomNavigationBar navigationBar;
    private FragmentManager fragmentManager;
    private Fragment currentFragment;

    private BottomNavigationBar.OnTabSelectListener tabChangeListener = (tabPosition ) -> onTabClicked(tabPosition);


    public BottomTabManager(Activity activity, FragmentManager fragmentManager, View rootView) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        navigationBar = rootView.findViewById(R.id.bottom_navigation_bar);
        navigationBar.setOnTabChangeListener(tabChangeListener);
    }

    /**
     * The middle index is where addTabs put the control tab: with 5 beans, 5 / 2 = 2, which is its
     * slot. The activity receives 100 as the request code in onActivityResult.
     */
    private void onTabClicked(int tabPosition) {

        if ( tabPosition == tabBeans.size() / 2) {
            Intent intent = new Intent(activity, RemoteControlActivity.class);
            activity.startActivityForResult(intent, 100);
        } else {
            switchTab(tabPosition);
        }
    }

    /**
     * A null config, missing data or an empty page list leaves tabBeans empty, so every later
     * switchTab returns at once. tabBeans is only ever appended to, so each call adds to the
     * existing list.
     */
    public void loadConfig(RspConfig rspConfig){
        if (rspConfig == null || rspConfig.getData() == null || DeviceUtils.isCollectionEmpty(rspConfig.getData().getPages())){
            return ;
        }
        addTabs(rspConfig.getData().getPages(), true);
        refreshTabs();
        switchTab(0);
    }

    /**
     * tab_change is posted before the bean is checked, so listeners hear it even when nothing is
     * switched. Fragments are detached and reattached, never removed, and the bean's tag is the
     * key used to find them again.
     */
    private void switchTab(int currentTab) {
        if (DeviceUtils.isCollectionEmpty(tabBeans)) {
            return;
        }
        EventBus.getDefault().post(new EventMessage("tab_change", currentTab));
        BottomPageBean tabBean = tabBeans.get(currentTab);
        Fragment fragment = fragmentManager.findFragmentByTag(tabBean.getTag());

        // Switch to selected tab.
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        if (currentFragment != null) {
            transaction.detach(currentFragment);
        }

        // A bean with no fragment class returns before commit. The pending detach is then dropped
        // and the current fragment stays on screen.
        if (tabBean.getFragmentCls() == null) {
            return;
        }

        // A fragment is created only on the first visit to its tab. Its page bean goes in under
        // the "PAGE" key, or it gets no arguments when the bean is null.
        if (fragment == null) {
            RspConfig.DataBean.PagesBean bean = tabBean.getModuleBean();
            Bundle arguments = null;
            if (bean != null) {
                arguments = new Bundle();
                arguments.putSerializable("PAGE", bean);
            }

            fragment = Fragment.instantiate(activity, tabBean.getFragmentCls().getName(), arguments);
            transaction.add(R.id.content_container, fragment, tabBean.getTag());
        } else {
            transaction.attach(fragment);
        }

        // Committing with state loss lets a switch run after the activity has saved its state,
        // where a plain commit would throw.
        transaction.commitAllowingStateLoss();
        currentFragment = fragment;

        HashMap<String, String> map = new HashMap<>();
        map.put("position", tabBean.getTag());
        EventTracker.track(activity, "con_boom", map);

        // Only index 1 sends this extra analytics event, on top of the position event above.
        if (currentTab == 1) {
            MobclickAgent.onEvent(activity,"con_channellist");
        }
    }


    /**
     * A page is skipped when the user's gold value equals the VIP bind request code and the page
     * has type 3 and alias "ad", or when its bean has no fragment class. The control tab goes at
     * index (size + 1) / 2. With 4 page tabs that is index 2, two tabs on each side. With 5 it is
     * index 3, three tabs before and two after. Either way it lands on the final size / 2 (5 / 2 =
     * 2 and 6 / 2 = 3), the index that onTabClicked and setControlTabVisible use.
     */
    private void addTabs(List<RspConfig.DataBean.PagesBean> tabList, boolean seatControlBall) {

        if (!DeviceUtils.isCollectionEmpty(tabList)) {
            for (RspConfig.DataBean.PagesBean bean : tabList) {
                if(UserManager.INSTANCE.getInGold() == VipActivity.Constants.getRequestCodeBind() && 3 == bean.getType() && TextUtils.equals(bean.getAlias(),"ad")){
                    continue;
                }
                BottomPageBean tabBean = new BottomPageBean(bean);
                if (tabBean.getFragmentCls() != null) {
                    tabBeans.add(tabBean);
                }

            }

        }

        if (seatControlBall) {
            int index = (tabBeans.size() + 1) / 2; //如果是奇数，那么控制按钮前面的主页按钮多一个，所以控制按钮的下标+1，偶数不加1
            tabBeans.add(index, createControlTab());
        }
    }


    /**
     * Each bean becomes one item with the same normal and theme colours. An empty list leaves the
     * bar unchanged.
     */
    private void refreshTabs() {

        if (tabBeans.size() > 0) {
            List<BottomTabItem> tabItemList = new ArrayList<BottomTabItem>();
            for (int i = 0; i < tabBeans.size(); i++) {
                BottomPageBean tab = tabBeans.get(i);
                BottomTabItem bottomTabItem = new BottomTabItem(R.color.text_normal, R.color.theme_color, tab);
                tabItemList.add(bottomTabItem);
            }
            navigationBar.setBottomTabData(tabItemList);

        }
    }


    /**
     * True only when the shown fragment is one of these two types and took the back press. Any
     * other fragment, or none, gives false.
     */
    public boolean handleBackPressed() {
        boolean consumed = false;
        //判断首页是否到达返回需要显示广告的位置
        if (currentFragment instanceof DefaultModuleFragment) {
            consumed = ((DefaultModuleFragment) currentFragment).handleBackPressed();
        } else if (currentFragment instanceof HomeFragment) {
            consumed = ((HomeFragment) currentFragment).handleBackPressed();
        }
        return consumed;
    }

    /**
     * The control tab has no page bean, a fixed icon and no label. It starts visible only when the
     * device manager reports a connection.
     */
    private BottomPageBean createControlTab() {

        BottomPageBean tabBean = new BottomPageBean(null);
        tabBean.setUseFixIcon(true);
        tabBean.setIcon(R.drawable.icn_control);
        tabBean.setShowTabName(false);
        tabBean.setShowTab(DeviceManager.getInstance().hasAnyConnection());
        return tabBean;
    }

    /**
     * Does nothing before loadConfig has filled the bar. The control tab sits at tabBeans.size() /
     * 2, as in onTabClicked. Only a real change in visibility redraws that one tab.
     */
    public void setControlTabVisible(boolean visible) {
        if (navigationBar.getBottomTabs().size() == 0) { //底部tab未初始化,数据未到来前
            return;
        }

        //直接刷新控制tab
        int index = tabBeans.size() / 2;
        if (navigationBar.getBottomTabs().get(index).isVisible() == visible) { //状态相同，不刷新
            return;
        }
        navigationBar.getBottomTabs().get(index).setVisible(visible);

        navigationBar.refreshTab(index);
    }
}
