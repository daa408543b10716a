/*
 * Holds the parsed reply to a check-in request: an error code, plus a nested data object with the
 * check-in status, the streak length, and gold and credit amounts. The outer and nested classes
 * are plain getter/setter holders with no logic. Field names therefore have to match the keys of
 * whatever serializer fills them, and a renamed field is simply left at its default.
 */
package com.selnofen.service.response;

public class RspCheckIn {

    private DataBean data;
    /**
     * Defaults to 0 when it is absent from the payload; nothing in this class interprets its
     * value.
     */
    private int err_code;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getErr_code() {
        return err_code;
    }

    public void setErr_code(int err_code) {
        this.err_code = err_code;
    }

    /**
     * Static nested class, so a serializer can create it without an enclosing RspCheckIn instance.
     */
    public static class DataBean {

        /**
         * Read through isAlready_checkin rather than a get-prefixed method, following the JavaBean
         * convention for boolean properties.
         */
        private boolean already_checkin;
        /**
         * Kept as a raw string; nothing here parses it, so its format is whatever the sender
         * supplies.
         */
        private String last_checkin;
        private int checkin_days;
        private int today_gold;
        private int tomorrow_gold;
        private int today_credit;
        private int tomorrow_credit;
        /**
         * Like every other numeric field here, these three ints read as 0 when the payload leaves
         * them out, which callers cannot tell apart from a real zero.
         */
        private int day_three;
        private int day_four;
        private int day_five;
        private int gold;
        private int credit;

        public boolean isAlready_checkin() {
            return already_checkin;
        }

        public void setAlready_checkin(boolean already_checkin) {
            this.already_checkin = already_checkin;
        }

        public String getLast_checkin() {
            return last_checkin;
        }

        public void setLast_checkin(String last_checkin) {
            this.last_checkin = last_checkin;
        }

        public int getCheckin_days() {
            return checkin_days;
        }

        public void setCheckin_days(int checkin_days) {
            this.checkin_days = checkin_days;
        }

        public int getToday_gold() {
            return today_gold;
        }

        public void setToday_gold(int today_gold) {
            this.today_gold = today_gold;
        }

        public int getTomorrow_gold() {
            return tomorrow_gold;
        }

        public void setTomorrow_gold(int tomorrow_gold) {
            this.tomorrow_gold = tomorrow_gold;
        }

        public int getGold() {
            return gold;
        }

        public void setGold(int gold) {
            this.gold = gold;
        }

        public int getToday_credit() {
            return today_credit;
        }

        public void setToday_credit(int today_credit) {
            this.today_credit = today_credit;
        }

        public int getTomorrow_credit() {
            return tomorrow_credit;
        }

        public void setTomorrow_credit(int tomorrow_credit) {
            this.tomorrow_credit = tomorrow_credit;
        }

        public int getDay_three() {
            return day_three;
        }

        public void setDay_three(int day_three) {
            this.day_three = day_three;
        }

        public int getDay_four() {
            return day_four;
        }

        public void setDay_four(int day_four) {
            this.day_four = day_four;
        }

        public int getDay_five() {
            return day_five;
        }

        public void setDay_five(int day_five) {
            this.day_five = day_five;
        }

        public int getCredit() {
            return credit;
        }

        public void setCredit(int credit) {
            this.credit = credit;
        }
    }
}
