/*
 * Holds one user's profile, check-in counters, VIP data and linked logins in a Serializable bean.
 * Factory.fromRspUser fills it from a server user response: first the error code, message and
 * token from the response root, then, if a data block exists, the profile fields, counters, logins
 * and VIP dates, using the mappings noted at each field. UserManager keeps one instance as the
 * current user and reads inGold to decide VIP status and the splash ad.
 */
package unnamed;

import com.selnofen.service.response.RspUser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Serializable user snapshot built by Factory.fromRspUser. Field names often differ from the response
 * fields that fill them, so check fromRspUser before relying on a value.
 */
public final class UserInfo2 implements Serializable {
    /**
     * Shared factory instance; the null marker passed here is ignored by the Factory constructor.
     */
    public static final Factory factory = new Factory(null);

    private int id;
    private int monthCount;
    private int weekCount;
    private int status;

    /**
     * Filled from the expired_at of the first vips entry, and only when some entry has vip_level
     * 1; otherwise it stays null.
     */
    private String outGold;
    /**
     * fromRspUser does not set this, so it stays null unless a caller sets it.
     */
    private String lastCheckinDate;
    private int lastCheckin;
    private int checkinDays;
    private int todayCredit;
    private int dayThree;
    private int dayFour;
    private int dayFive;
    private int vipStatus;
    /**
     * Filled from the response's vip_status; UserManager treats a value equal to VipActivity's
     * bind request code as VIP.
     */
    private int inGold;
    private int vipLevel;
    private int vipExpired;
    private String tomorrowCredit;
    private int yearCount;
    /**
     * Filled from the first vips entry's effected_at, under the same level-1 condition as outGold.
     */
    private String vipName;

    private String nickname;
    private String avatar;
    private int gender;
    private String birthday;
    private String city;
    /**
     * Filled with the open id of the last linked login whose provider is 1, not from the
     * response's country.
     */
    private String country;
    /**
     * Filled from the response's country field.
     */
    private String email;
    /**
     * credit and yearCount are both copied from the response's credit.
     */
    private int credit;
    /**
     * Filled from the response root's reminder field.
     */
    private String token;

    /**
     * Stays null when the response lists no logins; UserManager.getAuths returns an empty list in
     * that case.
     */
    private ArrayList<AuthInfo2> auths;

    public final int getId() {
        return id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public final String getAvatar() {
        return this.avatar;
    }

    public final void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public final String getNickname() {
        return nickname;
    }

    public final void setGender(int gender) {
        this.gender = gender;
    }

    public final int getGender() {
        return gender;
    }

    public final void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public final String getBirthday() {
        return this.birthday;
    }

    public final void setCity(String city) {
        this.city = city;
    }

    public final String getCity() {
        return this.city;
    }

    public final void setCredit(int credit) {
        this.credit = credit;
    }

    public final int getCredit() {
        return this.credit;
    }

    /**
     * Writes the country field despite the parameter name; fromRspUser passes a provider-1 open
     * id.
     */
    public final void setCountry(String email) {
        this.country = email;
    }

    public final String getCountry() {
        return this.country;
    }

    /**
     * Writes inGold; fromRspUser passes vip_status.
     */
    public final void setInGold(int cellphone) {
        this.inGold = cellphone;
    }

    public final int getInGold() {
        return this.inGold;
    }

    /**
     * Writes outGold; fromRspUser passes a VIP expiry string.
     */
    public final void setOutGold(String email) {
        this.outGold = email;
    }

    public final String getOutGold() {
        return this.outGold;
    }

    /** The response's error code, kept in the stored field todayCredit. */
    public final void setErrorCode(int errorCode) {
        this.todayCredit = errorCode;
    }

    public final int getErrorCode() {
        return todayCredit;
    }

    /** The response's error message, kept in the stored field tomorrowCredit. */
    public final void setErrorMessage(String errorMessage) {
        this.tomorrowCredit = errorMessage;
    }

    public final String getErrorMessage() {
        return tomorrowCredit;
    }

    public final void setLastCheckin(int lastCheckin) {
        this.lastCheckin = lastCheckin;
    }

    public final int getLastCheckin() {
        return lastCheckin;
    }

    public final void setVipStatus(int vipStatus) {
        this.vipStatus = vipStatus;
    }

    public final int getVipStatus() {
        return vipStatus;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final int getStatus() {
        return status;
    }

    public final void setLastCheckinDate(String lastCheckinDate) {
        this.lastCheckinDate = lastCheckinDate;
    }

    public final String getLastCheckinDate() {
        return lastCheckinDate;
    }

    public final void setCheckinDays(int checkinDays) {
        this.checkinDays = checkinDays;
    }

    public final int getCheckinDays() {
        return checkinDays;
    }

    public final void setDayThree(int dayThree) {
        this.dayThree = dayThree;
    }

    public final int getDayThree() {
        return dayThree;
    }

    public final void setDayFour(int dayFour) {
        this.dayFour = dayFour;
    }

    public final int getDayFour() {
        return dayFour;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final String getEmail() {
        return email;
    }

    public final void setAuths(ArrayList<AuthInfo2> auths) {
        this.auths = auths;
    }

    public final ArrayList<AuthInfo2> getAuths() {
        return auths;
    }

    public final void setVipName(String vipName) {
        this.vipName = vipName;
    }

    public final void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public final int getVipLevel() {
        return vipLevel;
    }

    public final void setDayFive(int dayFive) {
        this.dayFive = dayFive;
    }

    public final void setVipExpired(int vipExpired) {
        this.vipExpired = vipExpired;
    }

    public final int getVipExpired() {
        return vipExpired;
    }

    public final void setWeekCount(int weekCount) {
        this.weekCount = weekCount;
    }

    public final int getWeekCount() {
        return this.weekCount;
    }

    public final void setMonthCount(int monthCount) {
        this.monthCount = monthCount;
    }

    public final int getMonthCount() {
        return monthCount;
    }

    public final void setYearCount(int yearCount) {
        this.yearCount = yearCount;
    }

    public final int getYearCount() {
        return yearCount;
    }

    public final String getToken() {
        return token;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    /**
     * One linked login. In fromRspUser, a provider-1 entry also supplies the user's country value.
     */
    public static final class AuthInfo2 implements Serializable {
        private String openId;
        private int provider;
        private String nickname;
        private String picture;


        public final int getProvider() {
            return provider;
        }

        public final void setProvider(int provider) {
            this.provider = provider;
        }

        public final void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public final void setPicture(String picture) {
            this.picture = picture;
        }

        public final String getOpenId() {
            return this.openId;
        }

        public final void setOpenId(String openId) {
            this.openId = openId;
        }
    }

    /**
     * Holds no state; fromRspUser is the only method that does any work.
     */
    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        public final UserInfo2 fromRspUser(RspUser user) {
            UserInfo2 userInfo = new UserInfo2();
            // A null response gives a bean with all fields at zero or null; a response without
            // data sets only the error code, message and token.
            if (user != null) {
                userInfo.setErrorCode(user.getErr_code());
                userInfo.setErrorMessage(user.getErr_msg());
                userInfo.setToken(user.getReminder());
                RspUser.DataBean userBean = user.getData();
                if (userBean != null) {
                    userInfo.setId(userBean.getId());
                    userInfo.setAvatar(userBean.getAvatar());
                    userInfo.setNickname(userBean.getNickname());
                    userInfo.setGender(userBean.getGender());
                    userInfo.setBirthday(userBean.getBirthday());
                    userInfo.setCity(userBean.getCity());
                    userInfo.setEmail(userBean.getCountry());
                    userInfo.setCredit(userBean.getCredit());
                    // Several counters come from differently named response fields: checkinDays
                    // from in_gold, dayThree from out_gold, lastCheckin and vipLevel both from
                    // today_credit, vipStatus and dayFive both from tomorrow_credit, status from
                    // last_checkin, dayFour from status, and vipExpired, weekCount and monthCount
                    // from day_three, day_four and day_five.
                    userInfo.setCheckinDays(userBean.getIn_gold());
                    userInfo.setDayThree(userBean.getOut_gold());
                    userInfo.setLastCheckin(userBean.getToday_credit());
                    userInfo.setVipStatus(userBean.getTomorrow_credit());
                    userInfo.setStatus(userBean.getLast_checkin());
                    userInfo.setInGold(userBean.getVip_status());
                    userInfo.setDayFour(userBean.getStatus());
                    userInfo.setYearCount(userBean.getCredit());
                    userInfo.setVipLevel(userBean.getToday_credit());
                    userInfo.setDayFive(userBean.getTomorrow_credit());
                    userInfo.setVipExpired(userBean.getDay_three());
                    userInfo.setWeekCount(userBean.getDay_four());
                    userInfo.setMonthCount(userBean.getDay_five());
                    // An empty or missing auths list leaves the auths field null rather than
                    // empty.
                    if (!DeviceUtils.isCollectionEmpty(userBean.getAuths())) {
                        ArrayList<AuthInfo2> auth = new ArrayList<AuthInfo2>();
                        for (RspUser.DataBean.AuthsBean authsBean : userBean.getAuths()) {
                            AuthInfo2 authInfo = new AuthInfo2();
                            authInfo.setNickname(authsBean.getNickname());
                            authInfo.setPicture(authsBean.getPicture());
                            authInfo.setProvider(authsBean.getProvider());
                            authInfo.setOpenId(authsBean.getOpen_id());
                            auth.add(authInfo);
                            // Each provider-1 entry overwrites country, so the last one wins; open
                            // ids a then b, both for provider 1, leave country as b.
                            if (authInfo.getProvider() == 1) {
                                userInfo.setCountry(authInfo.getOpenId());
                            }
                        }
                        userInfo.setAuths(auth);
                    }
                    if (!DeviceUtils.isCollectionEmpty(userBean.getVips())) {
                        // Once any entry has level 1, the dates are taken from the first entry
                        Iterator<?> iterator = userBean.getVips().iterator();
                        while (iterator.hasNext()) {
                            RspUser.DataBean.VipsBean bean = (RspUser.DataBean.VipsBean) iterator.next();
                            // With vips at levels 2 then 1, the second entry triggers the copy,
                            // but both dates come from the level-2 entry at index 0; with no
                            // level-1 entry, both fields stay null.
                            if (bean.getVip_level() == 1) {
                                RspUser.DataBean.VipsBean vipsBean = userBean.getVips().get(0);
                                userInfo.setOutGold(vipsBean.getExpired_at());
                                vipsBean = userBean.getVips().get(0);
                                userInfo.setVipName(vipsBean.getEffected_at());
                                break;
                            }
                        }
                    }
                }
            }
            return userInfo;
        }
    }
}
