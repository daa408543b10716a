/*
 * Describes a user reply: a top-level err_code, err_msg and reminder, plus a DataBean with profile
 * fields, credit counters, status ints, a list of AuthsBean entries and a list of VipsBean
 * periods. Every value is returned exactly as stored. Nothing here derives a VIP state from the
 * vips list or sums the credit fields, and unset ints read 0.
 */
package com.selnofen.service.response;

import java.util.List;

public class RspUser {

    private int err_code;
    private String err_msg;
    /**
     * reminder sits beside err_msg at the top level, not inside data, so it can still be read when
     * data is null.
     */
    private String reminder;
    private DataBean data;

    public int getErr_code() {
        return err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public String getReminder() {
        return reminder;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String token;
        private String nickname;
        private String avatar;
        private int gender;
        private String birthday;
        private String city;
        private String country;
        /**
         * credit, today_credit, tomorrow_credit and day_three to day_five are separate ints; no
         * relation between them is enforced or computed here.
         */
        private int credit;
        private int today_credit;
        private int tomorrow_credit;
        private int day_three;
        private int day_four;
        private int day_five;
        /**
         * in_gold and out_gold are two separate ints; no net value is stored.
         */
        private int in_gold;
        private int out_gold;
        /**
         * An int whose unit is not fixed here; an unset value reads 0.
         */
        private int last_checkin;
        private int status;
        /**
         * vip_status is stored apart from the vips list, so the two can disagree, and nothing here
         * reconciles them.
         */
        private int vip_status;
        private List<AuthsBean> auths;
        private List<VipsBean> vips;

        public int getId() {
            return id;
        }

        public String getToken() {
            return token;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getGender() {
            return gender;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getCity() {
            return city;
        }

        public String getCountry() {
            return country;
        }

        public int getCredit() {
            return credit;
        }

        public int getToday_credit() {
            return today_credit;
        }

        public int getTomorrow_credit() {
            return tomorrow_credit;
        }

        public int getDay_three() {
            return day_three;
        }

        public int getDay_four() {
            return day_four;
        }

        public int getDay_five() {
            return day_five;
        }

        public int getIn_gold() {
            return in_gold;
        }

        public int getOut_gold() {
            return out_gold;
        }

        public int getLast_checkin() {
            return last_checkin;
        }

        public int getStatus() {
            return status;
        }

        public int getVip_status() {
            return vip_status;
        }

        public List<AuthsBean> getAuths() {
            return auths;
        }

        public List<VipsBean> getVips() {
            return vips;
        }

        public static class AuthsBean {

            /**
             * provider is an int code passed through unmapped; open_id, nickname and picture are
             * strings stored with it.
             */
            private int provider;
            private String open_id;
            private String nickname;
            private String picture;

            public int getProvider() {
                return provider;
            }

            public String getOpen_id() {
                return open_id;
            }

            public String getNickname() {
                return nickname;
            }

            public String getPicture() {
                return picture;
            }
        }

        public static class VipsBean {

            private int vip_level;
            /**
             * Both period bounds are raw strings, so checking whether a period is current needs
             * them parsed outside this class.
             */
            private String effected_at;
            private String expired_at;

            public int getVip_level() {
                return vip_level;
            }

            public String getEffected_at() {
                return effected_at;
            }

            public String getExpired_at() {
                return expired_at;
            }
        }
    }
}
