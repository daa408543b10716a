package com.selnofen.adkit;

import com.google.gson.Gson;

import java.util.List;

/**
 * One ad: the first bid of an ad response, read through the getters the ad views use. Each getter
 * gives null (or 0) when the response lacks the field.
 */
public class Ad {
    private final AdBean adBean;
    private int duration;

    public Ad(AdBean adBean) {
        this.adBean = adBean;
    }

    /**
     * Null when the text is not an ad response or holds no bid.
     */
    public static Ad parse(String json) {
        try {
            Ad ad = new Ad(new Gson().fromJson(json, AdBean.class));
            if (ad.getExt() == null) {
                return null;
            }
            ad.duration = ad.getExt().getDuration();
            return ad;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public AdBean getAdBean() {
        return adBean;
    }

    private AdBean.SeatbidBean.BidBean.ExtBean getExt() {
        try {
            return adBean.getSeatbid().get(0).getBid().get(0).getExt();
        } catch (RuntimeException e) {
            return null;
        }
    }

    public String getTitle() {
        return getExt() == null ? null : getExt().getTitle();
    }

    public String getContent() {
        List<String> content = getExt() == null ? null : getExt().getContent();
        return content == null || content.isEmpty() ? null : content.get(0);
    }

    public List<String> getMaterialUrls() {
        return getExt() == null ? null : getExt().getPics();
    }

    public String getLandingUrl() {
        return getExt() == null ? null : getExt().getLdp();
    }

    /**
     * 1 opens the landing page, 2 downloads the app it points at.
     */
    public int getLandingType() {
        return getExt() == null ? 0 : getExt().getLandingShowType();
    }

    public List<String> getImprUrls() {
        return getExt() == null ? null : getExt().getPm();
    }

    public List<String> getClickUrls() {
        return getExt() == null ? null : getExt().getCm();
    }

    /**
     * Seconds the ad stays up; 0 leaves it to the view.
     */
    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
