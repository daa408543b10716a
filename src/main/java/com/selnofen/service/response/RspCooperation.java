/*
 * Holds a list of id, name and icon entries behind getters only. No code here assigns a field, so
 * each stays null or 0 unless it is set from outside, such as by reflection.
 */
package com.selnofen.service.response;

import java.io.Serializable;
import java.util.List;

public class RspCooperation {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private int id;
        private String name;
        private String icon;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }
    }
}
