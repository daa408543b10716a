/*
 * Gson fills this from the JSON of an ad response, matching field names to keys and setting fields
 * directly, so fields without setters are filled too. Any list can come back missing or empty,
 * which is why Ad reads only the first seat bid's first bid and guards each step of that path.
 */
package com.selnofen.adkit;

import java.util.List;

/**
 * An ad response: seat bids, each with its bids; a bid's ext carries the material (pics, content),
 * the landing page (ldp and how it opens), the show (pm) and click (cm) tracking links and the
 * exchange it came from (adxFlag).
 */
public class AdBean {
    /**
     * It has no getter, so no code here reads it.
     */
    private String id;
    private List<SeatbidBean> seatbid;

    public List<SeatbidBean> getSeatbid() {
        return seatbid;
    }

    public void setSeatbid(List<SeatbidBean> seatbid) {
        this.seatbid = seatbid;
    }

    /**
     * One seat in the response, holding one or more bids.
     */
    public static class SeatbidBean {
        private List<BidBean> bid;

        public List<BidBean> getBid() {
            return bid;
        }

        public void setBid(List<BidBean> bid) {
            this.bid = bid;
        }

        public static class BidBean {
            private ExtBean ext;
            /**
             * Deep links sit on the bid, outside ext, and Ad does not read them.
             */
            private List<String> deepLink;

            public ExtBean getExt() {
                return ext;
            }

            public void setExt(ExtBean ext) {
                this.ext = ext;
            }

            public List<String> getDeepLink() {
                return deepLink;
            }

            /**
             * The bid's ad content; if the key is missing, ext stays null and Ad.parse returns
             * null.
             */
            public static class ExtBean {
                private String title;
                private List<String> pics;
                private List<String> content;
                private String ldp;
                /**
                 * As Ad.getLandingType uses it, 1 opens the landing page and 2 downloads the app;
                 * if the key is absent the value is 0.
                 */
                private int landingShowType;
                /**
                 * pm holds the links to call when the ad is shown and cm the links to call when it
                 * is clicked; either list may be null.
                 */
                private List<String> pm;
                private List<String> cm;
                private String adxFlag;
                /**
                 * Seconds to show the ad. Ad.parse copies this value into the Ad once, so changing
                 * the Ad's own duration later leaves this field as it is.
                 */
                private int duration;

                public String getTitle() {
                    return title;
                }

                public List<String> getPics() {
                    return pics;
                }

                public void setPics(List<String> pics) {
                    this.pics = pics;
                }

                public List<String> getContent() {
                    return content;
                }

                public void setContent(List<String> content) {
                    this.content = content;
                }

                public String getLdp() {
                    return ldp;
                }

                public void setLdp(String ldp) {
                    this.ldp = ldp;
                }

                public int getLandingShowType() {
                    return landingShowType;
                }

                public void setLandingShowType(int landingShowType) {
                    this.landingShowType = landingShowType;
                }

                public List<String> getPm() {
                    return pm;
                }

                public void setPm(List<String> pm) {
                    this.pm = pm;
                }

                public List<String> getCm() {
                    return cm;
                }

                public void setCm(List<String> cm) {
                    this.cm = cm;
                }

                public String getAdxFlag() {
                    return adxFlag;
                }

                public int getDuration() {
                    return duration;
                }
            }
        }
    }
}
