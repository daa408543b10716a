/*
 * Describes one bottom navigation tab built from a server page config. The constructor maps the
 * page's type and alias to a fragment class and copies the name, id and icon URLs. Setters let
 * callers change the icon, name and visibility flags afterwards. getTag prefers the tab name and
 * falls back to the fragment class name, so two tabs with the same name get the same tag.
 */
package com.selnofen.data.bean;

import android.text.TextUtils;

import com.selnofen.service.response.RspConfig;

import valtalio.mobile.R;

import unnamed.DefaultModuleFragment;
import unnamed.DiscoverFragment;
import unnamed.HomeFragment;
import unnamed.LiveFragment;
import unnamed.MineFragment;
import unnamed.VipFragment;

public class BottomPageBean {
    private int mIcon;/*tab icon*/
    private String mTabName;
    private Class mFragmentCls = null;/*fragment class*/
    private int mModuleId = -1;/*配置模塊id*/
    private String mTabUnSelectUrl;
    private String mTabSelectUrl;
    private RspConfig.DataBean.PagesBean mModuleBean;

    private boolean mUseFixIcon = false;
    private boolean mShowTabName = true;
    private boolean mShowTab = true;


    /**
     * With a null config, every config-derived field stays null and the id stays -1, so
     * getFragmentCls returns null and getTag returns null.
     */
    public BottomPageBean(RspConfig.DataBean.PagesBean moduleBean) {
        // The local default background is set even when a config is given; the remote icon URLs
        // are kept separately in the two URL fields.
        this.mIcon = R.drawable.bottom_tab_default_bg;
        this.mModuleId = -1;
        this.mUseFixIcon = false;
        this.mShowTabName = true;
        this.mShowTab = true;
        if (moduleBean != null) {
            mFragmentCls = getFragmentClass(moduleBean.getType(), moduleBean.getAlias());
            mTabName = moduleBean.getName();
            mModuleId = moduleBean.getId();
            mTabUnSelectUrl = moduleBean.getIcon();
            mTabSelectUrl = moduleBean.getIcon_selected();
            mModuleBean = moduleBean;
        }
    }

    public Class getFragmentCls() {
        return mFragmentCls;
    }

    public RspConfig.DataBean.PagesBean getModuleBean() {
        return mModuleBean;
    }

    public int getTabIcon() {
        return mIcon;
    }

    public String getTabName() {
        return mTabName;
    }

    public String getTag() {
        // Example: with an empty name and HomeFragment as the class, this returns HomeFragment's
        // fully qualified name; with neither, it returns null.
        return !TextUtils.isEmpty(mTabName) ? mTabName : getFragmentClassName();
    }

    private String getFragmentClassName() {
        return (mFragmentCls != null) ? mFragmentCls.getName() : null;
    }

    public int getModuleId() {
        return mModuleId;
    }

    public String getTabUnSelectUrl() {
        return mTabUnSelectUrl;
    }

    public String getTabSelectUrl() {
        return mTabSelectUrl;
    }

    /**
     * Type 1 selects among four aliases, type 2 accepts only mine, and type 3 maps any alias to
     * DefaultModuleFragment. Any other type or unmatched alias yields null; for example, type 2
     * with alias home gives null. TextUtils.equals lets a null alias simply fail to match.
     */
    private Class getFragmentClass(int type, String alias) {
        Class cls = null;
        switch (type) {
            case 1:
                if (TextUtils.equals(alias, "home")) {
                    cls = HomeFragment.class;
                } else if (TextUtils.equals(alias, "stream")) {
                    cls = LiveFragment.class;
                } else if (TextUtils.equals(alias, "vip")) {
                    cls = VipFragment.class;
                }else if (TextUtils.equals(alias, "discover")) {
                    cls = DiscoverFragment.class;
                }
                break;
            case 2:
                if (TextUtils.equals(alias, "mine")) {
                    cls = MineFragment.class;
                }
                break;
            case 3:
                cls = DefaultModuleFragment.class;
                break;
        }
        return cls;
    }

    /**
     * Returns the default tab background whatever tab is passed.
     */
    private int getIcon(String tab) {
        int defIcon = R.drawable.bottom_tab_default_bg;
        return defIcon;
    }

    public String getAlias(){
        if(mModuleBean == null){
            return  null;
        }
        // An empty alias is turned into null, so callers need only a null check.
        if (TextUtils.isEmpty(mModuleBean.getAlias()))
            return null;
        else
            return mModuleBean.getAlias();
    }

    public void setIcon(int res) {
        mIcon = res;
    }

    public void setTabName(String name) {
        mTabName = name;
    }


    public boolean isUseFixIcon() {
        return mUseFixIcon;
    }

    public void setUseFixIcon(boolean useFixIcon) {
        mUseFixIcon = useFixIcon;
    }

    public boolean isShowTabName() {
        return mShowTabName;
    }

    public void setShowTabName(boolean showTabName) {
        mShowTabName = showTabName;
    }

    public boolean isShowTab() {
        return mShowTab;
    }

    public void setShowTab(boolean showTab) {
        mShowTab = showTab;
    }
}
