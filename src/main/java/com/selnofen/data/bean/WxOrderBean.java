/*
 * Holds an order reply with err_code, err_msg, the order id as data.id and pay_parameters as a
 * nested object of seven string fields, where AliOrderBean carries the same slot as one string.
 * Only getters exist; Gson fills the fields by reflection, as the SerializedName annotation shows.
 */
package com.selnofen.data.bean;

import com.google.gson.annotations.SerializedName;

public class WxOrderBean {

    private int err_code;
    private String err_msg;
    private DataBean data;
    private PayParametersBean pay_parameters;

    public int getErr_code() {
        return err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public DataBean getData() {
        return data;
    }

    public PayParametersBean getPay_parameters() {
        return pay_parameters;
    }

    public static class DataBean {

        private int id;

        public int getId() {
            return id;
        }
    }

    public static class PayParametersBean {

        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * package is a Java keyword, so the field is named packageX and this annotation maps it to
         * the JSON key "package"; without it, Gson would look for a key named packageX instead.
         */
        @SerializedName("package")
        private String packageX;
        private String noncestr;
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
