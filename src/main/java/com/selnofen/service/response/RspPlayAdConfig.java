/*
 * Holds an IVA flag and a list typed with RspConfig's nested ConfigsBean class, so any change to
 * that class also changes the shape of this list.
 */
package com.selnofen.service.response;

import java.util.List;

public class RspPlayAdConfig {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private boolean iva_enabled;
        private List<RspConfig.DataBean.AdBeanX.ConfigsBean> ad_config;

        public boolean isIva_enabled() {
            return iva_enabled;
        }

        public List<RspConfig.DataBean.AdBeanX.ConfigsBean> getAd_config() {
            return ad_config;
        }
    }
}
