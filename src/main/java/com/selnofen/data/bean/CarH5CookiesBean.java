/*
 * Plain holder for four string values, imei, ssn, sn and adid, with a getter and a setter for
 * each; each stays null until it is set.
 */
package com.selnofen.data.bean;

public class CarH5CookiesBean {

    private String imei;
    private String ssn;
    private String sn;
    private String adid;

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getSsn() {
        return ssn;
    }

    public void setSsn(String ssn) {
        this.ssn = ssn;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getAdid() {
        return adid;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }
}
