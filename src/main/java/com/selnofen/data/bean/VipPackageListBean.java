/*
 * Holds a list of packages, each with a name, description, duration, a cash price and discount,
 * and the products it includes, each a name and an icon. The nesting runs list, package, content
 * entry, product, and every level is a plain holder with getters only, so any list or object
 * reference stays null unless it is set.
 */
package com.selnofen.data.bean;

import java.util.List;

public class VipPackageListBean {

    private List<VipPackageBean> data;

    public List<VipPackageBean> getData() {
        return data;
    }

    public static class VipPackageBean {

        private int id;
        private String name;
        private String description;
        private int duration;
        /**
         * cash_price and discount_cash are strings, so a caller must parse them before any
         * arithmetic.
         */
        private String cash_price;
        private String discount_cash;
        private List<VipContentBean> content;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public int getDuration() {
            return duration;
        }

        public String getCash_price() {
            return cash_price;
        }

        public String getDiscount_cash() {
            return discount_cash;
        }

        public List<VipContentBean> getContent() {
            return content;
        }

        public static class VipContentBean {

            private ProductBean product;

            public ProductBean getProduct() {
                return product;
            }

            public static class ProductBean {

                private String name;
                private String icon;

                public String getName() {
                    return name;
                }

                public String getIcon() {
                    return icon;
                }
            }
        }
    }
}
