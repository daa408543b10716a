/*
 * Mutable holder for one ad unit's app details and tracking fields, filled either field by field
 * or from a response units bean. toString prints most of them, but not position, adId or bundleId.
 */
package unnamed;

import com.selnofen.service.response.RspConfig;

public class AdUnitConfig {
    public int position;
    public int adId;
    public String appName, icon, location,appUrl,description,appSize,bundleId;
    public String install = "1";
    public String statsUrl,statsParams,thirdClick,thirdExposure;

    @Override
    public String toString() {
        return "{appName=" + appName + " ,icon=" + icon + " ,location="+location+" ,appUrl="+appUrl+" ,description="+description
                + " ,appSize="+appSize+" ,install="+install + " ,statsUrl="+statsUrl
                +" ,statsParams="+statsParams+" ,thirdClick="+thirdClick+" ,thirdExposure="+thirdExposure+"}";
    }

    public AdUnitConfig(){}

    /**
     * Only the custom bean supplies values here: name, bundle id, jump url, the given slot index
     * and the unit id. Without it every field keeps its default, and install stays "1".
     */
    public AdUnitConfig(RspConfig.DataBean.AdBeanX.ConfigsBean.AdBean.UnitsBean unitsBean,int index){
        if (unitsBean.getCustomBean() != null){
            appName = unitsBean.getCustomBean().getApp_name();
            bundleId = unitsBean.getCustomBean().getBundle_id();
            appUrl = unitsBean.getCustomBean().getJump_url();
            position = index;
            adId = unitsBean.getId();
        }
    }


}
